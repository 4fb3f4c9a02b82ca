/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * Runs mysqldump (backup) or mysql (restore) from the configured folder with the configured
 * connection, writing to or reading from the file name set, and shows the progress.
 */
package nescer.system.frm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import nescer.system.Configuracion;

public class BackupForm extends JDialog {

    private final Configuracion config;
    private final JLabel estado = new JLabel(" ");
    private String fileName;
    private boolean autoClose;
    private volatile boolean done;

    public BackupForm(Frame parent, Configuracion config) {
        super(parent, "Copia de Seguridad", false);
        this.config = config;
        JProgressBar progreso = new JProgressBar();
        progreso.setIndeterminate(true);
        getContentPane().add(progreso, BorderLayout.CENTER);
        getContentPane().add(estado, BorderLayout.SOUTH);
        setSize(400, 90);
        setLocationRelativeTo(null);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public boolean isDone() {
        return done;
    }

    public void BackupMySQL() {
        ProcessBuilder pb = new ProcessBuilder(comando("mysqldump", "--result-file=" + fileName));
        ejecutar(pb, "Copia guardada en " + fileName);
    }

    public void RestoreMySQL() {
        ProcessBuilder pb = new ProcessBuilder(comando("mysql"));
        pb.redirectInput(new File(fileName));
        ejecutar(pb, "Copia restaurada de " + fileName);
    }

    private List<String> comando(String programa, String... extra) {
        List<String> cmd = new ArrayList<>(Arrays.asList(
                new File(config.getDBMPath(), programa).getPath(),
                "--host=" + config.getHost(), "--port=" + config.getPort(),
                "--user=" + config.getUser(), "--password=" + config.getPass()));
        cmd.addAll(Arrays.asList(extra));
        cmd.add(config.getDataBase());
        return cmd;
    }

    private void ejecutar(ProcessBuilder pb, String mensaje) {
        estado.setText("Procesando " + fileName);
        new Thread(() -> {
            String texto = mensaje;
            try {
                pb.redirectErrorStream(true);
                pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
                Process proceso = pb.start();
                if (proceso.waitFor() != 0) {
                    texto = "Error al procesar " + fileName;
                }
            } catch (Exception ex) {
                texto = ex.getMessage();
            }
            String fin = texto;
            SwingUtilities.invokeLater(() -> {
                estado.setText(fin);
                if (autoClose) {
                    dispose();
                }
            });
            done = true;
        }).start();
    }
}
