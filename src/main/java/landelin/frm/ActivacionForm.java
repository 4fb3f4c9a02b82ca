/*
 * Activation dialog, shown when the licence file is missing: it sends the company and the
 * activation code to the licence server. The program goes on only when isDone is true.
 */
package landelin.frm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import licencia.ServidorLicencias;

/**
 * Built and packed in the constructor; the caller shows it and reads isDone after it closes.
 */
public class ActivacionForm extends JDialog {

    private final JTextField jtfEmpresa = new JTextField(25);
    private final JTextField jtfCodigo = new JTextField(25);
    /**
     * False until an activation succeeds; cancelling or closing the window leaves it false.
     */
    private boolean done;

    public ActivacionForm(Frame parent, boolean modal) {
        super(parent, "Activación", modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel campos = new JPanel(new GridLayout(0, 2, 5, 5));
        campos.add(new JLabel("Empresa:"));
        campos.add(jtfEmpresa);
        campos.add(new JLabel("Código de activación:"));
        campos.add(jtfCodigo);
        JButton jbActivar = new JButton("Activar");
        jbActivar.setName("jbActivar");
        jbActivar.addActionListener(e -> activar());
        JButton jbCancelar = new JButton("Cancelar");
        // Cancelar only disposes the dialog, so done stays false.
        jbCancelar.addActionListener(e -> dispose());
        JPanel botones = new JPanel();
        botones.add(jbActivar);
        botones.add(jbCancelar);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        pack();
    }

    private void activar() {
        // Sends both texts exactly as typed, without trimming, and keeps the server's verdict as
        // the result.
        done = ServidorLicencias.activar(jtfEmpresa.getText(), jtfCodigo.getText());
        // The dialog closes only on success, so a rejected code leaves it open for another try.
        if (done) {
            dispose();
        } else {
            JOptionPane.showMessageDialog(this, "La activación fue rechazada.", "Activación", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * True only after activar got an accepted answer; read it once a modal setVisible has
     * returned.
     */
    public boolean isDone() {
        return done;
    }
}
