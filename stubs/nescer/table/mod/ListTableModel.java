/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * A read-only list of the rows of one class; the subclasses give the cells.
 */
package nescer.table.mod;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.table.AbstractTableModel;

import nescer.system.DataBaseManager;

public abstract class ListTableModel extends AbstractTableModel {

    protected List dataList = new ArrayList();
    protected String[] columnNames = new String[0];
    protected String[] columnTitles = columnNames;
    protected Date date;
    private Class varClass;
    private DataBaseManager dataBaseManager;
    private boolean readOnly = true;

    public void setVarList(Class varClass, DataBaseManager dataBaseManager) {
        this.varClass = varClass;
        this.dataBaseManager = dataBaseManager;
    }

    public DataBaseManager getDataBaseManager() {
        return dataBaseManager;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getModelName() {
        return varClass.getSimpleName();
    }

    public void cargarDatos() {
        EntityManager em = dataBaseManager.getEntityManagerFactory().createEntityManager();
        try {
            dataList = em.createQuery("SELECT o FROM " + varClass.getSimpleName() + " o").getResultList();
        } finally {
            em.close();
        }
        fireTableDataChanged();
    }

    public Object getRowObject(int row) {
        return dataList.get(row);
    }

    public void clearData() {
        dataList = new ArrayList();
        fireTableDataChanged();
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
    public boolean isCellEditable(int row, int column) {
        return !readOnly;
    }
}
