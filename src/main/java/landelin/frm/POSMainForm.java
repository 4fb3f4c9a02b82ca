/*
 * The sale entry window of kiosk mode: the sale's header over VentaSpanModel, its lines over
 * DetalleVentaTableModel, saved, annulled and deleted through VentaJPA; finding a sale; the cash
 * register's balance, its movements and the cash count by denominations.
 */
package landelin.frm;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import landelin.Sistema;
import landelin.bns.DenominacionMoneda;
import landelin.com.DBM;
import landelin.ctr.VentaJPA;
import landelin.ent.AsignacionPrecios;
import landelin.ent.DetalleVenta;
import landelin.ent.Documentos;
import landelin.ent.Ventas;
import landelin.enu.TipoPago;
import landelin.spm.VentaSpanModel;
import landelin.tbm.DetalleVentaTableModel;
import landelin.tbm.SearchDocumentosTableModel;
import landelin.tbm.SearchMovCajaTableModel;
import landelin.tbm.SearchVentasTableModel;
import landelin.utl.ParkingTools;

/**
 * Builds the kiosk sale window: a header table bound to VentaSpanModel above a line table bound to
 * DetalleVentaTableModel, with a row of buttons wired to the public actions. Both models work on
 * one Ventas object: nueva clears both and hands the header's sale to the line model, and
 * cargarVenta does the same for a stored sale before filling the lines from the database. Actions
 * that read the header first stop any active cell edit, so typed values reach the model. Saving,
 * annulling and deleting each build a fresh VentaJPA over DBM's factory and, on success, reset the
 * window through nueva; the cash dialog takes its register from the header.
 */
public class POSMainForm extends JFrame {

    /**
     * Header model; its getVenta() object is the one handed to the line model in nueva and
     * cargarVenta, so header and lines refer to the same sale.
     */
    private final VentaSpanModel venta = new VentaSpanModel();
    /**
     * Line model; its getTotalPrecio feeds both the total label and the sale's monto when saving.
     */
    private final DetalleVentaTableModel lineas = new DetalleVentaTableModel();
    private final JTable tablaVenta = new JTable(venta);
    private final JTable tablaLineas = new JTable(lineas);
    /**
     * Running total, rewritten by actualizarTotal after every change to the lines.
     */
    private final JLabel total = new JLabel();

    public POSMainForm() {
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // Every header cell, whatever its column class, edits through the editor the header model
        // supplies.
        tablaVenta.setDefaultEditor(Object.class, venta.getCellEditor());
        tablaVenta.setRowHeight(24);
        JPanel botones = new JPanel();
        boton(botones, "Agregar", this::agregarLinea);
        boton(botones, "Quitar", this::quitarLinea);
        boton(botones, "Guardar", this::guardar);
        boton(botones, "Nueva", this::nueva);
        boton(botones, "Buscar", this::buscar);
        boton(botones, "Anular", this::anular);
        boton(botones, "Eliminar", this::eliminar);
        boton(botones, "Caja", this::caja);
        botones.add(total);
        getContentPane().add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tablaVenta), new JScrollPane(tablaLineas)), BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        // Starts with an empty sale so the line model is bound to a sale before any button is
        // pressed.
        nueva();
    }

    /**
     * The action event is ignored, so the same helper serves this window and its dialogs.
     */
    private static void boton(JPanel panel, String texto, Runnable accion) {
        JButton boton = new JButton(texto);
        boton.addActionListener(e -> accion.run());
        panel.add(boton);
    }

    private void detenerEdicion() {
        if (tablaVenta.isEditing()) {
            // Commits a value still being typed; without this, a service or quantity edited just
            // before a button press would not yet be in the model.
            tablaVenta.getCellEditor().stopCellEditing();
        }
    }

    private void actualizarTotal() {
        total.setText("Total: " + lineas.getTotalPrecio());
    }

    /**
     * Starts a new empty sale.
     */
    public void nueva() {
        venta.clearData();
        lineas.clearData();
        // The header is cleared before its sale is handed over, so the lines get the sale as it is
        // after clearing.
        lineas.setVenta(venta.getVenta());
        actualizarTotal();
    }

    /**
     * Adds the header's service and quantity as a line at the service's first assigned price.
     */
    public void agregarLinea() {
        // Commits pending header edits so the checks below see the typed service and quantity.
        detenerEdicion();
        if (venta.getServicio() == null || venta.getCantidad() == null) {
            JOptionPane.showMessageDialog(this, "Debe ingresar el servicio y la cantidad.", "Venta", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Only the first assigned price is used; the list's order comes from ParkingTools.
        List<AsignacionPrecios> precios = ParkingTools.getAsignacionPrecios(venta.getServicio());
        if (precios == null || precios.isEmpty()) {
            JOptionPane.showMessageDialog(this, "El servicio no tiene precio asignado.", "Venta", JOptionPane.WARNING_MESSAGE);
            return;
        }
        DetalleVenta detalle = new DetalleVenta();
        detalle.setServicio(venta.getServicio());
        detalle.setCantidad(venta.getCantidad());
        detalle.setPrecio(precios.get(0).getValor());
        // The line amount is quantity times unit price, e.g. 3 at 10.5 gives 31.5.
        detalle.setMontoPrecio(venta.getCantidad() * precios.get(0).getValor());
        lineas.addRow(detalle);
        // Clears the header's product input so the next line starts empty.
        venta.clearProducto();
        actualizarTotal();
    }

    public void quitarLinea() {
        int row = tablaLineas.getSelectedRow();
        // The selected view row goes straight to removeRow; with no selection (-1) nothing is
        // removed and the total is left as is.
        if (row >= 0) {
            lineas.removeRow(row);
            actualizarTotal();
        }
    }

    public boolean guardar() {
        detenerEdicion();
        Ventas actual = venta.getVenta();
        // The sale's amount is taken from the lines' sum just before saving, so edits since the
        // last total are included.
        actual.setMonto(lineas.getTotalPrecio());
        VentaJPA jpa = new VentaJPA(DBM.getEntityManagerFactory());
        jpa.setSaveData(actual, lineas.getDetalleList(), null);
        // On failure the sale stays on screen and no log entry is written.
        if (!jpa.saveData()) {
            return false;
        }
        // Runs only after a successful save, and before nueva replaces the header's sale.
        ParkingTools.guardarBitacora(actual.getIdventa(), Ventas.class, "Venta " + actual.getDocumento() + " No. " + actual.getNumero());
        nueva();
        return true;
    }

    /**
     * Loads a saved sale with its lines.
     */
    public void cargarVenta(Ventas guardada) {
        venta.setVenta(guardada);
        // Old lines are dropped and the model rebound before the stored lines are added, so
        // nothing of the previous sale remains.
        lineas.clearData();
        lineas.setVenta(guardada);
        // A short-lived EntityManager just for this query, closed in finally even when the query
        // throws.
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
            // Lines come back sorted by orden, keeping their stored order.
            List<DetalleVenta> detalle = em.createQuery("SELECT d FROM DetalleVenta d WHERE d.idventa = :venta ORDER BY d.orden", DetalleVenta.class)
                    .setParameter("venta", guardada).getResultList();
            detalle.forEach(lineas::addRow);
        } finally {
            em.close();
        }
        actualizarTotal();
    }

    /**
     * Modal search: the combo lists every document from SearchDocumentosTableModel, Buscar loads
     * that document's sales into the table, and Abrir loads the selected sale into this window and
     * closes the dialog; setVisible blocks until then.
     */
    private void buscar() {
        SearchDocumentosTableModel documentos = new SearchDocumentosTableModel();
        documentos.cargarDatos();
        JComboBox combo = new JComboBox();
        for (int row = 0; row < documentos.getRowCount(); row++) {
            combo.addItem(documentos.getRowObject(row));
        }
        SearchVentasTableModel ventas = new SearchVentasTableModel();
        JTable tabla = new JTable(ventas);
        JDialog dialogo = new JDialog(this, "Buscar Venta", true);
        JPanel arriba = new JPanel();
        arriba.add(combo);
        boton(arriba, "Buscar", () -> {
            ventas.setDocumento((Documentos) combo.getSelectedItem());
            ventas.cargarDatos();
        });
        boton(arriba, "Abrir", () -> {
            // Abrir does nothing while no row is selected.
            if (tabla.getSelectedRow() >= 0) {
                cargarVenta((Ventas) ventas.getRowObject(tabla.getSelectedRow()));
                dialogo.dispose();
            }
        });
        dialogo.getContentPane().add(arriba, BorderLayout.NORTH);
        dialogo.getContentPane().add(new JScrollPane(tabla), BorderLayout.CENTER);
        dialogo.setSize(700, 400);
        dialogo.setLocationRelativeTo(this);
        dialogo.setVisible(true);
    }

    /**
     * Annuls the loaded sale after the supervisor check.
     */
    public boolean anular() {
        Ventas actual = venta.getVenta();
        // The || short-circuits, so an unsaved sale (no id) is refused before the supervisor is
        // asked for credentials.
        if (actual.getIdventa() == null || !ParkingTools.validarUsuario("Solo un supervisor puede anular la venta.")) {
            return false;
        }
        VentaJPA jpa = new VentaJPA(DBM.getEntityManagerFactory());
        // setDeleteData names the target sale for annulData just as for deleteData.
        jpa.setDeleteData(actual);
        if (!jpa.annulData()) {
            return false;
        }
        // Only annulment writes a log entry; eliminar resets without one.
        ParkingTools.guardarBitacora(actual.getIdventa(), Ventas.class, "Venta anulada");
        nueva();
        return true;
    }

    /**
     * Deletes the loaded sale after the supervisor check.
     */
    public boolean eliminar() {
        Ventas actual = venta.getVenta();
        if (actual.getIdventa() == null || !ParkingTools.validarUsuario("Solo un supervisor puede eliminar la venta.")) {
            return false;
        }
        VentaJPA jpa = new VentaJPA(DBM.getEntityManagerFactory());
        jpa.setDeleteData(actual);
        // A failed delete leaves the sale loaded and returns false.
        if (!jpa.deleteData()) {
            return false;
        }
        nueva();
        return true;
    }

    /**
     * The cash register's balance, its movements of today and the cash count by denominations.
     */
    private void caja() {
        JDialog dialogo = new JDialog(this, "Caja", true);
        // The balance is read once when the dialog opens, for the header's register on the system
        // date.
        Double saldo = ParkingTools.getSaldoCajaAct(venta.getCaja(), Sistema.getInstance().getDate());
        SearchMovCajaTableModel movimientos = new SearchMovCajaTableModel();
        JComboBox tipo = new JComboBox(TipoPago.values());
        // Each new payment type reloads the movements of the system date.
        tipo.addActionListener(e -> movimientos.cargarDatos(Sistema.getInstance().getDate(), (TipoPago) tipo.getSelectedItem()));
        movimientos.cargarDatos(Sistema.getInstance().getDate(), TipoPago.INGRESO);
        // Only Cantidad is editable; Monto is written by the listener below.
        DefaultTableModel conteo = new DefaultTableModel(new Object[]{"Denominación", "Cantidad", "Monto"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 1;
            }
        };
        List<DenominacionMoneda> denominaciones = ParkingTools.getDenominacionList();
        // One row per denomination in list order; the listener relies on row i matching
        // denominaciones.get(i).
        denominaciones.forEach(d -> conteo.addRow(new Object[]{d.getDescripcion(), 0, 0.0}));
        JLabel contado = new JLabel("Contado: 0.0");
        conteo.addTableModelListener(e -> {
            // Reacts only to the count column; the listener's own writes to column 2 fire events
            // that this check ignores, so it does not recurse.
            if (e.getColumn() == 1) {
                double suma = 0;
                for (int row = 0; row < conteo.getRowCount(); row++) {
                    // Every row is recomputed and summed on each edit: e.g. a count of 4 for a
                    // denomination valued 20.0 gives 80.0.
                    double monto = Integer.parseInt(conteo.getValueAt(row, 1).toString()) * denominaciones.get(row).getValor();
                    conteo.setValueAt(monto, row, 2);
                    suma += monto;
                }
                contado.setText("Contado: " + suma);
            }
        });
        JPanel arriba = new JPanel(new GridLayout(1, 3));
        arriba.add(new JLabel("Saldo de caja: " + saldo));
        arriba.add(tipo);
        arriba.add(contado);
        dialogo.getContentPane().add(arriba, BorderLayout.NORTH);
        dialogo.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(new JTable(movimientos)), new JScrollPane(new JTable(conteo))), BorderLayout.CENTER);
        dialogo.setSize(900, 400);
        dialogo.setLocationRelativeTo(this);
        dialogo.setVisible(true);
    }
}
