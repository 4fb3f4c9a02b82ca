/*
 * Backup writes a dump through BackupForm, and restore reads it back into the database.
 */
package landelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import nescer.system.frm.BackupForm;

import landelin.com.DBM;
import landelin.ent.Precios;

/**
 * Round-trips one price row through a backup dump. It stores the row, writes the dump and checks
 * that the dump's text holds the description, deletes the row, then restores the dump through
 * BackupForm and polls until the restore is done before checking the row is back.
 */
public class CopiaTest {

    @BeforeClass
    public static void setUp() throws Exception {
        TestDB.emf();
    }

    @Test
    public void copiaYRestauracion() throws Exception {
        Precios precio = new Precios();
        precio.setDescripcion("Precio respaldado");
        TestDB.persist(precio);
        DBM.generarCopia("prueba.nbk", true);
        // The dump is looked up by plain string concatenation, so the session's backup path has to
        // end with a separator.
        File copia = new File(Sesion.getInstance().getBackupPath() + "prueba.nbk");
        assertTrue(copia.exists());
        assertTrue(new String(Files.readAllBytes(copia.toPath()), "UTF-8").contains("Precio respaldado"));

        // Removing the row first means the later count of 1 can only come from the restore.
        DBM.getDataBaseManager().getJpaController(Precios.class).destroy(precio.getIdprecio());
        assertEquals(0, TestDB.query("SELECT p FROM Precios p WHERE p.descripcion = :d", "d", "Precio respaldado").size());

        BackupForm restore = new BackupForm(null, Sesion.getInstance().getConfiguracion());
        restore.setFileName(copia.getPath());
        // RestoreMySQL returns before the restore finishes; isDone is polled up to 200 times at
        // 100 ms, about 20 seconds, before the test gives up.
        restore.RestoreMySQL();
        for (int i = 0; i < 200 && !restore.isDone(); i++) {
            Thread.sleep(100);
        }
        assertTrue(restore.isDone());
        assertEquals(1, TestDB.query("SELECT p FROM Precios p WHERE p.descripcion = :d", "d", "Precio respaldado").size());
        restore.dispose();
    }
}
