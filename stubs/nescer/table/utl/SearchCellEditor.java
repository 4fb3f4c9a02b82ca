/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * A cell editor that opens a search list over a ListTableModel, filtered on one column by the
 * typed text, and gives the chosen row's object as the cell's value. With asterisk search a
 * leading * looks for the text anywhere; otherwise the column must start with it.
 */
package nescer.table.utl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.regex.Pattern;

import javax.swing.AbstractCellEditor;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableRowSorter;

import nescer.table.mod.ListTableModel;

public class SearchCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final ListTableModel model;
    private final int columna;
    private final boolean isAsterisco;
    private final boolean isLimpiarFiltro;
    private final JTextField texto = new JTextField();
    private final Dimension size = new Dimension(600, 200);
    private Object value;

    public SearchCellEditor(ListTableModel model, int columna, boolean isAsterisco) {
        this(model, columna, isAsterisco, false);
    }

    public SearchCellEditor(ListTableModel model, int columna, boolean isAsterisco, boolean isLimpiarFiltro) {
        this.model = model;
        this.columna = columna;
        this.isAsterisco = isAsterisco;
        this.isLimpiarFiltro = isLimpiarFiltro;
        texto.addActionListener(e -> buscar(texto.getText()));
    }

    public void setSize(int width, int height) {
        size.setSize(width, height);
    }

    /**
     * The filter on the search column for the typed text.
     */
    public RowFilter<ListTableModel, Integer> getFiltro(String filtro) {
        String patron = isAsterisco && filtro.startsWith("*") ? ".*" + Pattern.quote(filtro.substring(1)) + ".*"
                : Pattern.quote(filtro) + ".*";
        return RowFilter.regexFilter("(?i)" + patron, columna);
    }

    private void buscar(String filtro) {
        JTable lista = new JTable(model);
        TableRowSorter<ListTableModel> sorter = new TableRowSorter<>(model);
        sorter.setRowFilter(getFiltro(filtro));
        lista.setRowSorter(sorter);
        JDialog dialogo = new JDialog((java.awt.Frame) null, model.getModelName(), true);
        dialogo.getContentPane().add(new JScrollPane(lista), BorderLayout.CENTER);
        dialogo.setSize(size);
        dialogo.setLocationRelativeTo(null);
        lista.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && lista.getSelectedRow() >= 0) {
                    value = model.getRowObject(lista.convertRowIndexToModel(lista.getSelectedRow()));
                    dialogo.dispose();
                }
            }
        });
        dialogo.setVisible(true);
        if (isLimpiarFiltro) {
            texto.setText("");
        }
        stopCellEditing();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = value;
        texto.setText(value == null ? "" : value.toString());
        return texto;
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }
}
