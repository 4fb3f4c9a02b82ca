/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * An editable table model over an entity class. The columns are the class's fields (the id
 * aside), read and written through their getters and setters; rows carry their DataState, and
 * Save creates the NEW rows, edits the UPDATE rows and destroys the removed ids.
 */
package nescer.table.mod;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.swing.table.AbstractTableModel;

import nescer.system.DataBaseManager;
import nescer.system.JpaController;
import nescer.table.enu.DataState;

public class DynamicTableModel extends AbstractTableModel {

    protected List dataList = new ArrayList();
    protected String[] columnNames = new String[0];
    protected String[] columnTitles = columnNames;
    protected boolean isDelete;
    protected List listaEliminar = new ArrayList();
    private final List<Field> fields = new ArrayList<>();
    private Class varClass;
    private DataBaseManager dataBaseManager;
    private String idKey;

    public DynamicTableModel() {
    }

    public DynamicTableModel(Class varClass, DataBaseManager dataBaseManager) {
        setVarList(varClass, dataBaseManager, false);
    }

    /**
     * The flag tells whether the rows carry a filter id; the subclasses read it from the rows.
     */
    public void setVarList(Class varClass, DataBaseManager dataBaseManager, boolean filtro) {
        this.varClass = varClass;
        this.dataBaseManager = dataBaseManager;
        fields.clear();
        for (Field field : varClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Id.class)) {
                fields.add(field);
            }
        }
        columnNames = new String[fields.size()];
        for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = fields.get(i).getName();
        }
        columnTitles = columnNames;
    }

    public DataBaseManager getDataBaseManager() {
        return dataBaseManager;
    }

    public Object getRowObject(int row) {
        return ((StructTable) dataList.get(row)).getObject();
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    public String getColumnField(int column) {
        return fields.get(column).getName();
    }

    public boolean isReadOnly() {
        return false;
    }

    @Override
    public int getRowCount() {
        return dataList.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnTitles[column];
    }

    @Override
    public Class getColumnClass(int column) {
        Class type = getter(column).getReturnType();
        return type.isPrimitive() ? MethodType.methodType(type).wrap().returnType() : type;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    @Override
    public Object getValueAt(int row, int column) {
        try {
            return getter(column).invoke(((StructTable) dataList.get(row)).getObject());
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        Method getter = getter(column);
        try {
            varClass.getMethod("set" + getter.getName().replaceFirst("^(get|is)", ""), getter.getReturnType())
                    .invoke(((StructTable) dataList.get(row)).getObject(), value);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException(ex);
        }
        setUpdate(row);
        fireTableCellUpdated(row, column);
    }

    private Method getter(int column) {
        String name = fields.get(column).getName();
        name = name.substring(0, 1).toUpperCase() + name.substring(1);
        for (Method method : varClass.getMethods()) {
            if (method.getParameterCount() == 0 && (method.getName().equalsIgnoreCase("get" + name) || method.getName().equalsIgnoreCase("is" + name))) {
                return method;
            }
        }
        throw new IllegalStateException("No getter for " + name);
    }

    /**
     * A stored row that is edited becomes UPDATE; NEW rows stay NEW.
     */
    public void setUpdate(int row) {
        StructTable struct = (StructTable) dataList.get(row);
        if (struct.getState() == DataState.NONE) {
            struct.setState(DataState.UPDATE);
        }
    }

    public void addRow(Object object, DataState state) {
        addRow(object, state, null);
    }

    public void addRow(Object object, DataState state, String filtro) {
        StructTable struct = new StructTable(object, state);
        struct.setIdfiltro(filtro);
        dataList.add(struct);
        fireTableRowsInserted(dataList.size() - 1, dataList.size() - 1);
    }

    /**
     * Removes the row; the id of a stored row is kept for Save to delete.
     */
    public void removeRow(int row, Object id) {
        StructTable struct = (StructTable) dataList.remove(row);
        if (id != null && struct.getState() != DataState.NEW && struct.getState() != DataState.EMPTY) {
            listaEliminar.add(id);
            isDelete = true;
        }
        fireTableRowsDeleted(row, row);
    }

    public void clearData() {
        dataList.clear();
        listaEliminar.clear();
        isDelete = false;
        fireTableDataChanged();
    }

    public void cargarDatos(List<Object> list) {
        clearData();
        for (Object object : list) {
            dataList.add(new StructTable(object, DataState.NONE));
        }
        fireTableDataChanged();
    }

    public void cargarDatos() {
        EntityManager em = dataBaseManager.getEntityManagerFactory().createEntityManager();
        try {
            cargarDatos(em.createQuery("SELECT o FROM " + varClass.getSimpleName() + " o").getResultList());
        } finally {
            em.close();
        }
    }

    public void Save() {
        JpaController controller = dataBaseManager.getJpaController(varClass);
        for (Object id : listaEliminar) {
            controller.destroy(id);
        }
        listaEliminar.clear();
        isDelete = false;
        for (Object row : dataList) {
            StructTable struct = (StructTable) row;
            if (struct.getState() == DataState.NEW) {
                controller.create(struct.getObject());
            } else if (struct.getState() == DataState.UPDATE) {
                controller.edit(struct.getObject());
            }
            struct.setState(DataState.NONE);
        }
    }
}
