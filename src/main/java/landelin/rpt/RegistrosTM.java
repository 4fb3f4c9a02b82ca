/*
 * Shows parking records in a read-only table whose layout depends on a document state given at
 * construction. With a state there are five columns ending in the fine; without one there are
 * seven, with parking lot and entry and exit times. Column types and cell values are chosen by the
 * lower-cased header name, so one switch serves both layouts and a column's position does not
 * matter. cargarDatos fetches the records using the same state, ordered by parking lot and then
 * entry time.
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
import landelin.ent.Registros;
import landelin.enu.TipoEstadoDoc;

public class RegistrosTM extends AbstractTableModel {
    protected String[] columnNames;
    /**
     * Starts empty so the table can be drawn before any load succeeds.
     */
    List<Registros> registrosList = new ArrayList<>();
    TipoEstadoDoc estado;
    /**
     * Twelve-hour clock with a marker, so 14:30 shows as 02:30 PM in an English locale.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");

    public RegistrosTM() {
        // Passing no state selects the seven-column layout and the plain date-range query.
        this(null);
    }

    public RegistrosTM(TipoEstadoDoc estado) {
        if (estado != null)
            columnNames = new String[]{"Fecha", "Documento", "Numero", "Placa", "Multa"};
        else
            columnNames = new String[]{"Parqueo", "Fecha", "Documento", "Numero", "Placa", "Hora Entrada", "Hora Salida"};
        this.estado = estado;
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
        // A negative index gives an empty header and falls to String; "Numero" becomes "numero",
        // which maps to Long.
        String colname = getColumnName(column).toLowerCase();
        switch (colname) {
            case "fecha":
                return Date.class;
            case "multa":
                return Double.class;
            case "numero":
                return Long.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        Registros registro = registrosList.get(row);
        String colname = getColumnName(column).toLowerCase();
        switch (colname) {
            case "parqueo":
                if (registro.getParqueo() != null)
                    return registro.getParqueo().getDescripcion();
                else
                    return null;
            case "fecha":
                // The Fecha column shows the entry timestamp, while the loader filters on the
                // record's fecha field.
                return registro.getEntrada();
            case "documento":
                if (registro.getDocumento() != null)
                    return registro.getDocumento().toString();
                else
                    return null;
            case "numero":
                return registro.getNumero();
            case "placa":
                return registro.getVehiculo().getPlaca();
            case "hora entrada":
                // An unset entry or exit time shows an empty cell instead of failing the format
                // call.
                if (registro.getEntrada() != null)
                    return timeFormat.format(registro.getEntrada());
                else
                    return null;
            case "hora salida":
                if (registro.getSalida() != null)
                    return timeFormat.format(registro.getSalida());
                else
                    return null;
            case "multa":
                return registro.getMulta();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }

    @Override
    public int getRowCount() {
        return registrosList.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }
    
    /**
     * Both dates are inclusive bounds on r.fecha. With a state set, fecha1 must not be null,
     * because it is compared with equals.
     */
    public void cargarDatos(Date fecha1, Date fecha2) {
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
            Query qr;
            if (estado != null) {
                // With equal dates every record in the given state is listed, whatever its date
                if (fecha1.equals(fecha2)) {
                    qr = em.createQuery("SELECT r FROM Registros r WHERE r.estado = :estado ORDER BY r.idparqueo, r.entrada", Registros.class);
                } else {
                    qr = em.createQuery("SELECT r FROM Registros r WHERE r.estado = :estado AND r.fecha BETWEEN :fecha1 AND :fecha2 ORDER BY r.idparqueo, r.entrada", Registros.class);
                    qr.setParameter("fecha1", fecha1);
                    qr.setParameter("fecha2", fecha2);
                }
                // The state is bound after either branch because both queries use :estado.
                qr.setParameter("estado", estado.getValue());
            } else {
                // Without a state, every record in the range is listed, whatever its state.
                qr = em.createQuery("SELECT r FROM Registros r WHERE r.fecha BETWEEN :fecha1 AND :fecha2 ORDER BY r.idparqueo, r.entrada", Registros.class);
                qr.setParameter("fecha1", fecha1);
                qr.setParameter("fecha2", fecha2);
            }
            registrosList = qr.getResultList();
        } catch (Exception ex) {
            // A failure is logged and registrosList keeps its prior value.
            Logger.getLogger(RegistrosTM.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            em.close();
        }
    }
    
}
