/*
 * A POS sale through VentaSpanModel and DetalleVentaTableModel saved by VentaJPA, with the
 * document's numbering; annulled and deleted; refusals of an empty sale and of a taken number.
 */
package landelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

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
import landelin.spm.VentaSpanModel;
import landelin.tbm.DetalleVentaTableModel;
import landelin.tbm.SearchVentasTableModel;

public class VentaTest {

    private static Servicios hora;
    private static Servicios lavado;
    private static Clientes cliente;
    private static Usuarios cajero;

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
        cajero = TestDB.usuario("ventas", "v", TipoUsuario.SUPERVISOR);
    }

    private static Servicios servicio(String codigo, String descripcion) {
        Servicios servicio = new Servicios();
        servicio.setCodigo(codigo);
        servicio.setDescripcion(descripcion);
        servicio.setEstado(TipoEstado.HABILITADO);
        return TestDB.persist(servicio);
    }

    private static Documentos documento(String descripcion, long correlativo) {
        Documentos documento = new Documentos();
        documento.setDescripcion(descripcion);
        documento.setCorrelativo(correlativo);
        documento.setTipo(TipoDocumento.VENTA);
        documento.setEstado(TipoEstado.HABILITADO);
        return TestDB.persist(documento);
    }

    private static DetalleVenta linea(Servicios servicio, double cantidad, double precio) {
        DetalleVenta detalle = new DetalleVenta();
        detalle.setServicio(servicio);
        detalle.setCantidad(cantidad);
        detalle.setPrecio(precio);
        detalle.setMontoPrecio(cantidad * precio);
        return detalle;
    }

    private static boolean guardar(VentaSpanModel venta, DetalleVentaTableModel lineas) {
        VentaJPA jpa = new VentaJPA(DBM.getEntityManagerFactory());
        jpa.setSaveData(venta.getVenta(), lineas.getDetalleList(), null);
        return jpa.saveData();
    }

    private static VentaSpanModel nueva(Documentos documento, DetalleVentaTableModel lineas) {
        VentaSpanModel venta = new VentaSpanModel();
        venta.setValueAt(documento, 0, 1);
        venta.setValueAt("4455-6", 1, 1);
        lineas.clearData();
        lineas.setVenta(venta.getVenta());
        return venta;
    }

    @Test
    public void ventaGuardadaAnuladaYEliminada() {
        Sesion.getInstance().setUsuario(cajero);
        try {
            Documentos documento = documento("Factura POS", 100);
            DetalleVentaTableModel lineas = new DetalleVentaTableModel();
            VentaSpanModel venta = nueva(documento, lineas);
            assertEquals(100L, venta.getValueAt(0, 2));
            assertEquals("Marta Gómez", venta.getValueAt(1, 3));
            venta.setValueAt(hora, 2, 1);
            venta.setValueAt("2", 2, 4);
            lineas.addRow(linea(venta.getServicio(), venta.getCantidad(), 15));
            lineas.addRow(linea(lavado, 1, 40));
            assertEquals(70.0, lineas.getTotalPrecio(), 0.001);
            assertTrue(guardar(venta, lineas));

            Ventas guardada = (Ventas) TestDB.query("SELECT v FROM Ventas v WHERE v.iddocumento = :d", "d", documento).get(0);
            assertEquals(Long.valueOf(100), guardada.getNumero());
            assertEquals(TipoEstadoOpe.OPERADO, guardada.getEstado());
            assertEquals(cliente, guardada.getCliente());
            List<?> detalle = TestDB.query("SELECT d FROM DetalleVenta d WHERE d.idventa = :v ORDER BY d.orden", "v", guardada);
            assertEquals(2, detalle.size());
            assertEquals(hora, ((DetalleVenta) detalle.get(0)).getServicio());
            Documentos leido = (Documentos) TestDB.query("SELECT d FROM Documentos d WHERE d = :d", "d", documento).get(0);
            assertEquals(101, leido.getCorrelativo());

            SearchVentasTableModel buscar = new SearchVentasTableModel();
            buscar.setDocumento(documento);
            buscar.cargarDatos();
            assertEquals(1, buscar.getRowCount());

            VentaJPA jpa = new VentaJPA(DBM.getEntityManagerFactory());
            jpa.setDeleteData(guardada);
            assertTrue(jpa.annulData());
            guardada = (Ventas) TestDB.query("SELECT v FROM Ventas v WHERE v.iddocumento = :d", "d", documento).get(0);
            assertEquals(TipoEstadoOpe.ANULADO, guardada.getEstado());
            jpa.setDeleteData(guardada);
            assertTrue(jpa.deleteData());
            assertTrue(TestDB.query("SELECT v FROM Ventas v WHERE v.iddocumento = :d", "d", documento).isEmpty());
            assertTrue(TestDB.query("SELECT d FROM DetalleVenta d WHERE d.idventa = :v", "v", guardada).isEmpty());
        } finally {
            Sesion.getInstance().setUsuario(null);
        }
    }

    @Test
    public void ventaSinLineasRechazada() {
        Documentos documento = documento("Factura Vacía", 1);
        DetalleVentaTableModel lineas = new DetalleVentaTableModel();
        VentaSpanModel venta = nueva(documento, lineas);
        TestDB.MENSAJES.clear();
        assertFalse(guardar(venta, lineas));
        assertTrue(TestDB.MENSAJES.get(0).contains("Debe agregar un detalle a la operación"));
        assertTrue(TestDB.query("SELECT v FROM Ventas v WHERE v.iddocumento = :d", "d", documento).isEmpty());
    }

    @Test
    public void numeroOcupado() {
        Documentos conCorrelativo = documento("Serie A", 10);
        DetalleVentaTableModel lineas = new DetalleVentaTableModel();
        VentaSpanModel venta = nueva(conCorrelativo, lineas);
        lineas.addRow(linea(hora, 1, 5));
        assertTrue(guardar(venta, lineas));
        venta = nueva(conCorrelativo, lineas);
        venta.setValueAt("10", 0, 2);
        lineas.addRow(linea(hora, 1, 5));
        assertTrue(guardar(venta, lineas));
        assertEquals(Long.valueOf(11), venta.getVenta().getNumero());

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
