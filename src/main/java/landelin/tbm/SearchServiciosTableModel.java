/*
 * Lists every service whose estado equals the HABILITADO value, sorted by description, in a
 * read-only two-column table of code and description. cargarDatos opens its own EntityManager,
 * replaces dataList with the query result and notifies listeners. getModelName gives the model's
 * identifying name.
 */
package landelin.tbm;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import nescer.system.enu.TipoEstado;
import nescer.table.mod.ListTableModel;

import landelin.com.DBM;
import landelin.ent.Servicios;

public class SearchServiciosTableModel extends ListTableModel
{

    public SearchServiciosTableModel()
    {
        setVarList(Servicios.class, DBM.getDataBaseManager());
        columnNames = new String[]
        {
            "Código",
            "Descripción"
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
        return String.class;
    }

    public Object getValueAt(int row, int column)
    {
        // Each row is a Servicios entity stored directly in dataList, not wrapped.
        Servicios servicio = (Servicios) dataList.get(row);
        switch (column)
        {
            case 0:
                return servicio.getCodigo();
            case 1:
                return servicio.getDescripcion();
        }
        return null;
    }

    public void setValueAt(Object value, int row, int column)
    {
    }

    public void cargarDatos()
    {
        EntityManager em = getDataBaseManager().getEntityManagerFactory().createEntityManager();
        // clearData runs before the query, and dataList is replaced only if the query succeeds.
        clearData();
        try
        {
            Query qr = em.createQuery("SELECT s FROM Servicios s WHERE s.estado = :estado ORDER BY s.descripcion");
            // The filter compares estado with the enum's stored value rather than with the enum
            // constant.
            qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
            dataList = qr.getResultList();
            fireTableDataChanged();
        } catch (Exception ex)
        {
            // A failed query is logged and not rethrown, so callers get no error and listeners are
            // not notified.
            Logger.getLogger(SearchServiciosTableModel.class.getName()).log(Level.SEVERE, null, ex);
        } finally
        {
            em.close();
        }
    }

    public String getModelName()
    {
        return "SearchServicios";
    }
}
