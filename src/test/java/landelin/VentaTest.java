/*
 * A sale in the POS window, through VentaSpanModel and DetalleVentaTableModel saved by VentaJPA,
 * with the document's numbering; annulled and deleted behind the supervisor check; refusals of
 * an empty sale and of a taken number.
 */
package landelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import nescer.system.enu.TipoEstado;

import landelin.com.DBM;
import landelin.ctr.VentaJPA;
import landelin.ent.Clientes;
import landelin.ent.DetalleVenta;
import landelin.ent.Documentos;
import landelin.ent.Servicios;
import landelin.ent.Usuarios;
import landelin.ent.Ventas;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstadoC;
import landelin.enu.TipoEstadoOpe;
import landelin.enu.TipoUsuario;
import landelin.frm.POSMainForm;
import landelin.spm.VentaSpanModel;
import landelin.tbm.DetalleVentaTableModel;
import landelin.tbm.SearchVentasTableModel;

/**
 * Tests sales against the shared database, with two services, one client and a supervisor created
 * once for the class. The main test drives a POSMainForm's header and line models: it adds lines
 * and saves, reloads the sale through SearchVentasTableModel, adds a line and saves again, then
 * annuls with the watcher giving credentials and deletes. The other two tests skip the window and
 * save through VentaJPA with guardar and nueva. They check that a sale without lines is refused
 * and that a typed number already in use is refused on a document whose counter is 0.
 */
public class VentaTest {

    private static Servicios hora;
    private static Servicios lavado;
    private static Clientes cliente;

    @BeforeClass
    public static void setUp() throws Exception {
        TestDB.emf();
        hora = servicio("V-HORA", "Hora de parqueo");
        lavado = servicio("V-LAVA", "Lavado rápido");
        cliente = new Clientes();
        cliente.setNit("4455-6");
        cliente.setNombre("Marta Gómez");
        cliente.setEstado(TipoEstadoC.HABILITADO);
        TestDB.persist(cliente);
        TestDB.usuario("ventas", "v", TipoUsuario.SUPERVISOR);
    }

    /**
     * Persists the service and returns the same object.
     */
    private static Servicios servicio(String codigo, String descripcion) {
        Servicios servicio = new Servicios();
        servicio.setCodigo(codigo);
        servicio.setDescripcion(descripcion);
        servicio.setEstado(TipoEstado.HABILITADO);
        return TestDB.persist(servicio);
    }

    /**
     * Stores a sales document with the given next number; numeroOcupado uses 0 for a document
     * without a counter.
     */
    private static Documentos documento(String descripcion, long correlativo) {
        Documentos documento = new Documentos();
        documento.setDescripcion(descripcion);
        documento.setCorrelativo(correlativo);
        documento.setTipo(TipoDocumento.VENTA);
        documento.setEstado(TipoEstado.HABILITADO);
        return TestDB.persist(documento);
    }

    /**
     * Builds an unsaved line whose amount is computed here, for example 1 × 40 = 40.
     */
    private static DetalleVenta linea(Servicios servicio, double cantidad, double precio) {
        DetalleVenta detalle = new DetalleVenta();
        detalle.setServicio(servicio);
        detalle.setCantidad(cantidad);
        detalle.setPrecio(precio);
        detalle.setMontoPrecio(cantidad * precio);
        return detalle;
    }

    /**
     * Each save uses a new VentaJPA on DBM's factory, taking the header and lines from the models;
     * the third argument is null.
     */
    private static boolean guardar(VentaSpanModel venta, DetalleVentaTableModel lineas) {
        VentaJPA jpa = new VentaJPA(DBM.getEntityManagerFactory());
        jpa.setSaveData(venta.getVenta(), lineas.getDetalleList(), null);
        return jpa.saveData();
    }

    /**
     * Cell (0,1) takes the document and (1,1) the client's NIT; the line model is cleared and
     * linked to the new sale, so one line model can serve several sales in turn.
     */
    private static VentaSpanModel nueva(Documentos documento, DetalleVentaTableModel lineas) {
        VentaSpanModel venta = new VentaSpanModel();
        venta.setValueAt(documento, 0, 1);
        venta.setValueAt("4455-6", 1, 1);
        lineas.clearData();
        lineas.setVenta(venta.getVenta());
        return venta;
    }

    /**
     * Keeps only the JTables in component order; the test takes the first as the header and the
     * second as the lines.
     */
    private static List<Component> tablas(POSMainForm pos) {
        List<Component> tablas = TestDB.componentes(pos.getContentPane(), new ArrayList<>());
        tablas.removeIf(c -> !(c instanceof JTable));
        return tablas;
    }

    @Test
    public void ventaEnElPOSGuardadaAnuladaYEliminada() {
        Usuarios operador = TestDB.usuario("operador", "o", TipoUsuario.USUARIO);
        Sesion.getInstance().setUsuario(operador);
        try {
            Documentos documento = documento("Factura POS", 100);
            // Prices of 15 for an hour and 40 for a wash are assigned for the POS to use.
            TestDB.persist(ReportesTest.asignacion(hora, precio("Tarifa POS"), 15), ReportesTest.asignacion(lavado, precio("Tarifa Lavado"), 40));
            POSMainForm pos = new POSMainForm();
            VentaSpanModel venta = (VentaSpanModel) ((JTable) tablas(pos).get(0)).getModel();
            DetalleVentaTableModel lineas = (DetalleVentaTableModel) ((JTable) tablas(pos).get(1)).getModel();
            venta.setValueAt(documento, 0, 1);
            // Choosing the document fills the number in column 2 from its counter, 100.
            assertEquals(100L, venta.getValueAt(0, 2));
            venta.setValueAt("4455-6", 1, 1);
            // The NIT lookup fills the client's name into cell (1,3).
            assertEquals("Marta Gómez", venta.getValueAt(1, 3));
            // Row 2 is the entry row, with the service in column 1 and the quantity in column 4;
            // agregarLinea moves it into the line model.
            venta.setValueAt(hora, 2, 1);
            venta.setValueAt("2", 2, 4);
            pos.agregarLinea();
            venta.setValueAt(lavado, 2, 1);
            venta.setValueAt("1", 2, 4);
            pos.agregarLinea();
            // Worked: 2 × 15 + 1 × 40 = 70.
            assertEquals(70.0, lineas.getTotalPrecio(), 0.001);
            assertTrue(pos.guardar());
            // A successful save clears the line model.
            assertEquals(0, lineas.getRowCount());

            Ventas guardada = (Ventas) TestDB.query("SELECT v FROM Ventas v WHERE v.iddocumento = :d", "d", documento).get(0);
            // The sale takes 100 from the counter, which then moves to 101.
            assertEquals(Long.valueOf(100), guardada.getNumero());
            assertEquals(TipoEstadoOpe.OPERADO, guardada.getEstado());
            assertEquals(cliente, guardada.getCliente());
            assertEquals(70.0, guardada.getMonto(), 0.001);
            List<?> detalle = TestDB.query("SELECT d FROM DetalleVenta d WHERE d.idventa = :v ORDER BY d.orden", "v", guardada);
            assertEquals(2, detalle.size());
            assertEquals(hora, ((DetalleVenta) detalle.get(0)).getServicio());
            // Lines are read by orden: the first is 2 hours × 15 = 30.
            assertEquals(30.0, ((DetalleVenta) detalle.get(0)).getMontoPrecio(), 0.001);
            Documentos leido = (Documentos) TestDB.query("SELECT d FROM Documentos d WHERE d = :d", "d", documento).get(0);
            assertEquals(101, leido.getCorrelativo());
            // Exactly one log row names this sale by id and class name.
            assertEquals(1, TestDB.query("SELECT b FROM Bitacora b WHERE b.identidad = :i AND b.ctype = :t", "i", guardada.getIdventa(), "t", "Ventas").size());

            SearchVentasTableModel buscar = new SearchVentasTableModel();
            buscar.setDocumento(documento);
            buscar.cargarDatos();
            assertEquals(1, buscar.getRowCount());
            // The reloaded sale brings its two lines; a third line, a wash at 40, is added and
            // saving updates the same sale to three lines.
            pos.cargarVenta((Ventas) buscar.getRowObject(0));
            assertEquals(2, lineas.getRowCount());
            lineas.addRow(linea(lavado, 1, 40));
            assertTrue(pos.guardar());
            assertEquals(3, TestDB.query("SELECT d FROM DetalleVenta d WHERE d.idventa = :v", "v", guardada).size());
            guardada = (Ventas) TestDB.query("SELECT v FROM Ventas v WHERE v = :v", "v", guardada).get(0);
            // Saving again keeps the number 100 instead of taking a new one from the counter.
            assertEquals(Long.valueOf(100), guardada.getNumero());
            pos.cargarVenta(guardada);

            // The operator's credentials are refused because that user is not a supervisor; then
            // the supervisor "ventas" lets the annulment through.
            TestDB.login = new String[]{"operador", "o"};
            assertFalse(pos.anular());
            TestDB.login = new String[]{"ventas", "v"};
            assertTrue(pos.anular());
            guardada = (Ventas) TestDB.query("SELECT v FROM Ventas v WHERE v.iddocumento = :d", "d", documento).get(0);
            assertEquals(TipoEstadoOpe.ANULADO, guardada.getEstado());
            // The annulled sale is reloaded before deletion; deleting removes the header and its
            // lines.
            pos.cargarVenta(guardada);
            assertTrue(pos.eliminar());
            assertTrue(TestDB.query("SELECT v FROM Ventas v WHERE v.iddocumento = :d", "d", documento).isEmpty());
            assertTrue(TestDB.query("SELECT d FROM DetalleVenta d WHERE d.idventa = :v", "v", guardada).isEmpty());
            pos.dispose();
        } finally {
            TestDB.login = null;
            Sesion.getInstance().setUsuario(null);
        }
    }

    /**
     * Persists and returns a price with the given description, written with its full class name.
     */
    private static landelin.ent.Precios precio(String descripcion) {
        landelin.ent.Precios precio = new landelin.ent.Precios();
        precio.setDescripcion(descripcion);
        return TestDB.persist(precio);
    }

    @Test
    public void ventaSinLineasRechazadaConClienteNuevo() {
        Documentos documento = documento("Factura Vacía", 1);
        DetalleVentaTableModel lineas = new DetalleVentaTableModel();
        VentaSpanModel venta = nueva(documento, lineas);
        // An unknown NIT creates a client, stored as enabled, and puts it on the sale.
        venta.setValueAt("NIT-NUEVO", 1, 1);
        assertEquals("NIT-NUEVO", venta.getVenta().getCliente().getNit());
        assertEquals(TipoEstadoC.HABILITADO, ((Clientes) TestDB.query("SELECT c FROM Clientes c WHERE c.nit = :n", "n", "NIT-NUEVO").get(0)).getEstado());
        Clientes bloqueado = new Clientes();
        bloqueado.setNit("NIT-BLOQ");
        bloqueado.setEstado(TipoEstadoC.BLOQUEADO);
        TestDB.persist(bloqueado);
        venta.setValueAt("NIT-BLOQ", 1, 1);
        // A blocked client's NIT does not put a blocked client on the sale: the sale's client
        // stays enabled.
        assertEquals(TipoEstadoC.HABILITADO, venta.getVenta().getCliente().getEstado());
        TestDB.MENSAJES.clear();
        // Without lines the save is refused with that message and no sale is stored for the
        // document.
        assertFalse(guardar(venta, lineas));
        assertTrue(TestDB.MENSAJES.get(0).contains("Debe agregar un detalle a la operación"));
        assertTrue(TestDB.query("SELECT v FROM Ventas v WHERE v.iddocumento = :d", "d", documento).isEmpty());
    }

    @Test
    public void numeroOcupado() {
        // The document's counter starts at 10, so the first sale takes 10.
        Documentos conCorrelativo = documento("Serie A", 10);
        DetalleVentaTableModel lineas = new DetalleVentaTableModel();
        VentaSpanModel venta = nueva(conCorrelativo, lineas);
        lineas.addRow(linea(hora, 1, 5));
        assertTrue(guardar(venta, lineas));
        venta = nueva(conCorrelativo, lineas);
        // 10 is typed by hand but is already taken, so the sale is saved with 11.
        venta.setValueAt("10", 0, 2);
        lineas.addRow(linea(hora, 1, 5));
        assertTrue(guardar(venta, lineas));
        assertEquals(Long.valueOf(11), venta.getVenta().getNumero());

        // Counter 0: the number is typed by hand, and a second 500 is refused with a message,
        // leaving one sale.
        Documentos manual = documento("Serie Manual", 0);
        venta = nueva(manual, lineas);
        venta.setValueAt("500", 0, 2);
        lineas.addRow(linea(hora, 1, 5));
        assertTrue(guardar(venta, lineas));
        venta = nueva(manual, lineas);
        venta.setValueAt("500", 0, 2);
        lineas.addRow(linea(hora, 1, 5));
        TestDB.MENSAJES.clear();
        assertFalse(guardar(venta, lineas));
        assertEquals("El número de documento ya fue ingresado.", TestDB.MENSAJES.get(0));
        assertEquals(1, TestDB.query("SELECT v FROM Ventas v WHERE v.iddocumento = :d", "d", manual).size());
    }
}
