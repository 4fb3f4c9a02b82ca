/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * A modal chooser with one button per option; getOpcion gives the chosen option's value, 0 when
 * closed.
 */
package nescer.system.frm;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;

public class MenuForm extends JDialog {

    private int opcion = 0;

    public MenuForm(Frame parent, boolean modal) {
        super(parent, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public void setOpciones(Map<String, Integer> opciones, int ancho) {
        getContentPane().setLayout(new GridLayout(0, 1, 5, 5));
        for (Map.Entry<String, Integer> entry : opciones.entrySet()) {
            JButton button = new JButton(entry.getKey());
            button.addActionListener(e -> {
                opcion = entry.getValue();
                dispose();
            });
            getContentPane().add(button);
        }
        pack();
        setSize(ancho, getHeight());
        setLocationRelativeTo(null);
    }

    public int getOpcion() {
        return opcion;
    }
}
