/*
 * Presents enabled clients as a read-only seven-column Swing table. Each cell is read from the
 * matching Clientes entity in the list that cargarDatos fills, and the table's row count follows
 * that list.
 */
package landelin.rpt;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import nescer.system.enu.TipoEstado;

import landelin.com.DBM;
import landelin.ent.Clientes;

public class ClientesTM extends AbstractTableModel {
    protected String[] columnNames = new String[7];
    /**
     * Null until the first successful load, so getRowCount and getValueAt throw if the table asks
     * for rows earlier.
     */
    List<Clientes> clientesList;

    public ClientesTM() {
	columnNames[0] = "Codigo";
        columnNames[1] = "NIT";
	columnNames[2] = "Nombre";
	columnNames[3] = "Contacto";
	columnNames[4] = "Telefono";
        columnNames[5] = "E-mail";
	columnNames[6] = "Direccion";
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
	// Every column shown, 0 to 6, falls to the default and reports String.
	switch (column) {
	    case 8:
		return Integer.class;
	    default:
		return String.class;
	}
    }

    @Override
    public Object getValueAt(int row, int column) {
	Clientes cliente = clientesList.get(row);
	switch (column) {
	    case 0:
		return cliente.getCodigo();
	    case 1:
		return cliente.getNit();
	    case 2:
		return cliente.getNombre();
	    case 3:
		// The Contacto column is filled from the client's empresa value.
		return cliente.getEmpresa();
	    case 4:
		return cliente.getTelefono();
	    case 5:
		return cliente.getEmail();
	    case 6:
		return cliente.getDireccion();
	    default:
		return null;
	}
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }

    @Override
    public int getRowCount() {
	return clientesList.size();
    }

    @Override
    public int getColumnCount() {
	return columnNames.length;
    }

    public void cargarDatos() {
	EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
            em.clear();
	    // Only clients whose estado equals the enabled value are loaded, sorted by name; other
	    // clients never reach the table.
	    Query qr = em.createQuery("SELECT c FROM Clientes c WHERE c.estado = :estado ORDER BY c.nombre", Clientes.class);
	    qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
	    clientesList = qr.getResultList();
        } catch (Exception ex) {
            // A failure is logged and leaves clientesList as it was, which is null if no earlier
            // load succeeded.
            Logger.getLogger(ClientesTM.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            em.close();
        }
    }
}
