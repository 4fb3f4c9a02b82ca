/*
 * The window of the administration screens: a table over a model, a panel for the inputs that a
 * model needs (a service, a lot, a group, dates) and the buttons that the model supports.
 */
package landelin.frm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Builds a non-modal dialog around any TableModel, with an inputs panel above the table and a
 * buttons panel below that callers fill through agregarEntrada, agregarFecha and agregarBoton.
 * Enum columns get a combo-box editor of their constants, and dates go in and out as dd/MM/yyyy
 * text. Each button commits a pending cell edit, runs its action, then refreshes the table,
 * showing any runtime error in a message box instead of letting it escape.
 */
public class TablaForm extends JDialog {

    private final JTable tabla;
    private final JPanel entradas = new JPanel();
    private final JPanel botones = new JPanel();

    public TablaForm(Frame owner, String titulo, TableModel modelo) {
        super(owner, titulo, false);
        tabla = new JTable(modelo);
        for (int column = 0; column < modelo.getColumnCount(); column++) {
            Class tipo = modelo.getColumnClass(column);
            // The editor is registered by class, so it covers every column of that enum type;
            // setEditor replaces it for a single column.
            if (tipo.isEnum()) {
                tabla.setDefaultEditor(tipo, new DefaultCellEditor(new JComboBox(tipo.getEnumConstants())));
            }
        }
        getContentPane().add(entradas, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tabla), BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        setSize(800, 500);
        setLocationRelativeTo(owner);
    }

    public JTable getTabla() {
        return tabla;
    }

    /**
     * The column edits with a list of the given values.
     */
    public void setEditor(int column, Object[] valores) {
        tabla.getColumnModel().getColumn(column).setCellEditor(new DefaultCellEditor(new JComboBox(valores)));
    }

    public void agregarEntrada(String etiqueta, JComponent campo) {
        entradas.add(new JLabel(etiqueta));
        entradas.add(campo);
    }

    public JTextField agregarFecha(String etiqueta, Date fecha) {
        // Shown in the same dd/MM/yyyy pattern that getFecha parses, 8 columns wide.
        JTextField campo = new JTextField(new SimpleDateFormat("dd/MM/yyyy").format(fecha), 8);
        agregarEntrada(etiqueta, campo);
        return campo;
    }

    public static Date getFecha(JTextField campo) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next
            // month instead of failing.
            return new SimpleDateFormat("dd/MM/yyyy").parse(campo.getText());
        } catch (ParseException ex) {
            // Turned into an unchecked exception so a button made by agregarBoton reports it as a
            // message.
            throw new IllegalArgumentException("Fecha inválida: " + campo.getText());
        }
    }

    /**
     * Adds a button whose work shows its error instead of ending the window.
     */
    public void agregarBoton(String texto, Runnable accion) {
        JButton boton = new JButton(texto);
        boton.addActionListener(e -> {
            try {
                // Commits the cell being edited so the action sees the typed value.
                if (tabla.isEditing()) {
                    tabla.getCellEditor().stopCellEditing();
                }
                accion.run();
                // Refreshes so rows the action changed are redrawn; skipped when the action throws
                // or the model is not an AbstractTableModel.
                if (tabla.getModel() instanceof AbstractTableModel) {
                    ((AbstractTableModel) tabla.getModel()).fireTableDataChanged();
                }
            } catch (RuntimeException ex) {
                // The button's text is the dialog title; the window stays open.
                JOptionPane.showMessageDialog(this, ex.getMessage(), texto, JOptionPane.ERROR_MESSAGE);
            }
        });
        botones.add(boton);
    }

    /**
     * The selected row in the model's order, or -1.
     */
    public int getFila() {
        int row = tabla.getSelectedRow();
        // convertRowIndexToModel is only called for a real selection, keeping sorted views from
        // picking the wrong model row.
        return row < 0 ? -1 : tabla.convertRowIndexToModel(row);
    }
}
