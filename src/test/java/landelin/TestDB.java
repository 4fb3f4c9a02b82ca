/*
 * Test helper: begins behind the licence check. It writes the test settings file that Sesion
 * reads, builds the EntityManagerFactory for StarParkingPU on the test database and hands it to
 * DBM. A watcher answers the modal dialogs that the program shows: it records and closes message
 * boxes, chooses a MenuForm option, fills a LoginForm and saves a DataForm as it is preset.
 */
package landelin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import nescer.system.Configuracion;
import nescer.system.enu.TipoEstado;
import nescer.system.frm.MenuForm;
import nescer.system.utl.GenCod;
import nescer.table.frm.DataForm;

import landelin.com.DBM;
import landelin.ent.GrupoUsuarios;
import landelin.ent.Usuarios;
import landelin.enu.TipoUsuario;
import landelin.frm.LoginForm;

/**
 * Shared fixture for all test classes. emf() does the one-time setup under the class lock in this
 * order: it writes the settings file, loads the configuration from it and builds the factory from
 * that configuration. It then puts the factory into DBM, counts the Propiedades rows, initialises
 * Sistema and starts the watcher thread. Tests steer the watcher only through the volatile login
 * and opcion fields and read what it recorded in MENSAJES. persist and query each open and close
 * their own EntityManager.
 */
public final class TestDB {

    /** Texts of the message boxes closed by the watcher. */
    public static final List<String> MENSAJES = Collections.synchronizedList(new ArrayList<>());
    /** User and password typed into the next LoginForm; null closes it. */
    public static volatile String[] login;
    /** Button text chosen in the next MenuForm. */
    public static volatile String opcion;
    /** Propiedades rows before Sistema first loaded. */
    public static int propiedadesAntes;
    /**
     * Null until the first emf() call; persist and query fail with NullPointerException before
     * that.
     */
    private static EntityManagerFactory emf;

    private TestDB() {
    }

    public static synchronized EntityManagerFactory emf() throws Exception {
        if (emf == null) {
            // The settings file under Sesion.ROOT_PATH is overwritten on each first setup and
            // names the starparking_test database.
            try (FileWriter writer = new FileWriter(Sesion.ROOT_PATH + "starparking.properties")) {
                writer.write("database=starparking_test\ndbmpath=/usr/bin\n");
            }
            // The configuration has to be loaded from the file just written before
            // DBM.initSettings and before host, port and credentials are read.
            Sesion.getInstance().setConfiguracion();
            DBM.initSettings(Sesion.getInstance().getConfiguracion());
            Configuracion cfg = Sesion.getInstance().getConfiguracion();
            Map<String, String> props = new HashMap<>();
            props.put("javax.persistence.jdbc.driver", "org.mariadb.jdbc.Driver");
            props.put("javax.persistence.jdbc.url", "jdbc:mariadb://" + cfg.getHost() + ":" + cfg.getPort() + "/" + cfg.getDataBase());
            props.put("javax.persistence.jdbc.user", cfg.getUser());
            props.put("javax.persistence.jdbc.password", cfg.getPass());
            // With the shared cache off, each EntityManager reads from the database, so query sees
            // rows that the program's own managers changed.
            props.put("eclipselink.cache.shared.default", "false");
            // Tables are created or extended to match the entities, directly in the database.
            props.put("eclipselink.ddl-generation", "create-or-extend-tables");
            props.put("eclipselink.ddl-generation.output-mode", "database");
            emf = Persistence.createEntityManagerFactory("StarParkingPU", props);
            // Replaces DBM's private static factory so program code under test uses this same one.
            Field field = DBM.class.getDeclaredField("emf");
            field.setAccessible(true);
            field.set(null, emf);
            // Counted before Sistema.getInstance(), which records the rows that existed before
            // Sistema first loaded.
            propiedadesAntes = query("SELECT p FROM Propiedades p").size();
            Sistema.getInstance();
            Thread watcher = new Thread(TestDB::vigilar);
            // As a daemon, the endless watcher does not keep the JVM alive after the tests end.
            watcher.setDaemon(true);
            watcher.start();
        }
        return emf;
    }

    /**
     * Persists all objects in one transaction and returns the first; a call with no objects
     * commits nothing, then throws ArrayIndexOutOfBoundsException.
     */
    public static <T> T persist(T... objects) {
        EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            for (T object : objects) {
                em.persist(object);
            }
            em.getTransaction().commit();
        } finally {
            em.close();
        }
        return objects[0];
    }

    /**
     * params alternate name and value; an odd count throws ArrayIndexOutOfBoundsException. The
     * results are read before the EntityManager closes.
     */
    public static List<?> query(String jpql, Object... params) {
        EntityManager em = emf.createEntityManager();
        try {
            javax.persistence.Query qr = em.createQuery(jpql);
            for (int i = 0; i < params.length; i += 2) {
                qr.setParameter((String) params[i], params[i + 1]);
            }
            return qr.getResultList();
        } finally {
            em.close();
        }
    }

    /**
     * Creates a new group of the given type per user, with its password stored through
     * GenCod.Code, and saves group and user in one transaction.
     */
    public static Usuarios usuario(String nombre, String clave, TipoUsuario tipo) {
        GrupoUsuarios grupo = new GrupoUsuarios();
        grupo.setDescripcion("Grupo " + nombre);
        grupo.setTipo(tipo);
        Usuarios usuario = new Usuarios();
        usuario.setUsuario(nombre);
        usuario.setNombre(nombre);
        usuario.setClave(GenCod.Code(clave, false));
        usuario.setEstado(TipoEstado.HABILITADO);
        usuario.setGrupo(grupo);
        persist(grupo, usuario);
        return usuario;
    }

    /**
     * Runs the action on the event thread and blocks until it ends; an exception inside comes back
     * wrapped in InvocationTargetException.
     */
    public static void edt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    private static void vigilar() {
        while (true) {
            try {
                // Waits 150 ms between rounds, and each round runs on the event thread because it
                // touches Swing components.
                Thread.sleep(150);
                SwingUtilities.invokeAndWait(TestDB::responder);
            } catch (Exception ex) {
                // the next round tries again
            }
        }
    }

    private static void responder() {
        for (Window window : Window.getWindows()) {
            // Only showing JDialogs are handled; frames and hidden windows are skipped.
            if (!window.isShowing() || !(window instanceof JDialog)) {
                continue;
            }
            List<Component> all = componentes((Container) window, new ArrayList<>());
            // A message box is recognised by a JOptionPane inside it, and this is checked before
            // the form types, so any dialog holding one is just recorded and closed.
            JOptionPane pane = (JOptionPane) all.stream().filter(c -> c instanceof JOptionPane).findFirst().orElse(null);
            if (pane != null) {
                MENSAJES.add(String.valueOf(pane.getMessage()));
                window.dispose();
            } else if (window instanceof DataForm) {
                // Guardar is pressed on each showing DataForm every round, leaving its preset
                // values as they are.
                boton(all, "Guardar").doClick();
            } else if (window instanceof MenuForm && opcion != null) {
                boton(all, opcion).doClick();
            } else if (window instanceof LoginForm) {
                // login is read once into a local, so user and password come from the same array
                // even if a test swaps it meanwhile.
                String[] datos = login;
                if (datos == null) {
                    window.dispose();
                    continue;
                }
                for (Component c : all) {
                    if (c instanceof JPasswordField) {
                        ((JPasswordField) c).setText(datos[1]);
                    } else if (c instanceof JTextField) {
                        ((JTextField) c).setText(datos[0]);
                    }
                }
                boton(all, "Aceptar").doClick();
            }
        }
    }

    /**
     * Returns the first button whose text matches exactly, or throws IllegalStateException; inside
     * the watcher that exception ends the round and the next round tries again.
     */
    public static AbstractButton boton(List<Component> all, String texto) {
        return (AbstractButton) all.stream().filter(c -> c instanceof AbstractButton && texto.equals(((AbstractButton) c).getText()))
                .findFirst().orElseThrow(() -> new IllegalStateException("No button " + texto));
    }

    /**
     * Walks the container depth first, adding each child before its own children to the given
     * list, and returns that list.
     */
    public static List<Component> componentes(Container container, List<Component> list) {
        for (Component c : container.getComponents()) {
            list.add(c);
            if (c instanceof Container) {
                componentes((Container) c, list);
            }
        }
        return list;
    }

    /** The rows of a nescer table model. */
    public static List<?> filas(Object model) {
        // Climbs past the superclasses in the landelin packages and reads the private dataList
        // field declared in the first superclass outside them.
        try {
            Class type = model.getClass();
            while (type.getSuperclass().getName().startsWith("landelin")) {
                type = type.getSuperclass();
            }
            Field field = type.getSuperclass().getDeclaredField("dataList");
            field.setAccessible(true);
            return (List<?>) field.get(model);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
