/*
 * Cash: ParkingTools' balances against the movements entered, and the denominations list.
 */
package landelin;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import landelin.bns.DenominacionMoneda;
import landelin.ent.Cajas;
import landelin.enu.TipoPago;
import landelin.tbm.SearchMovCajaTableModel;
import landelin.utl.ParkingTools;

/**
 * Checks cash-box balances and the denominations list against the shared test database, opened
 * once for the class. The saldos test stores one box with three movements on consecutive days,
 * reads the balance before and at a date, then loads two movement searches filtered by payment
 * type. The denominaciones test checks the list's size, its first entry and that its values fall
 * strictly.
 */
public class CajaTest {

    @BeforeClass
    public static void setUp() throws Exception {
        // Opens the shared EntityManagerFactory on first use; any later call from another test
        // class returns the same factory.
        TestDB.emf();
    }

    @Test
    public void saldos() throws Exception {
        Cajas caja = new Cajas();
        caja.setDescripcion("Caja Saldos");
        TestDB.persist(caja);
        // The movements are +200 on 1 January, -80.255 on 2 January and +10 on 3 January, each at
        // midnight; the year 2032 keeps them apart from the 2031 movements ReportesTest stores in
        // the same database.
        TestDB.persist(ReportesTest.mov(caja, "2032-01-01", 200, 0), ReportesTest.mov(caja, "2032-01-02", 0, 80.255),
                ReportesTest.mov(caja, "2032-01-03", 10, 0));
        // getSaldoCajaAnt counts only movements before the date: on 1 January nothing counts, so
        // 0, and on 2 January only the 200 counts.
        assertEquals(0.0, ParkingTools.getSaldoCajaAnt(caja, ReportesTest.fecha("2032-01-01 00:00")), 0.001);
        assertEquals(200.0, ParkingTools.getSaldoCajaAnt(caja, ReportesTest.fecha("2032-01-02 00:00")), 0.001);
        // getSaldoCajaAct also counts the day itself: 200 - 80.255 = 119.745, which is expected as
        // 119.74, and later 119.745 + 10 as 129.74, so the expected values assume a balance
        // reduced to two decimals.
        assertEquals(119.74, ParkingTools.getSaldoCajaAct(caja, ReportesTest.fecha("2032-01-02 00:00")), 0.001);
        assertEquals(129.74, ParkingTools.getSaldoCajaAct(caja, ReportesTest.fecha("2032-12-31 00:00")), 0.001);

        SearchMovCajaTableModel egresos = new SearchMovCajaTableModel();
        // Each search model is loaded fresh; the expected single row depends on no other test
        // storing a movement of that type on that day.
        egresos.cargarDatos(ReportesTest.fecha("2032-01-01 00:00"), TipoPago.EGRESO);
        assertEquals(1, egresos.getRowCount());
        SearchMovCajaTableModel ingresos = new SearchMovCajaTableModel();
        ingresos.cargarDatos(ReportesTest.fecha("2032-01-02 00:00"), TipoPago.INGRESO);
        assertEquals(1, ingresos.getRowCount());
    }

    @Test
    public void denominaciones() {
        List<DenominacionMoneda> lista = ParkingTools.getDenominacionList();
        // There are exactly 12 denominations, and the list starts with id 12, whose value
        // getDenominacion(12) gives as 200.
        assertEquals(12, lista.size());
        assertEquals(12, lista.get(0).getIddenominacion());
        assertEquals(200.0, ParkingTools.getDenominacion(12).getValor(), 0.001);
        // Pairwise check from the second entry on: each value must be strictly below the one
        // before, so no two denominations may share a value.
        for (int i = 1; i < lista.size(); i++) {
            assertEquals(true, lista.get(i - 1).getValor() > lista.get(i).getValor());
        }
    }
}
