/*
 * The session of this computer: the settings read from starparking.properties in the working
 * directory, the program's paths, and the user, terminal and cash register of the session.
 */
package landelin;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import nescer.system.Configuracion;

import landelin.com.DBM;
import landelin.ent.AsignacionCajas;
import landelin.ent.Cajas;
import landelin.ent.Terminales;
import landelin.ent.Usuarios;

/**
 * One shared object holds both the settings read from disk and the user, terminal and cash
 * register of the current login. setConfiguracion must run before getConfiguracion carries the
 * file's values. DatosSesion needs the entity manager factory from DBM to be ready. The setters
 * for version, old version and DBM path write straight back to the same properties file, so that
 * file keeps every key that was loaded plus each one changed. deleteSesion clears only the login
 * state and leaves the settings untouched.
 */
public class Sesion {

    /**
     * These paths are built once, at class load, from the JVM working directory. Each ends in the
     * platform separator, so a file name can be appended directly, e.g. INFORMES_PATH + "x.pdf".
     */
    public static final String ROOT_PATH = System.getProperty("user.dir") + File.separator;
    public static final String INFORMES_PATH = ROOT_PATH + "informes" + File.separator;
    public static final String TEMPLATES_PATH = ROOT_PATH + "plantillas" + File.separator;
    private static final String FILE_NAME = "starparking";
    /**
     * The instance is created eagerly during class initialisation, so every caller of getInstance
     * gets this same object.
     */
    private static final Sesion instance = new Sesion();

    /**
     * This holds every key loaded from the file plus any set later. guardar stores the whole set,
     * so keys the program never reads survive each save.
     */
    private final Properties settings = new Properties();
    private final Configuracion configuracion = new Configuracion();
    /**
     * This is login state. usuario comes from setUsuario; terminal and caja come from DatosSesion.
     */
    private Usuarios usuario;
    private Terminales terminal;
    private Cajas caja;

    private Sesion() {
    }

    public static Sesion getInstance() {
        return instance;
    }

    /**
     * Reads the settings file; missing keys take the defaults for a local server.
     */
    public void setConfiguracion() {
        File file = new File(ROOT_PATH + FILE_NAME + ".properties");
        // A missing file is not an error: settings keep whatever they already held, and each key
        // below falls back to its default.
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                settings.load(reader);
            } catch (IOException ex) {
                // A read failure is only logged, so start-up continues with whatever keys were
                // read before it and the defaults for the rest.
                Logger.getLogger(Sesion.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        configuracion.setHost(settings.getProperty("host", "localhost"));
        configuracion.setPort(settings.getProperty("port", "3306"));
        configuracion.setDataBase(settings.getProperty("database", "starparking"));
        configuracion.setUser(settings.getProperty("user", "starparking"));
        configuracion.setPass(settings.getProperty("password", "starparking"));
        String version = settings.getProperty("version", "");
        // An absent or empty version becomes null, not an empty string.
        configuracion.setVersion(version.isEmpty() ? null : version);
        // An absent key gives 0. A value that is not an integer makes Integer.valueOf throw
        // NumberFormatException out of this method.
        configuracion.setUpdate(Integer.valueOf(settings.getProperty("update", "0")));
        configuracion.setDBMPath(settings.getProperty("dbmpath", ""));
    }

    public Configuracion getConfiguracion() {
        return configuracion;
    }

    public String getFileName() {
        return FILE_NAME;
    }

    public String getBackupPath() {
        return ROOT_PATH + "backup" + File.separator;
    }

    public String getPrinterDocoPath() {
        return ROOT_PATH + "documentos" + File.separator;
    }

    public void setVersion(String version) {
        configuracion.setVersion(version);
        // Null is saved as an empty string, and setConfiguracion reads an empty string back as
        // null, so a null version survives a restart.
        guardar("version", version == null ? "" : version);
    }

    /**
     * Keeps the installed version number as it was before an update.
     */
    public void setOldVersion(int version) {
        guardar("oldversion", String.valueOf(version));
    }

    public void setDBMPath(String path) {
        configuracion.setDBMPath(path);
        guardar("dbmpath", path);
    }

    /**
     * The key is set in memory first, then the whole file is rewritten with all current settings.
     * If the write fails, this is only logged and the change stays in memory only.
     */
    private void guardar(String key, String value) {
        settings.setProperty(key, value);
        try (FileWriter writer = new FileWriter(ROOT_PATH + FILE_NAME + ".properties")) {
            settings.store(writer, null);
        } catch (IOException ex) {
            Logger.getLogger(Sesion.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Registers this computer's session: its terminal by name and the cash register assigned to
     * that terminal, if any. Returns false when the terminal is not registered.
     */
    public boolean DatosSesion(String host) {
        // Each call opens a new EntityManager, which the finally block closes on every path,
        // including the early false return.
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
            Query qr = em.createQuery("SELECT t FROM Terminales t WHERE t.nombre = :nombre", Terminales.class);
            qr.setParameter("nombre", host);
            List<Terminales> terminales = qr.getResultList();
            if (terminales.isEmpty()) {
                // An unknown name returns before terminal or caja are touched, so the values from
                // any earlier call remain.
                return false;
            }
            // If several terminals share the name, the first row returned is used. The query gives
            // no ORDER BY, so which row that is depends on the database.
            terminal = terminales.get(0);
            qr = em.createQuery("SELECT a FROM AsignacionCajas a WHERE a.idterminal = :terminal", AsignacionCajas.class);
            qr.setParameter("terminal", terminal);
            List<AsignacionCajas> asignaciones = qr.getResultList();
            // A terminal with no assignment sets caja to null, which also replaces any register
            // kept from an earlier call.
            caja = asignaciones.isEmpty() ? null : asignaciones.get(0).getCaja();
            return true;
        } finally {
            em.close();
        }
    }

    public void deleteSesion() {
        usuario = null;
        terminal = null;
        caja = null;
    }

    public Usuarios getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuarios usuario) {
        this.usuario = usuario;
    }

    public Terminales getTerminal() {
        return terminal;
    }

    public Cajas getCaja() {
        return caja;
    }
}
