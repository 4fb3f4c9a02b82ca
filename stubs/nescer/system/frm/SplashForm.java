/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * Shows an image with the version text while a start-up thread runs, and closes when it ends.
 */
package nescer.system.frm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashForm extends JWindow {

    private final Thread thread;
    private final JLabel imagen = new JLabel();
    private final JLabel version = new JLabel(" ", JLabel.CENTER);

    public SplashForm(Thread thread) {
        this.thread = thread;
        getContentPane().add(imagen, BorderLayout.CENTER);
        getContentPane().add(version, BorderLayout.SOUTH);
    }

    public void setImage(Image image, Color fondo) {
        imagen.setIcon(new ImageIcon(image));
        getContentPane().setBackground(fondo);
        pack();
        setLocationRelativeTo(null);
    }

    public void setVersion(String texto) {
        version.setText(texto);
        pack();
        setLocationRelativeTo(null);
    }

    public void start() {
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        dispose();
    }
}
