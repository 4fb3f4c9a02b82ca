/*
 * Lists every price assignment as its own row of a four-column read-only table: service code,
 * service description, price name and amount. cargarDatos loads all assignments sorted by service
 * description and copies them into dataList, which the table callbacks read row by row. A service
 * with several prices therefore appears on several rows.
 */
package landelin.rpt;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.com.DBM;
import landelin.ent.AsignacionPrecios;

public class PreciosDescripcionTM extends AbstractTableModel {
    protected String[] columnNames = new String[4];
    /**
     * Null until cargarDatos first runs, so counting rows before a load throws.
     */
    List<AsignacionPrecios> dataList;

    public PreciosDescripcionTM() {
	columnNames[0] = "Codigo";
	columnNames[1] = "Descripcion";
        columnNames[2] = "Nombre Precio";
        columnNames[3] = "Precio";
    }

    @Override
    public String getColumnName(int column) {
	if (column >= 0) {
	    return columnNames[column];
	} else {
	    return "";
	}
    }

    @Override
    public boolean isCellEditable(int row, int column) {
	return false;
    }

    @Override
    public Class getColumnClass(int column) {
	switch (column) {
            case 3:
                // Only the amount column is numeric, which lets the table sort it by value.
                return Double.class;
	    default:
		return String.class;
	}
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Columns 0 to 2 read through the assignment's linked service and price entities.
        AsignacionPrecios precios = dataList.get(row);
        switch (column) {
	    case 0:
		return precios.getServicio().getCodigo();
            case 1:
                return precios.getServicio().getDescripcion();
            case 2:
                return precios.getPrecio().getDescripcion();
            case 3:
                return precios.getValor();
	    default:
		return null;
	}
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }

    @Override
    public int getRowCount() {
	return dataList.size();
    }

    @Override
    public int getColumnCount() {
	return columnNames.length;
    }

    public void cargarDatos() {
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
            em.clear();
            // A fresh list is made for each load; an exception during the copy leaves the
            // assignments copied so far.
            dataList = new ArrayList<>();
            // Nothing orders assignments within one service, so that service's prices may come
            // back in any order.
            Query qr = em.createQuery("SELECT a FROM AsignacionPrecios a ORDER BY a.idservicio.descripcion");
            List<AsignacionPrecios> asignacionlist = qr.getResultList();
            for (AsignacionPrecios asignacion : asignacionlist) {
               dataList.add(asignacion);
            }
        } catch (Exception ex) {
            Logger.getLogger(PreciosDescripcionTM.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            em.close();
        }
    }
}
