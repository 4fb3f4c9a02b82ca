/*
 * The report models compute their rows from the data entered.
 */
package landelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

import nescer.system.enu.TipoEstado;

import landelin.ent.AsignacionPrecios;
import landelin.ent.Cajas;
import landelin.ent.Clientes;
import landelin.ent.MovCaja;
import landelin.ent.Parqueos;
import landelin.ent.Precios;
import landelin.ent.Registros;
import landelin.ent.Servicios;
import landelin.ent.Terminales;
import landelin.ent.Usuarios;
import landelin.ent.Vehiculos;
import landelin.enu.TipoEstadoDoc;
import landelin.enu.TipoUsuario;
import landelin.rpt.BitacoraTM;
import landelin.rpt.ClientesTM;
import landelin.rpt.MovCajaTM;
import landelin.rpt.PreciosDescripcionTM;
import landelin.rpt.PreciosTM;
import landelin.rpt.RegistrosTM;
import landelin.utl.ParkingTools;

/**
 * Stores rows and loads report table models to check the values they compute. It also holds
 * helpers that other test classes reuse: fecha parses a date, mov builds a cash movement and
 * asignacion builds a price assignment. fila and columna find a row by a cell value and a column
 * by its header. This way the checks do not depend on the other rows in the shared database.
 */
public class ReportesTest {

    @BeforeClass
    public static void setUp() throws Exception {
        TestDB.emf();
    }

    /**
     * Parses with the pattern "yyyy-MM-dd HH:mm" in the default time zone; a text without a time
     * throws ParseException, which is why mov appends " 00:00".
     */
    static Date fecha(String texto) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(texto);
    }

    /**
     * Returns the first row whose cell in the column equals value, or -1; value must not be null.
     */
    private static int fila(TableModel model, int column, Object value) {
        for (int row = 0; row < model.getRowCount(); row++) {
            if (value.equals(model.getValueAt(row, column))) {
                return row;
            }
        }
        return -1;
    }

    @Test
    public void bitacora() throws Exception {
        Usuarios usuario = TestDB.usuario("bitacora", "x", TipoUsuario.USUARIO);
        Sesion.getInstance().setUsuario(usuario);
        try {
            // Logged while the new user is the session user, so the entry carries "bitacora"; the
            // finally block clears the session user even if logging fails.
            ParkingTools.guardarBitacora(7, Servicios.class, "Cambio de precio");
        } finally {
            Sesion.getInstance().setUsuario(null);
        }
        BitacoraTM model = new BitacoraTM();
        Date hoy = Sistema.getInstance().getDate();
        // Loads from today to today by Sistema's date, the day the entry was just written.
        model.cargarDatos(hoy, hoy);
        // The description is in column 4 and the user name in column 2.
        int row = fila(model, 4, "Cambio de precio");
        assertTrue(row >= 0);
        assertEquals("bitacora", model.getValueAt(row, 2));
    }

    @Test
    public void registros() throws Exception {
        Parqueos parqueo = new Parqueos();
        parqueo.setDescripcion("Parqueo Sur");
        Vehiculos vehiculo = new Vehiculos();
        vehiculo.setPlaca("P-777XYZ");
        // Two records share one parking lot and vehicle, one in March and one in April.
        Registros dentro = new Registros();
        dentro.setParqueo(parqueo);
        dentro.setVehiculo(vehiculo);
        dentro.setFecha(fecha("2031-03-10 00:00"));
        dentro.setEntrada(fecha("2031-03-10 08:15"));
        dentro.setEstado(TipoEstadoDoc.EN_COBRO);
        Registros fuera = new Registros();
        fuera.setParqueo(parqueo);
        fuera.setVehiculo(vehiculo);
        fuera.setFecha(fecha("2031-04-10 00:00"));
        fuera.setEntrada(fecha("2031-04-10 09:00"));
        fuera.setEstado(TipoEstadoDoc.EN_COBRO);
        TestDB.persist(parqueo, vehiculo, dentro, fuera);

        RegistrosTM model = new RegistrosTM();
        // Only the record of 10 March lies between 1 and 31 March, so one row; the April record
        // lies outside.
        model.cargarDatos(fecha("2031-03-01 00:00"), fecha("2031-03-31 00:00"));
        assertEquals(1, model.getRowCount());
        assertEquals("Parqueo Sur", model.getValueAt(0, 0));
        assertEquals("P-777XYZ", model.getValueAt(0, 4));
        // The rendered time depends on the locale; uppercasing and replacing "A. M." lets both
        // "08:15 AM" and "08:15 a. m." match.
        assertEquals("08:15 AM", String.valueOf(model.getValueAt(0, 5)).toUpperCase().replace("A. M.", "AM"));
    }

    @Test
    public void movimientosDeCajaConSaldos() throws Exception {
        Cajas caja = new Cajas();
        caja.setDescripcion("Caja Reporte");
        TestDB.persist(caja);
        // Each movement is stored in its own transaction.
        TestDB.persist(mov(caja, "2031-05-01", 100, 0));
        TestDB.persist(mov(caja, "2031-05-02", 50, 0));
        TestDB.persist(mov(caja, "2031-05-02", 0, 30));
        TestDB.persist(mov(caja, "2031-05-03", 0, 5));

        MovCajaTM model = new MovCajaTM();
        // The range is 2 to 3 May for this box only.
        model.cargarDatos(fecha("2031-05-02 00:00"), fecha("2031-05-03 00:00"), caja, null);
        // Worked: the first row carries the opening balance, 100 from 1 May, then the running
        // balance in column 7 goes +50 = 150, -30 = 120, -5 = 115, giving four rows.
        assertEquals(4, model.getRowCount());
        assertEquals(100.0, ((Number) model.getValueAt(0, 7)).doubleValue(), 0.001);
        assertEquals(150.0, ((Number) model.getValueAt(1, 7)).doubleValue(), 0.001);
        assertEquals(120.0, ((Number) model.getValueAt(2, 7)).doubleValue(), 0.001);
        assertEquals(115.0, ((Number) model.getValueAt(3, 7)).doubleValue(), 0.001);
    }

    /**
     * Builds an unsaved movement at midnight of dia, given as "yyyy-MM-dd", with a description
     * made from the day; callers persist it.
     */
    static MovCaja mov(Cajas caja, String dia, double ingreso, double egreso) throws Exception {
        MovCaja mov = new MovCaja();
        mov.setCaja(caja);
        mov.setFecha(fecha(dia + " 00:00"));
        mov.setDescripcion("Movimiento " + dia);
        mov.setIngreso(ingreso);
        mov.setEgreso(egreso);
        return mov;
    }

    @Test
    public void clientes() {
        Clientes activo = new Clientes();
        activo.setNit("9090");
        activo.setNombre("Zoila Activa");
        activo.setEstado(landelin.enu.TipoEstadoC.HABILITADO);
        Clientes inactivo = new Clientes();
        inactivo.setNit("9191");
        inactivo.setNombre("Zoila Inactiva");
        inactivo.setEstado(landelin.enu.TipoEstadoC.DESHABILITADO);
        TestDB.persist(activo, inactivo);
        ClientesTM model = new ClientesTM();
        model.cargarDatos();
        // The NIT is in column 1; the enabled client is listed and the disabled one is not.
        assertTrue(fila(model, 1, "9090") >= 0);
        assertEquals(-1, fila(model, 1, "9191"));
    }

    @Test
    public void listasDePrecios() {
        Servicios servicio = new Servicios();
        servicio.setCodigo("S-NOCHE");
        servicio.setDescripcion("Noche completa");
        servicio.setEstado(TipoEstado.HABILITADO);
        Precios normal = new Precios();
        normal.setDescripcion("Tarifa A");
        Precios socio = new Precios();
        socio.setDescripcion("Tarifa B");
        // The service, both prices and both assignments are stored in one transaction.
        TestDB.persist(servicio, normal, socio, asignacion(servicio, normal, 40), asignacion(servicio, socio, 30));

        PreciosTM lista = new PreciosTM();
        lista.cargarDatos();
        // PreciosTM has one row per service, with its code in column 1, and one column per price,
        // headed by the price's description.
        int row = fila(lista, 1, "S-NOCHE");
        assertEquals(40.0, (Double) lista.getValueAt(row, columna(lista, "Tarifa A")), 0.001);
        assertEquals(30.0, (Double) lista.getValueAt(row, columna(lista, "Tarifa B")), 0.001);

        PreciosDescripcionTM porDescripcion = new PreciosDescripcionTM();
        porDescripcion.cargarDatos();
        int filas = 0;
        // PreciosDescripcionTM has one row per service and price: code in column 0, price
        // description in column 2, value in column 3.
        for (row = 0; row < porDescripcion.getRowCount(); row++) {
            if ("S-NOCHE".equals(porDescripcion.getValueAt(row, 0))) {
                filas++;
                // Expects 40 for Tarifa A and 30 for any other price of this service.
                assertEquals("Tarifa A".equals(porDescripcion.getValueAt(row, 2)) ? 40.0 : 30.0, (Double) porDescripcion.getValueAt(row, 3), 0.001);
            }
        }
        assertEquals(2, filas);
    }

    /**
     * Finds a column by its header and throws IllegalArgumentException naming the header when none
     * matches.
     */
    private static int columna(TableModel model, String nombre) {
        for (int column = 0; column < model.getColumnCount(); column++) {
            if (nombre.equals(model.getColumnName(column))) {
                return column;
            }
        }
        throw new IllegalArgumentException(nombre);
    }

    /**
     * Builds an unsaved assignment with a minimum quantity of 1, marked as the default.
     */
    static AsignacionPrecios asignacion(Servicios servicio, Precios precio, double valor) {
        AsignacionPrecios asignacion = new AsignacionPrecios();
        asignacion.setServicio(servicio);
        asignacion.setPrecio(precio);
        asignacion.setValor(valor);
        asignacion.setCantidadMin(1d);
        asignacion.setPredeterminado(Boolean.TRUE);
        return asignacion;
    }
}
