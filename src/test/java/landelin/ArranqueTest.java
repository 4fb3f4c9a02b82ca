/*
 * Start-up: the licence check, Sistema's settings rows and DBM's server and update flags.
 */
package landelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import nescer.system.Configuracion;

import landelin.com.DBM;
import landelin.ent.Propiedades;
import landelin.enu.TipoResolucion;
import landelin.frm.ActivacionForm;

/**
 * Tests start-up against the test database: the activation dialog refusing to activate without a
 * licence, Sistema creating its settings rows and saving values into them, and DBM.initSettings
 * deriving the server and update flags from a configuration's host and update count and the
 * session version.
 */
public class ArranqueTest {

    @BeforeClass
    public static void setUp() throws Exception {
        TestDB.emf();
    }

    @Test
    public void activacionSinLicenciaRechazada() throws Exception {
        ActivacionForm activacion = new ActivacionForm(null, true);
        // Collected messages are cleared so the click must produce exactly one; the click runs on
        // the event thread, and no lic.nsr file may appear.
        TestDB.MENSAJES.clear();
        TestDB.edt(() -> TestDB.boton(TestDB.componentes(activacion.getContentPane(), new java.util.ArrayList<>()), "Activar").doClick());
        assertFalse(activacion.isDone());
        assertEquals(1, TestDB.MENSAJES.size());
        assertFalse(new File("lic.nsr").exists());
        activacion.dispose();
    }

    @Test
    public void sistemaCreaYGuardaSusFilas() {
        // No Propiedades rows existed before start-up, so all 14 counted below were created by
        // Sistema.
        assertEquals(0, TestDB.propiedadesAntes);
        List<?> filas = TestDB.query("SELECT p FROM Propiedades p");
        assertEquals(14, filas.size());
        assertTrue(Sistema.getInstance().isVersion());
        assertTrue(Sistema.getInstance().isDBUpdate());
        Sistema.getInstance().setNombreEmpresa("Parqueos del Centro");
        Sistema.getInstance().setIVA(1.12);
        Sistema.getInstance().saveData();
        Propiedades empresa = (Propiedades) TestDB.query("SELECT p FROM Propiedades p WHERE p.descripcion = :d", "d", "empresa").get(0);
        assertEquals("Parqueos del Centro", empresa.getValor());
        Propiedades iva = (Propiedades) TestDB.query("SELECT p FROM Propiedades p WHERE p.descripcion = :d", "d", "iva").get(0);
        assertEquals(1.12, Double.parseDouble(iva.getValor()), 0.0001);
        assertEquals(TipoResolucion.MULTIPLE_CAJA, TipoResolucion.NINGUNA.getData(2));
    }

    @Test
    public void initSettingsMarcaServidorYActualizacion() {
        // The session configuration is changed here, so its version is restored and DBM
        // reinitialised in finally for the other tests.
        Configuracion sesion = Sesion.getInstance().getConfiguracion();
        String version = sesion.getVersion();
        try {
            Configuracion cfg = new Configuracion();
            cfg.setHost("db1");
            cfg.setUpdate(0);
            sesion.setVersion("23.01.200");
            DBM.initSettings(cfg);
            // A remote host with update 0 and a session version other than Sistema.VERSION sets
            // neither flag.
            assertFalse(DBM.isServer());
            assertFalse(DBM.isDBUpdate());

            cfg.setUpdate(5);
            DBM.initSettings(cfg);
            // A non-zero update count turns both flags on, even for a remote host.
            assertTrue(DBM.isServer());
            assertTrue(DBM.isDBUpdate());

            cfg.setHost("localhost");
            cfg.setUpdate(0);
            sesion.setVersion(Sistema.VERSION);
            DBM.initSettings(cfg);
            // localhost counts as server; with update 0 and the current version no update is
            // flagged.
            assertTrue(DBM.isServer());
            assertFalse(DBM.isDBUpdate());
        } finally {
            sesion.setVersion(version);
            DBM.initSettings(sesion);
        }
    }
}
