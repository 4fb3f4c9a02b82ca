/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * A table model over one object whose cells are labels or data keys, some spanning columns.
 */
package nescer.table.spn;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import nescer.table.utl.SpanCellEditor;

public abstract class SpanModel extends AbstractTableModel {

    protected SpanCellEditor cellEditor = new SpanCellEditor();
    private final String[] headers;
    private final Class objectClass;
    private final Map<String, String> labelMap = new HashMap<>();
    private final Map<String, String> dataMap = new HashMap<>();
    private final Map<String, Integer> spanMap = new HashMap<>();
    private Object object;

    public SpanModel(String[] headers, Class objectClass) {
        this.headers = headers;
        this.objectClass = objectClass;
    }

    private static String key(int row, int column) {
        return row + "," + column;
    }

    public void addToLabelMap(int row, int column, String label) {
        labelMap.put(key(row, column), label);
    }

    public void addToDataMap(int row, int column, String dato) {
        dataMap.put(key(row, column), dato);
    }

    public void addToSpanMap(int row, int column, int span) {
        spanMap.put(key(row, column), span);
    }

    public boolean isLabelCell(int row, int column) {
        return labelMap.containsKey(key(row, column));
    }

    public String getLabelMap(int row, int column) {
        return labelMap.get(key(row, column));
    }

    public String getDataMap(int row, int column) {
        return dataMap.get(key(row, column));
    }

    public SpanCellEditor getCellEditor() {
        return cellEditor;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
        fireTableDataChanged();
    }

    /**
     * Starts over with a new empty object.
     */
    public void clearData() {
        try {
            setObject(objectClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public int getColumnCount() {
        return headers.length;
    }

    @Override
    public String getColumnName(int column) {
        return headers[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return getDataMap(row, column) != null;
    }
}
