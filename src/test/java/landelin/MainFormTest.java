/*
 * Administrator start-up as StarParking runs it: mode chooser, login, the menu filtered by the
 * group's permissions, the ribbon following it, the session registered; an item opens its screen.
 */
package landelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.junit.BeforeClass;
import org.junit.Test;

import landelin.ent.Bitacora;
import landelin.ent.Permisos;
import landelin.ent.Terminales;
import landelin.ent.Usuarios;
import landelin.enu.TipoUsuario;
import landelin.frm.MainForm;
import landelin.frm.TablaForm;

/**
 * Runs StarParking's private start-up through reflection on the event thread. The watcher picks
 * the administrator mode in the MenuForm and logs in a user whose group holds only two
 * permissions. The test then walks the menu bar's tasks, bands and items, checks each item against
 * the ribbon button with the same name and each band's enabled state, and checks the logged
 * session start. Finally it opens screens from the ribbon and from most menu items, each time
 * finding the visible TablaForm and closing it.
 */
public class MainFormTest {

    @BeforeClass
    public static void setUp() throws Exception {
        TestDB.emf();
    }

    private static TablaForm pantalla() {
        // Takes the first visible TablaForm among all windows; get() throws NoSuchElementException
        // when no screen opened.
        return (TablaForm) Arrays.stream(Window.getWindows()).filter(w -> w instanceof TablaForm && w.isVisible()).findFirst().get();
    }

    /**
     * Builds, without persisting, a permission keyed by name for the user's group; the caller
     * stores it with the terminal.
     */
    private static Permisos permiso(Usuarios usuario, String clave) {
        Permisos permiso = new Permisos();
        permiso.setPermiso(clave);
        permiso.setGrupo(usuario.getGrupo());
        return permiso;
    }

    @Test
    public void menuYRibbonSegunPermisos() throws Exception {
        Terminales terminal = new Terminales();
        // The terminal is named after this host, which start-up is expected to take as the
        // session's terminal.
        terminal.setNombre(InetAddress.getLocalHost().getHostName());
        terminal.setDescripcion("Terminal de pruebas");
        Usuarios usuario = TestDB.usuario("admin", "a", TipoUsuario.ADMINISTRADOR);
        TestDB.persist(terminal, permiso(usuario, "servicios"), permiso(usuario, "rptclientes"));
        // Both fields are set before start-up so the watcher can answer the MenuForm and LoginForm
        // that it opens; the finally block clears them so later dialogs are not answered.
        TestDB.opcion = "MODO ADMINISTRADOR";
        TestDB.login = new String[]{"admin", "a"};
        // initStarParking is private and static, so it is reached through reflection and invoked
        // with a null target.
        Method init = StarParking.class.getDeclaredMethod("initStarParking");
        init.setAccessible(true);
        try {
            TestDB.edt(() -> {
                try {
                    init.invoke(null);
                } catch (ReflectiveOperationException ex) {
                    // Runnable cannot throw checked exceptions, so reflective failures are
                    // rethrown unchecked.
                    throw new IllegalStateException(ex);
                }
            });
        } finally {
            TestDB.opcion = null;
            TestDB.login = null;
        }
        MainForm principal = (MainForm) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof MainForm && f.isVisible()).findFirst().get();
        assertEquals(usuario, Sesion.getInstance().getUsuario());
        assertEquals(terminal.getNombre(), Sesion.getInstance().getTerminal().getNombre());
        assertTrue(principal.getTitle().contains(Sistema.getInstance().getNombreEmpresa()));
        assertTrue(principal.getTitle().contains("admin"));

        List<Component> ribbon = TestDB.componentes(principal.getContentPane(), new ArrayList<>());
        List<String> habilitados = new ArrayList<>();
        // The menu is read as three levels, tasks and bands as JMenu and items as JMenuItem; any
        // other component there makes a cast fail.
        for (MenuElement task : principal.jMenuBar.getSubElements()) {
            for (Component band : ((JMenu) task).getMenuComponents()) {
                boolean alguno = false;
                for (Component item : ((JMenu) band).getMenuComponents()) {
                    JMenuItem menuItem = (JMenuItem) item;
                    if (menuItem.isEnabled()) {
                        habilitados.add(menuItem.getName());
                        alguno = true;
                    }
                    // Every menu item needs a ribbon JButton with the same component name, and
                    // both must share the enabled state.
                    JButton boton = (JButton) ribbon.stream().filter(c -> c instanceof JButton && menuItem.getName().equals(c.getName())).findFirst().get();
                    assertEquals(menuItem.isEnabled(), boton.isEnabled());
                }
                // A band is enabled exactly when at least one of its items is.
                assertEquals(alguno, band.isEnabled());
            }
        }
        // The enabled item names, in menu order, must be exactly the two granted permissions.
        assertEquals(Arrays.asList("servicios", "rptclientes"), habilitados);
        List<?> bitacora = TestDB.query("SELECT b FROM Bitacora b WHERE b.descripcion = :d", "d", "Inicio de Sesión");
        // Takes the last matching log row, since other tests may also have logged session starts.
        assertEquals(usuario, ((Bitacora) bitacora.get(bitacora.size() - 1)).getUsuario());

        JButton servicios = (JButton) ribbon.stream().filter(c -> "servicios".equals(c.getName())).findFirst().get();
        TestDB.edt(servicios::doClick);
        assertEquals("Servicios", pantalla().getTitle());
        pantalla().dispose();

        for (MenuElement task : principal.jMenuBar.getSubElements()) {
            for (Component band : ((JMenu) task).getMenuComponents()) {
                for (Component item : ((JMenu) band).getMenuComponents()) {
                    JMenuItem menuItem = (JMenuItem) item;
                    // Items named sistema, backup, restore and salir are left out; every other
                    // item is enabled by hand and must open a TablaForm titled with the item's
                    // text.
                    if (!Arrays.asList("sistema", "backup", "restore", "salir").contains(menuItem.getName())) {
                        menuItem.setEnabled(true);
                        TestDB.edt(menuItem::doClick);
                        assertEquals(menuItem.getText(), pantalla().getTitle());
                        pantalla().dispose();
                    }
                }
            }
        }
        principal.dispose();
        // Ends the session that start-up registered.
        Sesion.getInstance().deleteSesion();
    }
}
