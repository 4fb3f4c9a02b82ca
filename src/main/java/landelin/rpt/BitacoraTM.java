/*
 * Supplies a read-only Swing table of log entries with five columns: date, time, user, terminal
 * and description. cargarDatos replaces the backing list with the result of a date-range query.
 * The table callbacks then read each row's fields straight from that list, so the rows shown are
 * whatever the last successful load returned.
 */
package landelin.rpt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.com.DBM;
import landelin.ent.Bitacora;

public class BitacoraTM extends AbstractTableModel {
    protected String[] columnNames;
    /**
     * Starts empty so the table can be drawn before any load; a failed load leaves the previous
     * contents in place.
     */
    List<Bitacora> dataList;
    /**
     * Twelve-hour pattern with the AM/PM marker, so 14:05:09 shows as 02:05:09 PM.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    public BitacoraTM() {
        columnNames = new String[5];
        columnNames[0] = "Fecha";
        columnNames[1] = "Hora";
        columnNames[2] = "Usuario";
        columnNames[3] = "Terminal";
        columnNames[4] = "Descripcion";
        dataList = new ArrayList<>();
    }

    @Override
    public String getColumnName(int column) {
        // A negative index yields an empty header; an index of 5 or more throws, since the array
        // holds exactly five names.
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
                // Reporting Date lets the table render and sort the first column as dates rather
                // than text.
                return Date.class;
            default:
                return String.class;
                    
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        Bitacora bitacora = dataList.get(row);
        switch (column) {
            case 0:
                return bitacora.getFecha();
            case 1:
                return timeFormat.format(bitacora.getHora());
            case 2:
                // Entries without a linked user or terminal show an empty cell instead of failing.
                if (bitacora.getUsuario() != null)
                    return bitacora.getUsuario().getNombre();
                else
                    return null;
            case 3:
                if (bitacora.getTerminal() != null)
                    return bitacora.getTerminal().getNombre();
                else
                    return null;
            case 4:
                return bitacora.getDescripcion();
            default:
                return null;
        }
    }

    /**
     * No cell is editable, so the table never calls this with a value to store, and nothing is
     * kept.
     */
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
    
    /**
     * Both bounds are inclusive under BETWEEN; rows come ordered by date, then time, then id, so
     * entries sharing a date and time keep id order.
     */
    public void cargarDatos(Date fecha1, Date fecha2) {
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
            em.clear();
            Query qr = em.createQuery("SELECT b FROM Bitacora b WHERE b.fecha BETWEEN :fechaini AND :fechafin ORDER BY b.fecha, b.hora, b.idbitacora", Bitacora.class);
            qr.setParameter("fechaini", fecha1);
            qr.setParameter("fechafin", fecha2);
            dataList = qr.getResultList();
        } catch (Exception ex) {
            // On any error the exception is logged and dataList keeps its earlier rows.
            Logger.getLogger(BitacoraTM.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            em.close();
        }
    }
    
}
