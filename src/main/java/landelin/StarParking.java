/*
 * Starts the parking application: it loads the configuration, initialises persistence through DBM,
 * applies the Nimbus look and feel and shows a splash screen built with a DBManagerThread, then
 * queues the mode chooser on the Swing event thread. Kiosk mode opens the POS window directly.
 * Administrator mode first checks the Sistema version and update flags, asks for a login when
 * enabled users exist, enables only the menu entries the user's group permits, and opens the main
 * window. Both modes end in iniciarSesion, which registers the session under this computer's host
 * name and exits the program if that fails.
 */
package landelin;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import nescer.system.enu.TipoEstado;
import nescer.system.frm.MenuForm;
import nescer.system.frm.SplashForm;

import landelin.com.DBM;
import landelin.ent.Permisos;
import landelin.ent.Usuarios;
import landelin.frm.LoginForm;
import landelin.frm.MainForm;
import landelin.frm.POSMainForm;
import landelin.utl.ParkingTools;

public class StarParking {

    public static void main(String[] args) {
        Image image = null;
        // Order matters here: DBM needs the configuration, and the first use of Sistema reads the
        // database through DBM.
        Sesion.getInstance().setConfiguracion();//obtenemos la configuracion
        DBM.initSettings(Sesion.getInstance().getConfiguracion());//inicializamos el controlador de persistencia
        //---------------------------------------------------------------
        //Aplicamos el look and feel
        JFrame.setDefaultLookAndFeelDecorated(true);
        UIManager.LookAndFeelInfo[] installedLookAndFeels = UIManager.getInstalledLookAndFeels();
        // Only the Nimbus entry is applied, and the loop stops after it succeeds. If setting it
        // fails, the error is logged and the default look and feel stays.
        for (UIManager.LookAndFeelInfo info : installedLookAndFeels) {
            if ("Nimbus".equals(info.getName())) {
                try {
                    UIManager.setLookAndFeel(info.getClassName());
                    UIManager.put("substancelaf.buttonnominsize", true);
                    UIManager.put("substancelaf.colorizationFactor", 1.0);
                    break;
                } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {
                    Logger.getLogger(StarParking.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        //----------------------------------------------------------------
        File file = new File(Sesion.ROOT_PATH + "Splash.jpg");
        // A Splash.jpg under Sesion.ROOT_PATH takes priority. The copy bundled on the classpath is
        // used when that file is missing or cannot be read.
        if (file.exists()) {
            try {
                image = ImageIO.read(file);
            } catch (IOException ex) {
                Logger.getLogger(StarParking.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if (image == null) {
            image = new ImageIcon(StarParking.class.getResource("/img/Splash.jpg")).getImage();
        }
        SplashForm splashFrame = new SplashForm(new DBManagerThread());
        splashFrame.setImage(image, Color.WHITE);
        splashFrame.setVersion("Versión " + Sistema.VERSION);
        splashFrame.setVisible(true);
        splashFrame.start();

        //-----------------------------------------------------------------
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Runs on the event dispatch thread after main has shown and started the splash.
                initStarParking();
            }
        });
    }

    /**
     * Shows the modal mode chooser and routes to kiosk or administrator start-up. Any exception is
     * logged, and the entity manager opened for the user query is always closed.
     */
    @SuppressWarnings("UseSpecificCatch")
    private static void initStarParking() {
        EntityManager em = null;
        try {
            MenuForm menuform = new MenuForm(null, true);
            menuform.setLocationRelativeTo(null);
            LinkedHashMap opcionesMap = new LinkedHashMap();
            opcionesMap.put("MODO ADMINISTRADOR", 1);
            opcionesMap.put("MODO KIOSKO", 2);
            menuform.setOpciones(opcionesMap, 300);
            menuform.setVisible(true);
            
            // 0 means cancel and 2 means kiosk; any other value, including 1, takes the
            // administrator branch.
            int opcion = menuform.getOpcion();
            menuform.dispose();
            if (opcion == 0) { //cancelar
                System.exit(0);
            } else if (opcion == 2) { //Modo Kiosko
                iniciarSesion(null, true);
            } else { //Modo Administrador
                // Administrator mode needs the stored database version to equal the program's and
                // the dbupdate flag to be set. If either check fails, the program ends after a
                // message.
                if (!Sistema.getInstance().isVersion()) {
                    JOptionPane.showMessageDialog(null, "Debe actualizar a una versión mas reciente.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                    System.exit(0);
                }
                if (!Sistema.getInstance().isDBUpdate()) {
                    JOptionPane.showMessageDialog(null, "Favor contactarnos a soporte@proveedor.example, es necesario hacer una actualizacion personalizada.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                    System.exit(0);
                }
                // The main form is built before login so that its menu bar can be filtered by
                // permissions.
                MainForm principal = new MainForm();
                //-------------------------------------------------Inicio de sesion
                em = DBM.getEntityManagerFactory().createEntityManager();
                Query qr = em.createQuery("SELECT u FROM Usuarios u WHERE u.estado = :estado", Usuarios.class);
                qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                // Login and menu filtering happen only if at least one user is enabled. With none,
                // the menu is left as built and no user is set.
                if (!qr.getResultList().isEmpty()) {

                    LoginForm loguin=new LoginForm(null, true);
                            loguin.setLocationRelativeTo(null);
                    loguin.setVisible(true);
                    // Closing the login without completing it ends the program.
                    if(!loguin.isDone())
                        System.exit(0);
                    loguin.dispose();
                    
                    
                    // Configuramos el menu segun los permisos
                    List<Permisos> permisoslist=Sesion.getInstance().getUsuario().getGrupo().getPermisosList();
                    // Walks three levels: the menu bar's top menus, the submenus inside each, and
                    // the items inside each submenu.
                    MenuElement []mtasks=principal.jMenuBar.getSubElements();// Obtomenmos las tareas
                    for(MenuElement mtask:mtasks) 
                    {
                        JMenu task=(JMenu) mtask;
                        Component []mbands=task.getMenuComponents();// Obtomenmos el contenido de las tareas
                        for(Component mband:mbands) 
                        {
                            JMenu band=(JMenu) mband;
                            boolean stateBand=false;
                            Component []mbuttons=band.getMenuComponents();// Obtomenmos el contenido de las banda
                            for(Component mbutton:mbuttons) 
                            {
                                JMenuItem button=(JMenuItem) mbutton;
                                // Each item starts enabled only if it is selected. It then becomes
                                // enabled when any permission string equals the item's component
                                // name; for example, a permission "A" enables the item named "A".
                                button.setEnabled(button.isSelected());
                                stateBand=stateBand || button.isEnabled();
                                
                                for(Permisos permiso:permisoslist)
                                    if(permiso.getPermiso().equals(button.getName()))
                                    {
                                        button.setEnabled(true);
                                        stateBand=true;
                                        break;
                                    
                                    }
        
                            }
                            // A submenu stays enabled only if at least one of its items ended up
                            // enabled.
                            band.setEnabled(stateBand);

                        }
                    }
                }

                //----------------------------------Program Data-----------------------
                principal.configurarRibbon();
                iniciarSesion(principal, false);

            }
        } catch (Exception ex) {
            Logger.getLogger(StarParking.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (em != null) {
                em.close();
            }
        }
    }

    /**
     * With pos true, it opens the maximised POS window. Otherwise it shows the given main form,
     * titled with the file name, company and user. If the host name cannot be resolved, a message
     * is shown and an empty name is used.
     */
    private static void iniciarSesion(MainForm principal, boolean pos) {
        //----------------------- Obtenemos los datos y creamos la sesion-----------------------               
        String titNombre = Sistema.getInstance().getNombreEmpresa();
        String nombrepc = "";
        try {
            nombrepc = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ex) {
            JOptionPane.showMessageDialog(null, "No se puede obtener el nombre de la Computadora.", "Mensaje", JOptionPane.ERROR_MESSAGE);
        }

        // If the session cannot be registered for this host, it is deleted and the program exits
        // before any window appears.
        if (!Sesion.getInstance().DatosSesion(nombrepc)) 
        {
            Sesion.getInstance().deleteSesion();
            System.exit(0);
        }
        if (pos) {
            POSMainForm posform = new POSMainForm();
            posform.setExtendedState(JFrame.MAXIMIZED_BOTH);
            posform.setTitle("StarParking");
            posform.pack();
            posform.setVisible(true);
        } else if (principal != null) {
            String usuario = "";
            // No user is set when login was skipped because no user was enabled; the title then
            // has no user part.
            if (Sesion.getInstance().getUsuario() != null) {
                usuario = "     " + Sesion.getInstance().getUsuario().getUsuario();
            }

            ParkingTools.guardarBitacora(null, null, "Inicio de Sesión");// Bitacora
            //--------------------------------------------------------------------------
            principal.setExtendedState(JFrame.MAXIMIZED_BOTH);
            principal.setTitle(Sesion.getInstance().getFileName() + "     " + titNombre + usuario);
            principal.setVisible(true);
        }

    }

}
