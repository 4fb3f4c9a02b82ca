/*
 * Holds the application's single JPA EntityManagerFactory and exposes it to the nescer library
 * through a static DataBaseManager that also builds a controller for each entity class.
 * initSettings must run before the factory is built, because it sets the isServer and isDBUpdate
 * flags that setEntityManager reads to decide whether to turn on schema generation.
 * setEntityManager needs the license file lic.nsr and shows an activation dialog when it is
 * missing. It then decodes the driver and URL from that file and fills in host, port, database and
 * time zone from the session configuration. The remaining static methods run MySQL backup and
 * restore through BackupForm.
 */
package landelin.com;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import nescer.system.Configuracion;
import nescer.system.DataBaseManager;
import nescer.system.JpaController;
import nescer.system.frm.BackupForm;
import nescer.system.utl.GenCod;

import landelin.Sesion;
import landelin.Sistema;
import landelin.ctr.AsignacionCajasJpaController;
import landelin.ctr.AsignacionDocsJpaController;
import landelin.ctr.AsignacionPreciosJpaController;
import landelin.ctr.AsignacionVehiculosJpaController;
import landelin.ctr.BitacoraJpaController;
import landelin.ctr.CajasJpaController;
import landelin.ctr.ClientesJpaController;
import landelin.ctr.DocumentosJpaController;
import landelin.ctr.EmpresasJpaController;
import landelin.ctr.GrupoUsuariosJpaController;
import landelin.ctr.ParqueosJpaController;
import landelin.ctr.PermisosJpaController;
import landelin.ctr.PreciosJpaController;
import landelin.ctr.PropiedadesJpaController;
import landelin.ctr.RegistrosJpaController;
import landelin.ctr.ServiciosJpaController;
import landelin.ctr.TerminalesJpaController;
import landelin.ctr.UsuariosJpaController;
import landelin.ctr.VehiculosJpaController;
import landelin.frm.ActivacionForm;

public class DBM {
    
    /**
     * Every controller handed out by DATABASEMANAGER gets this factory. It stays null until
     * setEntityManager has run, and it is replaced each time setEntityManager runs again.
     */
    private static EntityManagerFactory emf;
    private static DBM instance;
    /**
     * Only initSettings writes these flags, and setEntityManager reads them, so they must be set
     * before the first getInstance call or schema generation will not be requested.
     */
    private static boolean isServer;
    private static boolean isDBUpdate;
    
    /**
     * The anonymous manager reads the static fields at each call, so it always reflects the
     * factory and flags that are current at that moment.
     */
    private static final DataBaseManager DATABASEMANAGER = new DataBaseManager () {
        
        @Override
        public EntityManagerFactory getEntityManagerFactory() {
            return DBM.emf;
            
        }
        
        @Override
        public JpaController getJpaController(Class dClass) {
            // The match is on the simple class name only, so any class with one of these simple
            // names maps here. Any other name returns null, which callers have to handle. Each
            // call builds a new controller around the current factory.
            switch (dClass.getSimpleName()) {
                case "AsignacionCajas":
                    return new AsignacionCajasJpaController(DBM.emf);
                case "AsignacionDocs":
                    return new AsignacionDocsJpaController(DBM.emf);
                case "AsignacionPrecios":
                    return new AsignacionPreciosJpaController(DBM.emf);                    
                case "AsignacionVehiculos":
                    return new AsignacionVehiculosJpaController(DBM.emf);
                case "Bitacora":
                    return new BitacoraJpaController(DBM.emf);
                case "Cajas":
                    return new CajasJpaController(DBM.emf);
                case "Clientes":
                    return new ClientesJpaController(DBM.emf);
                case "Documentos":
                    return new DocumentosJpaController(DBM.emf);
                case "Empresas":
                    return new EmpresasJpaController(DBM.emf);
                case "GrupoUsuarios":
                    return new GrupoUsuariosJpaController(DBM.emf);
                case "Parqueos":
                    return new ParqueosJpaController(DBM.emf);
                case "Permisos":
                    return new PermisosJpaController(DBM.emf);
                case "Precios":
                    return new PreciosJpaController(DBM.emf);                    
                case "Propiedades":
                    return new PropiedadesJpaController(DBM.emf);
                case "Registros":
                    return new RegistrosJpaController(DBM.emf);
                case "Servicios":
                    return new ServiciosJpaController(DBM.emf);
                case "Terminales":
                    return new TerminalesJpaController(DBM.emf);
                case "Usuarios":
                    return new UsuariosJpaController(DBM.emf);
                case "Vehiculos":
                    return new VehiculosJpaController(DBM.emf);
                default:
                    return null;
            }
        }
        
        @Override
        public String getPath() {
            // Returns the JVM working directory with a trailing separator, so a working directory
            // of /app gives /app/ on Unix.
            return System.getProperty("user.dir") +
                   System.getProperty("file.separator");
        }

        public String getTemplatePath() {
            return Sesion.TEMPLATES_PATH;
        }

        public Date getFechaCr() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public boolean isServer() {
            return DBM.isServer;
        }

        @Override
        public String getPrinterDocoPath() {
            return Sesion.getInstance().getPrinterDocoPath();
        }

        public Integer getIdClass(Class type) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void actionEvent(String event) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    };

    private DBM() {
        setEntityManager(); 
    }
    
    /**
     * Lazily creates the singleton. The first call runs the license check and builds the factory,
     * so it can open dialogs or end the JVM.
     */
    public static DBM getInstance() {
        if (instance == null) {
            instance = new DBM();
            setEntityManager(); 
        }
        return instance;
    }
    
    public static void initSettings(Configuracion config) {
        isDBUpdate = false;
        isServer   = false;
        
        // When the session configuration holds no version, the version counts as 0, which makes
        // the built-in version always newer.
        int cfversion=0;
        
        // The stored version comes from the Sesion configuration, while host and update flags come
        // from the config parameter. The dots are removed before parsing, and a non-numeric
        // version throws NumberFormatException.
        if (Sesion.getInstance().getConfiguracion().getVersion() != null) {
            cfversion= Integer.parseInt(Sesion.getInstance().getConfiguracion().getVersion().replace(".",""));
        }
        
        // The version string becomes 2301201 once its dots are removed. A stored 23.01.200 gives
        // 2301200, which is smaller, so a server is marked for a database update.
        int stversion=Integer.parseInt(Sistema.VERSION.replace(".",""));
        
        // Records the configured version number as it was before any update.
        Sesion.getInstance().setOldVersion(cfversion);
        
        // EL BIT 4 DE UPDATE MARCA AL EQUIPO COMO SERVIDOR
        int result=config.getUpdate().intValue() & 4;
        
        // A host containing localhost also counts as a server. An update value of 5 (binary 101)
        // has bit 4 set, so result is 4. Only a server can get isDBUpdate set; a client leaves
        // both flags false.
        if (config.getHost().contains("localhost") || (result == 4) )  { 
            isServer=true;
            if (stversion > cfversion) { 
                isDBUpdate=true;
            }
        } 
    }
    
    public static DataBaseManager getDataBaseManager() {
        return DATABASEMANAGER; 
    }
    
    public static EntityManagerFactory getEntityManagerFactory() {
        return emf; 
    }
    
    private static void setEntityManager() {
        File file = new File("lic.nsr");
        // EN CASO NO ESTÉ EL ARCHIVO DE LICENCIA, NO PODRÁ INGRESAR
        if (!file.exists()) {
            // The modal dialog blocks until it is closed. Execution continues only when isDone
            // reports true; otherwise the JVM exits here.
            ActivacionForm activacion = new ActivacionForm(null, true);
            activacion.setLocationRelativeTo(null);
            activacion.setVisible(true);
            if (!activacion.isDone()) {
                System.exit(0);
            }
            activacion.dispose();
        }
        // INICIALIZACIÓN DE DATOS PARA CONEXIÓN CON LA BASE DE DATOS
        String driver = "";
        // If reading fails, the error appears in a dialog and driver and url keep their empty
        // values, with which the factory below is still created.
        String url = "";
        try {
            file = new File("lic.nsr");
            FileReader fileReader = new FileReader(file);
            BufferedReader buffReader = new BufferedReader(fileReader);
            // SE OMITEN LAS TRES PRIMERAS LÍNEAS DEL ARCHIVO
            buffReader.readLine(); buffReader.readLine(); buffReader.readLine();            
            // The GenCod key is set before the fourth and fifth lines are decoded into the driver
            // and the URL template.
            GenCod.setKeyGen("SK");
            driver = GenCod.getValor(buffReader.readLine());
            url = GenCod.getValor(buffReader.readLine());
            // The HOSTNAME and DATABASE placeholders become host:port and the database name, so
            // host db1 with port 3306 gives db1:3306. replaceAll treats both arguments as
            // regular-expression forms.
            url = url.replaceAll("HOSTNAME", Sesion.getInstance().getConfiguracion().getHost() + ":" + 
                                                  Sesion.getInstance().getConfiguracion().getPort());
            url = url.replaceAll("DATABASE", Sesion.getInstance().getConfiguracion().getDataBase());
            // Any =UTC in the URL becomes the JVM default zone ID, for example =Europe/Madrid.
            url = (url.replaceAll("=UTC", "=" + TimeZone.getDefault().getID()));
            buffReader.close();
            fileReader.close();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }

        Map props = new HashMap();
        // The EclipseLink shared cache is turned off, so entities are not shared between
        // EntityManagers from this factory.
        props.put("eclipselink.cache.shared.default", "false");
        props.put("javax.persistence.jdbc.driver",    driver);
        props.put("javax.persistence.jdbc.url",       url);
        props.put("javax.persistence.jdbc.user",      Sesion.getInstance().getConfiguracion().getUser());
        props.put("javax.persistence.jdbc.password",  Sesion.getInstance().getConfiguracion().getPass());
        // Only on a server with an older stored version does EclipseLink create missing tables and
        // add missing columns directly in the database, and the session version is then set to the
        // built-in string.
        if (isServer && isDBUpdate) {
            props.put("eclipselink.ddl-generation", "create-or-extend-tables");
            props.put("eclipselink.ddl-generation.output-mode", "database");            
            Sesion.getInstance().setVersion(Sistema.VERSION);
        }
        // Per JPA, the properties given here override those declared for the StarParkingPU
        // persistence unit.
        emf = Persistence.createEntityManagerFactory("StarParkingPU", props);
    }
    
    public static boolean isServer() {
        return isServer;
    }
    
    public static boolean isDBUpdate() {
        return isDBUpdate;
    }

    /**
     * Backs up with a timestamped name and returns without waiting for the backup to finish.
     */
    public static void generarCopia() {
        generarCopia(null, false);
    }
        
    public static void generarCopia(String fname, boolean wait) {
        String pathMySQL = getFolderMySQL();
        // When no path is configured and the folder chooser is cancelled, the returned value is
        // empty and nothing is backed up.
        if (!pathMySQL.isEmpty()) {
            String carpetaBack = Sesion.getInstance().getBackupPath();
            File folder = new File(carpetaBack);
            if (!folder.exists()) {
                // mkdir creates only the last level of the path, so the parent folders must
                // already exist.
                folder.mkdir();
            }
            String filename = fname;
            if (filename == null || filename.isEmpty()) {
                // The default name is the session file name, an underscore, ten digits for the
                // timestamp from year to minute, and .nbk.
                filename = getFileName(Sesion.getInstance().getFileName() + "_");
            }
            BackupForm backup = new BackupForm(null, Sesion.getInstance().getConfiguracion());
            // The folder and the name are joined with no separator, so the backup path setting
            // must end with one.
            backup.setFileName(carpetaBack + filename);
            backup.setAutoClose(wait);
            backup.setVisible(true);
            backup.BackupMySQL();
            // With wait set, this polls every 300 ms until BackupForm reports done. An interrupt
            // is logged and polling continues.
            if (wait) {
                while (!backup.isDone()) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ex) {
                    Logger.getLogger(DBM.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            }                
        }
    }
    
    public static void restaurarCopia() {
        String pathMySQL = getFolderMySQL();
        if (!pathMySQL.isEmpty()) {
            JFileChooser archivo = new JFileChooser();
            // Only files with the .nbk extension are listed, which is the same extension
            // getFileName produces.
            archivo.setFileFilter(new FileNameExtensionFilter("Copias de Seguridad", "nbk"));
            int resp = archivo.showOpenDialog(null);
            if (resp == JFileChooser.APPROVE_OPTION) {
                Sesion.getInstance().setVersion(null);
                BackupForm restore = new BackupForm(null, Sesion.getInstance().getConfiguracion());
                restore.setFileName(archivo.getSelectedFile().toString());
                restore.setVisible(true);
                restore.RestoreMySQL();
            }
        }
    }
    
    /**
     * Returns the configured path. Only when that path is null or empty does it ask for a folder
     * and pass the choice to Sesion. On cancel it returns the original null or empty value.
     */
    public static String getFolderMySQL() {
        String pathMySQL = Sesion.getInstance().getConfiguracion().getDBMPath();
        if (pathMySQL == null || pathMySQL.isEmpty()) {
            JFileChooser archivo = new JFileChooser();
            archivo.setDialogTitle("Seleccionar Carpeta bin de MySQL");
            archivo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (archivo.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                pathMySQL = archivo.getSelectedFile().getPath();
                Sesion.getInstance().setDBMPath(pathMySQL);
            }
        }
        return pathMySQL;
    }    
    
    private static String getFileName(String name) {
        // The yyMMddHHmm pattern gives minute resolution, so two backups within the same minute
        // get the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm"); 
        Calendar cal            = Calendar.getInstance();   
        return name+format.format(cal.getTime()) + ".nbk";
    }        
}
