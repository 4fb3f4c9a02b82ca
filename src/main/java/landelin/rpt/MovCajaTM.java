/*
 * Builds a cash-box ledger for a Swing table. Each box's movements are listed after an opening
 * "Saldo Anterior" row, and each row carries a running balance. The two short cargarDatos
 * overloads delegate to the four-argument one, which picks a query, walks the movements in order
 * and turns each into a DetalleMovimiento row; the table callbacks only read those rows. Balances
 * are summed in BigDecimal at two decimals and stored as doubles for display.
 */
package landelin.rpt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.bns.DetalleMovimiento;
import landelin.com.DBM;
import landelin.ent.Cajas;
import landelin.ent.MovCaja;
import landelin.ent.OperacionesCaja;
import landelin.utl.ParkingTools;

public class MovCajaTM extends AbstractTableModel {
    protected String[] columnNames = new String[8];
    /**
     * Rebuilt from scratch on every load; it starts empty so the table can be shown before one.
     */
    List<DetalleMovimiento> detalleList;

    public MovCajaTM() {
        columnNames[0] = "Caja";
        columnNames[1] = "Fecha";
        columnNames[2] = "Documento de Caja";
        columnNames[3] = "Descripcion";
        columnNames[4] = "Forma de Pago";
        columnNames[5] = "Ingreso";
        columnNames[6] = "Egreso";
        columnNames[7] = "Saldo";
        detalleList = new ArrayList<>();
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
            // Columns 5 to 7 report Double to match the doubles set on each row, so the table
            // sorts them numerically.
            case 1:
                return Date.class;
            case 5:
            case 6:
            case 7:
                return Double.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        DetalleMovimiento detalle = detalleList.get(row);
        switch (column) {
            case 0:
                return detalle.getCuenta();
            case 1:
                return detalle.getFecha();
            case 2:
                // Opening-balance rows have no document and show an empty cell; movement rows read
                // like "X No. 15" for document description X and number 15.
                if (detalle.getDocumento() != null)
                    return detalle.getDocumento()+" No. "+detalle.getNumero();
                else
                    return null;
            case 3:
                return detalle.getDescripcion();
            case 4:
                return detalle.getFormaPago();
            case 5:
                return detalle.getIngreso();
            case 6:
                return detalle.getEgreso();
            case 7:
                return detalle.getSaldo();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }

    @Override
    public int getRowCount() {
        return detalleList.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Uses the operation's box and the operation's own date as both bounds, and keeps only
     * movements of operations with a lower id than this one; operacion must not be null.
     */
    public void cargarDatos(OperacionesCaja operacion) {
        cargarDatos(operacion.getFecha(), operacion.getFecha(), null, operacion);
    }
    
    /**
     * With no box and no operation, the query covers every box in the range.
     */
    public void cargarDatos(Date fecha1, Date fecha2) {
        cargarDatos(fecha1, fecha2, null, null);
    }

    /**
     * A non-null operacion takes precedence and caja is then ignored; otherwise a null caja means
     * all boxes. Both dates are inclusive bounds.
     */
    public void cargarDatos(Date fecha1, Date fecha2, Cajas caja, OperacionesCaja operacion) {
	BigDecimal saldo = new BigDecimal("0.00");
	// Starting at 0 makes the first movement open a group, unless its box id is itself 0.
	int idanterior = 0;
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
            em.clear();
	    // Reset inside the try, so if a later step throws, the rows built up to that point remain.
	    detalleList = new ArrayList<>();
	    Query qr;
            if (operacion != null) {
		qr = em.createQuery("SELECT m FROM MovCaja m WHERE m.idcaja = :caja AND m.fecha BETWEEN :fechaini AND :fechafin AND m.idoperacion.idoperacion < :idoperacion ORDER BY m.fecha, m.idmovcaja", MovCaja.class);
		qr.setParameter("caja", operacion.getCaja());
		qr.setParameter("idoperacion", operacion.getIdoperacion());
	    } else if (caja == null) {
                // Ordering by box first keeps each box's movements together, so the loop below
                // adds one opening row per box.
                qr = em.createQuery("SELECT m FROM MovCaja m WHERE m.fecha BETWEEN :fechaini AND :fechafin ORDER BY m.idcaja, m.fecha, m.idmovcaja", MovCaja.class);
            } else {
                qr = em.createQuery("SELECT m FROM MovCaja m WHERE m.idcaja = :caja AND m.fecha BETWEEN :fechaini AND :fechafin ORDER BY m.fecha, m.idmovcaja", MovCaja.class);
		qr.setParameter("caja", caja);
            }
            qr.setParameter("fechaini", fecha1);
            qr.setParameter("fechafin", fecha2);
	    List<MovCaja> resultList = qr.getResultList();
            // With no movements the list stays empty, so no opening-balance row is shown either.
            if (!resultList.isEmpty()) {
		BigDecimal value;
		DetalleMovimiento detallemov;
		for (MovCaja movcaja : resultList) {
		    // Each new cash box starts with a row carrying its previous balance
		    if (idanterior != movcaja.getCaja().getIdcaja()) {
                        idanterior = movcaja.getCaja().getIdcaja();
			// The previous balance is taken as of this box's first movement date and rounded
			// half-even to two decimals.
			saldo = new BigDecimal(ParkingTools.getSaldoCajaAnt(movcaja.getCaja(), movcaja.getFecha()).toString()).setScale(2, RoundingMode.HALF_EVEN);
			detallemov = new DetalleMovimiento();
			detallemov.setCuenta(movcaja.getCaja().getDescripcion());
			detallemov.setDescripcion("Saldo Anterior");
			detallemov.setFecha(movcaja.getFecha());
			detallemov.setSaldo(saldo.doubleValue());
			detalleList.add(detallemov);
		    }
		    detallemov = new DetalleMovimiento();
		    detallemov.setCuenta(movcaja.getCaja().getDescripcion());
                    // Movements without an operation or without a document leave the document and
                    // number unset.
                    if (movcaja.getOperacion() != null && movcaja.getOperacion().getDocumento() != null) {
                        detallemov.setDocumento(movcaja.getOperacion().getDocumento().getDescripcion());
                        detallemov.setNumero(movcaja.getOperacion().getNumero());
                    }
		    // Every movement row gets the payment form "EFECTIVO"; opening rows get none.
		    detallemov.setFormaPago("EFECTIVO");
		    detallemov.setDescripcion(movcaja.getDescripcion());
		    detallemov.setFecha(movcaja.getFecha());
		    detallemov.setIngreso(movcaja.getIngreso());
		    detallemov.setEgreso(movcaja.getEgreso());
		    // Going through toString builds each BigDecimal from the value's printed digits. For
		    // example, an opening 100.00 plus ingreso 25.50 and egreso 0 gives 125.50, and a next
		    // egreso of 10.00 gives 115.50.
		    value = new BigDecimal(movcaja.getIngreso().toString());
		    value = value.subtract(new BigDecimal(movcaja.getEgreso().toString()));
		    saldo = saldo.add(value).setScale(2, RoundingMode.HALF_EVEN);
		    detallemov.setSaldo(saldo.doubleValue());
		    detalleList.add(detallemov);
		}
	    }
        } catch (Exception ex) {
            Logger.getLogger(MovCajaTM.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            em.close();
        }
    }
}
