/*
 * Login: the right password logs in, a wrong or empty one is refused; the supervisor check.
 */
package landelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import landelin.ent.Usuarios;
import landelin.enu.TipoUsuario;
import landelin.frm.LoginForm;
import landelin.utl.ParkingTools;

/**
 * Tests login against two users created once per class: a supervisor and an administrator. entrar
 * fills a fresh LoginForm and presses Aceptar on the event thread, while the TestDB watcher closes
 * each refusal's message box and records its text. The second test steers the watcher through
 * TestDB.login to answer the prompt that validarUsuario raises. It restores the login field and
 * the session user in a finally block, so later tests start clean.
 */
public class LoginTest {

    private static Usuarios supervisor;
    private static Usuarios cajero;

    @BeforeClass
    public static void setUp() throws Exception {
        TestDB.emf();
        supervisor = TestDB.usuario("jefe", "clave-jefe", TipoUsuario.SUPERVISOR);
        cajero = TestDB.usuario("cajera", "clave-caja", TipoUsuario.ADMINISTRADOR);
    }

    /**
     * Builds a new LoginForm per attempt and returns it, so the caller can ask isDone to see
     * whether the login went through.
     */
    private static LoginForm entrar(String usuario, String clave) throws Exception {
        LoginForm login = new LoginForm(null, true);
        // Components are collected once, before the event-thread task, and the task reuses that
        // list.
        List<Component> all = TestDB.componentes(login.getContentPane(), new ArrayList<>());
        TestDB.edt(() -> {
            for (Component c : all) {
                // JPasswordField is a subclass of JTextField, so it has to be tested first;
                // otherwise the password box would receive the user name.
                if (c instanceof JPasswordField) {
                    ((JPasswordField) c).setText(clave);
                } else if (c instanceof JTextField) {
                    ((JTextField) c).setText(usuario);
                }
            }
            TestDB.boton(all, "Aceptar").doClick();
        });
        return login;
    }

    @Test
    public void login() throws Exception {
        // Clears the session user and the recorded messages so the checks below count only this
        // test's refusals.
        Sesion.getInstance().setUsuario(null);
        TestDB.MENSAJES.clear();
        assertFalse(entrar("cajera", "otra").isDone());
        assertFalse(entrar("", "").isDone());
        assertFalse(entrar("nadie", "clave-caja").isDone());
        // Wrong password, empty fields and unknown user each show one message box, giving exactly
        // three texts.
        assertEquals(3, TestDB.MENSAJES.size());
        assertEquals(null, Sesion.getInstance().getUsuario());

        LoginForm login = entrar("cajera", "clave-caja");
        assertTrue(login.isDone());
        assertEquals(cajero, Sesion.getInstance().getUsuario());
    }

    @Test
    public void validarUsuarioPideSupervisor() {
        Sesion.getInstance().setUsuario(cajero);
        try {
            // The cashier is not a supervisor, so validarUsuario prompts; the watcher answers with
            // the supervisor's credentials, the check passes and the session user stays the
            // cashier.
            TestDB.login = new String[]{"jefe", "clave-jefe"};
            assertTrue(ParkingTools.validarUsuario("Solo supervisores"));
            assertEquals(cajero, Sesion.getInstance().getUsuario());

            TestDB.MENSAJES.clear();
            TestDB.login = new String[]{"cajera", "clave-caja"};
            // The cashier's own credentials are refused, and the text passed to validarUsuario is
            // shown as the message.
            assertFalse(ParkingTools.validarUsuario("Solo supervisores"));
            assertTrue(TestDB.MENSAJES.contains("Solo supervisores"));

            // With login null the watcher closes the prompt unanswered, which also counts as
            // refused.
            TestDB.login = null;
            assertFalse(ParkingTools.validarUsuario("Solo supervisores"));

            Sesion.getInstance().setUsuario(supervisor);
            // login is still null here, so any prompt would be closed and refused; true shows that
            // a supervisor session passes without one.
            assertTrue(ParkingTools.validarUsuario("Solo supervisores"));
        } finally {
            TestDB.login = null;
            Sesion.getInstance().setUsuario(null);
        }
    }
}
