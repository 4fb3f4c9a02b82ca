/*
 * Backs a read-only price lookup table for one Servicios, each row being an AsignacionPrecios
 * shown as its price description and value. Set the service through the constructor or
 * setServicio, then call cargarDatos to run the query and replace the rows.
 */
package landelin.tbm;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import nescer.table.mod.ListTableModel;

import landelin.com.DBM;
import landelin.ent.AsignacionPrecios;
import landelin.ent.Servicios;

public class SearchPreciosTableModel extends ListTableModel
{

    /**
     * Holds the service whose price assignments are loaded; while it is null, cargarDatos does
     * nothing.
     */
    private Servicios servicio;

    public SearchPreciosTableModel()
    {
        this(null);
    }

    public SearchPreciosTableModel(Servicios servicio)
    {
        this.servicio = servicio;
        setVarList(AsignacionPrecios.class, DBM.getDataBaseManager());
        // The third column has a null name and getValueAt returns null for it, so only the first
        // two columns carry data.
        columnNames = new String[]
        {
            "Descripción",
            "Precio",
            null
        };
        columnTitles = columnNames;
        setReadOnly(true);
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    public Class getColumnClass(int column)
    {
        switch (column)
        {
            case 1:
                return Double.class;
        }
        return String.class;
    }

    public Object getValueAt(int row, int column)
    {
        // Rows are AsignacionPrecios entities held directly in dataList; column 0 reads through
        // the related price's description.
        AsignacionPrecios asignacion = (AsignacionPrecios) dataList.get(row);
        switch (column)
        {
            case 0:
                return asignacion.getPrecio().getDescripcion();
            case 1:
                return asignacion.getValor();
        }
        return null;
    }

    public void setValueAt(Object value, int row, int column)
    {
    }

    public void cargarDatos()
    {
        EntityManager em = null;
        try
        {
            // With no service set, no EntityManager is opened and the current rows stay as they
            // are.
            if (servicio != null)
            {
                em = getDataBaseManager().getEntityManagerFactory().createEntityManager();
                clearData();
                // Highest preo comes first, and ties are ordered by highest valor.
                Query qr = em.createQuery("SELECT a FROM AsignacionPrecios a WHERE a.idservicio = :servicio ORDER BY a.preo DESC, a.valor DESC", AsignacionPrecios.class);
                qr.setParameter("servicio", servicio);
                dataList = qr.getResultList();
                fireTableDataChanged();
            }
        } catch (Exception ex)
        {
            Logger.getLogger(SearchPreciosTableModel.class.getName()).log(Level.SEVERE, null, ex);
        } finally
        {
            if (em != null)
            {
                // The EntityManager is closed here even when the query throws; the error is only
                // logged.
                em.close();
            }
        }
    }

    public void setServicio(Servicios servicio)
    {
        // This does not reload the rows; call cargarDatos afterwards.
        this.servicio = servicio;
    }
}
