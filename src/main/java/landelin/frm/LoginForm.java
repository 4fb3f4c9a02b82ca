/*
 * Login dialog: an enabled user whose stored clave is the digest of the password given. In the
 * normal mode the user becomes the session's user; in mode 2 (the supervisor check of
 * ParkingTools.validarUsuario) the user is only kept for getUsuario.
 */
package landelin.frm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import nescer.system.enu.TipoEstado;
import nescer.system.utl.GenCod;

import landelin.Sesion;
import landelin.com.DBM;
import landelin.ent.Usuarios;

public class LoginForm extends JDialog {

    private final JTextField jtfUsuario = new JTextField(20);
    private final JPasswordField jpfClave = new JPasswordField(20);
    /**
     * Any value but 2 makes a successful login set the session's user; 2 only keeps the user for
     * getUsuario.
     */
    private final int modo;
    private boolean done;
    private Usuarios usuario;

    public LoginForm(Frame parent, boolean modal) {
        // Mode 1, so this form sets the session's user.
        this(parent, modal, 1);
    }

    public LoginForm(Frame parent, boolean modal, int modo) {
        super(parent, "Inicio de Sesión", modal);
        this.modo = modo;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel campos = new JPanel(new GridLayout(0, 2, 5, 5));
        campos.add(new JLabel("Usuario:"));
        campos.add(jtfUsuario);
        campos.add(new JLabel("Clave:"));
        campos.add(jpfClave);
        JButton jbAceptar = new JButton("Aceptar");
        jbAceptar.addActionListener(e -> aceptar());
        // Enter in the password field submits at once; from the user field, Enter reaches the
        // default button set below.
        jpfClave.addActionListener(e -> aceptar());
        JButton jbCancelar = new JButton("Cancelar");
        jbCancelar.addActionListener(e -> dispose());
        JPanel botones = new JPanel();
        botones.add(jbAceptar);
        botones.add(jbCancelar);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(jbAceptar);
        pack();
    }

    private void aceptar() {
        // The name is trimmed but the password is not, so spaces in the password count.
        String nombre = jtfUsuario.getText().trim();
        String clave = new String(jpfClave.getPassword());
        if (nombre.isEmpty() || clave.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Debe ingresar el usuario y la clave.", "Inicio de Sesión", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // A new EntityManager for each attempt, closed in the finally block even on the early
        // return after a failed check.
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
            Query qr = em.createQuery("SELECT u FROM Usuarios u WHERE u.usuario = :usuario AND u.estado = :estado", Usuarios.class);
            qr.setParameter("usuario", nombre);
            // Only enabled users match, so a disabled user gets the same error as a wrong
            // password.
            qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
            List<Usuarios> usuarios = qr.getResultList();
            // Compares the GenCod.Code digest of the typed password with the stored clave of the
            // first match; an unknown name and a wrong password give the same message.
            if (usuarios.isEmpty() || !GenCod.Code(clave, false).equals(usuarios.get(0).getClave())) {
                JOptionPane.showMessageDialog(this, "Usuario o clave incorrectos.", "Inicio de Sesión", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Set only once the check passes, so after a failed attempt getUsuario still returns
            // null.
            usuario = usuarios.get(0);
        } finally {
            em.close();
        }
        if (modo != 2) {
            Sesion.getInstance().setUsuario(usuario);
        }
        // done becomes true only on this path, after the user is stored.
        done = true;
        dispose();
    }

    public boolean isDone() {
        return done;
    }

    public Usuarios getUsuario() {
        return usuario;
    }
}
