/*
 * Searches sales (Ventas) within a one-month window that starts at the model's date and shows them
 * read-only. The columns are date, customer, document, number, amount and state. The caller must
 * call setDocumento before cargarDatos, because rows are loaded only when a document is set. The
 * query then returns that document's sales in either the operated or the cancelled state, newest
 * first. Cell values are chosen by column name, so renaming a column title changes which value a
 * column shows.
 */
package landelin.tbm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import nescer.table.mod.ListTableModel;

import landelin.Sistema;
import landelin.com.DBM;
import landelin.ent.Cajas;
import landelin.ent.Documentos;
import landelin.ent.Ventas;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstadoOpe;
import landelin.enu.TipoOperacion;

public class SearchVentasTableModel extends ListTableModel
{

    /**
     * The document filter; while it is null, cargarDatos loads nothing.
     */
    private Documentos documento;
    private Cajas caja;
    private TipoOperacion tipo;

    public SearchVentasTableModel()
    {
        setVarList(Ventas.class, DBM.getDataBaseManager());
        columnNames = new String[]
        {
            "Fecha", "Cliente", "Documento", "Numero", "Monto", "Estado"
        };
        columnTitles = columnNames;
        documento = null;
        caja = null;
        tipo = null;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    @Override
    public Class getColumnClass(int column)
    {
        switch (column)
        {
            case 3:
                // The Numero column is typed as Long so sorting and rendering treat it as a
                // number.
                return Long.class;
            case 4:
                return Double.class;
            default:
                return String.class;
        }
    }

    public Object getValueAt(int row, int column)
    {
        Ventas venta = (Ventas) dataList.get(row);
        // The switch uses the lowercased column name, so "Numero" matches "numero" and "Fecha"
        // matches "fecha".
        String colname = getColumnName(column).toLowerCase();
        switch (colname)
        {
            case "fecha":
            {
                // A new formatter is built on each call, giving, for example, day, short month
                // name and four-digit year separated by dashes.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                return sdf.format(venta.getFecha());
            }
            case "cliente":
                return venta.getCliente().toString();
            case "parqueo":
                return venta.getParqueo().getDescripcion();
            case "documento":
                return venta.getDocumento();
            case "numero":
                return venta.getNumero();
            case "monto":
                return venta.getMonto();
            case "estado":
                // Any state other than OPERADO is shown as "ANULADA".
                if (venta.getEstado() == TipoEstadoOpe.OPERADO)
                {
                    return "OPERADA";
                }
                return "ANULADA";
        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
    }

    @Override
    public String getModelName()
    {
        return "SearchVentas";
    }

    @Override
    public void cargarDatos()
    {
        // The inherited date field, when unset, falls back to the system date, and the value stays
        // stored for later calls.
        if (date == null)
        {
            date = Sistema.getInstance().getDate();
        }
        Calendar fecha2 = new GregorianCalendar();
        fecha2.setTime(date);
        // The window runs from the date to the same day one month later. For example, from the
        // 15th of one month to the 15th of the next; BETWEEN includes both ends.
        fecha2.add(Calendar.MONTH, 1);
        if (documento != null)
        {
            cargarDatos(documento, date, fecha2.getTime());
        }
    }

    public void setDocumento(Documentos documento)
    {
        this.documento = documento;
    }

    public void setCaja(Cajas caja)
    {
        this.caja = caja;
    }

    /**
     * Reloads the rows for the given range; the document parameter shadows the field.
     */
    private void cargarDatos(Documentos documento, Date fecha1, Date fecha2)
    {
        EntityManager em = getDataBaseManager().getEntityManagerFactory().createEntityManager();
        clearData();
        try
        {
            Query qr;
            if (documento != null)
            {
                // With a document, sales of that document in either the OPERADO or the ANULADO
                // state are included.
                qr = em.createQuery("SELECT v FROM Ventas v WHERE v.fecha BETWEEN :fecha1 AND :fecha2 AND v.iddocumento = :documento AND (v.estado = :estado OR v.estado = :estado2) ORDER BY v.fecha desc, v.numero desc", Ventas.class);
                qr.setParameter("estado2", TipoEstadoOpe.ANULADO.getValue());
                qr.setParameter("documento", documento);
            } else
            {
                // Without a document, only OPERADO sales whose document type is VENTA are
                // selected.
                qr = em.createQuery("SELECT v FROM Ventas v WHERE v.fecha BETWEEN :fecha1 AND :fecha2 AND v.iddocumento.tipo = :tipo AND v.estado = :estado Order by v.fecha desc, v.numero desc", Ventas.class);
                qr.setParameter("tipo", TipoDocumento.VENTA.getValue());
            }
            qr.setParameter("fecha1", fecha1);
            qr.setParameter("fecha2", fecha2);
            // The estado parameter is shared by both queries, so it is bound after the branch.
            qr.setParameter("estado", TipoEstadoOpe.OPERADO.getValue());
            dataList = qr.getResultList();
            fireTableDataChanged();
        } catch (Exception ex)
        {
            Logger.getLogger(SearchVentasTableModel.class.getName()).log(Level.SEVERE, null, ex);
        } finally
        {
            em.close();
        }

    }
}
