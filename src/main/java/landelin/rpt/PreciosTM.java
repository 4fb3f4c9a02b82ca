/*
 * Shows a price matrix with one row per service and one column per defined price, after three
 * fixed columns for row number, code and description. The constructor queries the price
 * definitions once to build the headers. cargarDatos then folds the price assignments into
 * ListaPrecios rows, and each price cell is looked up by its column's header text. cargarDatos
 * never changes the headers, so the column set stays as it was at construction.
 */
package landelin.rpt;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.bns.ListaPrecios;
import landelin.com.DBM;
import landelin.ent.AsignacionPrecios;
import landelin.ent.Precios;

public class PreciosTM extends AbstractTableModel {
    protected String[] columnNames;
    List<ListaPrecios> dataList;

    public PreciosTM() {
        // Three fixed columns followed by one column per price
        List<Precios> precioslist = getPreciosList();
        // With two prices A and B, sorted by description, the headers become Correlativo, Codigo,
        // Descripcion, A, B.
        columnNames = new String[precioslist.size() + 3];
	columnNames[0] = "Correlativo";
        columnNames[1] = "Codigo";
	columnNames[2] = "Descripcion";
        int index = 3;
        for (Precios precio : precioslist) {
            columnNames[index] = precio.getDescripcion();
            index++;
        }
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
            case 0:
                // The first column is a row counter, so it reports Integer for numeric sorting.
                return Integer.class;
            case 1:
            case 2:
                return String.class;
	    default:
		// Every column from index 3 on holds a price amount and reports Double.
		return Double.class;
	}
    }

    @Override
    public Object getValueAt(int row, int column) {
        ListaPrecios precios = dataList.get(row);
        switch (column) {
            case 0:
                // The row number is computed from the position, not stored, so it always runs 1,
                // 2, 3 in list order.
                return row + 1;
	    case 1:
		return precios.getServicio().getCodigo();
            case 2:
                return precios.getServicio().getDescripcion();
	    default:
		// The header is the price description, so the amount shown depends on ListaPrecios
		// matching a price by that text.
		return precios.getPrecio(getColumnName(column));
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
            dataList = new ArrayList<>();
            Query qr = em.createQuery("SELECT a FROM AsignacionPrecios a ORDER BY a.idservicio.descripcion, a.idservicio.idservicio");
            List<AsignacionPrecios> asignacionlist = qr.getResultList();
	    // Starting at 0 makes the first assignment start a new row unless its service id is 0.
	    int idservicio = 0;
	    ListaPrecios precios = new ListaPrecios();
            // Groups consecutive assignments of the same service into one row
            for (AsignacionPrecios asignacion : asignacionlist) {
		// Assignments (S1, A), (S1, B), (S2, A) give two rows: S1 with A and B, and S2 with A. A
		// service's prices merge only while its assignments arrive one after another, which the
		// order by service id after the description keeps for services of the same description.
		if (idservicio != asignacion.getServicio().getIdservicio()) {
		    precios = new ListaPrecios();
		    precios.setServicio(asignacion.getServicio());
		    dataList.add(precios);
		}
		precios.addPrecio(asignacion.getPrecio(), asignacion.getValor(), asignacion.isPredeterminado());
		idservicio = asignacion.getServicio().getIdservicio();
            }
        } catch (Exception ex) {
            Logger.getLogger(PreciosTM.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            em.close();
        }
    }

    /**
     * Uses its own short-lived entity manager and returns the prices sorted by description, or
     * an empty list after logging if the query throws.
     */
    private List<Precios> getPreciosList() {
        List<Precios> precioslist = new ArrayList<>();
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
	    Query qr = em.createQuery("SELECT p FROM Precios p ORDER BY p.descripcion", Precios.class);
	    precioslist = qr.getResultList();
        } catch (Exception ex) {
            Logger.getLogger(PreciosTM.class.getName()).log(Level.SEVERE, null, ex);
	    return precioslist;
        } finally {
            em.close();
        }
	return precioslist;
    }
}
