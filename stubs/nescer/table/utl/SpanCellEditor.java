/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * Hands the editing of each cell to the editor set for it.
 */
package nescer.table.utl;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class SpanCellEditor extends AbstractCellEditor implements TableCellEditor, CellEditorListener {

    private final Map<String, TableCellEditor> editores = new HashMap<>();
    private final TableCellEditor texto = new DefaultCellEditor(new JTextField());
    private TableCellEditor actual = texto;

    public void setEditor(int row, int column, TableCellEditor editor) {
        editores.put(row + "," + column, editor);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        actual.removeCellEditorListener(this);
        actual = editores.getOrDefault(row + "," + column, texto);
        actual.addCellEditorListener(this);
        return actual.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        return actual.getCellEditorValue();
    }

    @Override
    public boolean stopCellEditing() {
        return actual.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        actual.cancelCellEditing();
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        fireEditingStopped();
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        fireEditingCanceled();
    }
}
