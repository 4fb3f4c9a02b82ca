/*
 * The administration screens' models: rows loaded, added, changed and deleted, saved and read
 * back by a reload.
 */
package landelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import nescer.system.enu.TipoEstado;
import nescer.system.utl.GenCod;
import nescer.table.enu.DataState;
import nescer.table.mod.StructTable;

import landelin.ent.AsignacionCajas;
import landelin.ent.AsignacionDocs;
import landelin.ent.AsignacionPrecios;
import landelin.ent.AsignacionVehiculos;
import landelin.ent.Cajas;
import landelin.ent.Clientes;
import landelin.ent.Documentos;
import landelin.ent.GrupoUsuarios;
import landelin.ent.Parqueos;
import landelin.ent.Permisos;
import landelin.ent.Precios;
import landelin.ent.Servicios;
import landelin.ent.Usuarios;
import landelin.ent.Vehiculos;
import landelin.bns.DetallePermisos;
import landelin.enu.TipoDTE;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoUsuario;
import landelin.frm.TablaForm;
import landelin.tbm.AsignacionCajasTableModel;
import landelin.tbm.AsignacionDocsTableModel;
import landelin.tbm.AsignacionPreciosTableModel;
import landelin.tbm.AsignacionVehiculosTableModel;
import landelin.tbm.DocumentosTableModel;
import landelin.tbm.PermisosRepTableModel;
import landelin.tbm.PermisosTableModel;
import landelin.tbm.ServiciosTableModel;
import landelin.tbm.UsuariosTableModel;

/**
 * Tests the administration table models against the test database that TestDB.emf sets up once for
 * the class. Each test adds rows with a DataState, edits cells through setValueAt or a real table
 * editor, calls Save, then reloads with cargarDatos and looks rows up by value with fila rather
 * than trusting the earlier index. Permission tests build a small menu bar whose items become the
 * rows of PermisosTableModel and check which grants are stored and which DataState each edit
 * leaves. Report permissions are checked through the code list the model writes into the group's
 * reportes field.
 */
public class AdministracionTest {

    @BeforeClass
    public static void setUp() throws Exception {
        TestDB.emf();
    }

    /**
     * First row whose cell in the column equals the value, or -1; value must not be null, since
     * equals is called on it.
     */
    private static int fila(javax.swing.table.TableModel model, int column, Object value) {
        for (int row = 0; row < model.getRowCount(); row++) {
            if (value.equals(model.getValueAt(row, column))) {
                return row;
            }
        }
        return -1;
    }

    @Test
    public void servicios() {
        ServiciosTableModel model = new ServiciosTableModel();
        model.cargarDatos();
        Servicios nuevo = new Servicios();
        // NEW marks the row for insertion on the next Save.
        model.addRow(nuevo, DataState.NEW);
        int row = model.getRowCount() - 1;
        model.setValueAt("S-LAV", row, 0);
        model.setValueAt("Lavado", row, 1);
        model.setValueAt("Lavado completo", row, 2);
        model.setValueAt(TipoEstado.HABILITADO, row, 3);
        model.Save();

        model.cargarDatos();
        // Found by code after a reload, proving the insert reached the database.
        row = fila(model, 0, "S-LAV");
        assertEquals("Lavado", model.getValueAt(row, 1));
        assertEquals(TipoEstado.HABILITADO, model.getValueAt(row, 3));
        model.setValueAt("Lavado y encerado", row, 1);
        model.Save();

        model.cargarDatos();
        row = fila(model, 0, "S-LAV");
        assertEquals("Lavado y encerado", model.getValueAt(row, 1));
        // The stored entity is taken from the model's raw rows to get the id that removeRow needs
        // to delete it.
        Servicios guardado = (Servicios) ((StructTable) TestDB.filas(model).get(row)).getObject();
        model.removeRow(row, guardado.getIdservicio());
        model.Save();
        model.cargarDatos();
        assertEquals(-1, fila(model, 0, "S-LAV"));
    }

    @Test
    public void usuariosGuardanLaClaveCifrada() {
        GrupoUsuarios grupo = new GrupoUsuarios();
        grupo.setDescripcion("Cajeros");
        grupo.setTipo(TipoUsuario.USUARIO);
        // The group is stored first so the new user can reference an existing entity.
        TestDB.persist(grupo);
        UsuariosTableModel model = new UsuariosTableModel();
        model.cargarDatos();
        model.addRow(new Usuarios(), DataState.NEW);
        int row = model.getRowCount() - 1;
        model.setValueAt("Ana Pérez", row, 0);
        model.setValueAt("ana", row, 1);
        model.setValueAt("secreta", row, 2);
        model.setValueAt(grupo, row, 3);
        model.setValueAt(TipoEstado.HABILITADO, row, 4);
        model.Save();

        Usuarios ana = (Usuarios) TestDB.query("SELECT u FROM Usuarios u WHERE u.usuario = :u", "u", "ana").get(0);
        // The stored password is the GenCod encoding of the typed text, not the text itself.
        assertEquals(GenCod.Code("secreta", false), ana.getClave());
        assertFalse("secreta".equals(ana.getClave()));
        assertEquals(grupo, ana.getGrupo());

        model.cargarDatos();
        row = fila(model, 1, "ana");
        // Writes the shown value back unchanged; the stored password must still be the single
        // encoding, not an encoding of it.
        model.setValueAt(model.getValueAt(row, 2), row, 2);
        model.Save();
        ana = (Usuarios) TestDB.query("SELECT u FROM Usuarios u WHERE u.usuario = :u", "u", "ana").get(0);
        assertEquals(GenCod.Code("secreta", false), ana.getClave());
    }

    @Test
    public void documentos() {
        DocumentosTableModel model = new DocumentosTableModel();
        model.cargarDatos();
        Documentos documento = new Documentos();
        documento.setDescripcion("Recibo");
        documento.setTipo(TipoDocumento.VENTA);
        documento.setEstado(TipoEstado.HABILITADO);
        model.addRow(documento, DataState.NEW);
        int row = model.getRowCount() - 1;
        // Columns are found by field name so the test does not depend on their positions.
        int tipodte = columna(model, "tipodte");
        model.setValueAt(TipoDTE.FACT, row, tipodte);
        // Choosing the DTE type also sets the document's description to that type's description.
        assertEquals(TipoDTE.FACT.getDescripcion(), documento.getDescripcion());
        // A TablaForm supplies a real JTable so correlativo and maxLines go through text editors,
        // whose conversion yields the Long and Integer checked after reload.
        JTable tabla = new TablaForm(null, "Documentos", model).getTabla();
        escribir(tabla, row, columna(model, "correlativo"), "500");
        escribir(tabla, row, columna(model, "maxLines"), "20");
        model.Save();

        model.cargarDatos();
        int descripcion = columna(model, "descripcion");
        row = fila(model, descripcion, TipoDTE.FACT.getDescripcion());
        assertEquals(TipoDTE.FACT, model.getValueAt(row, tipodte));
        assertEquals(500L, model.getValueAt(row, columna(model, "correlativo")));
        assertEquals(20, model.getValueAt(row, columna(model, "maxLines")));
        // The document type is read-only once the row is stored.
        assertFalse(model.isCellEditable(row, columna(model, "tipo")));
        Documentos guardado = (Documentos) ((StructTable) TestDB.filas(model).get(row)).getObject();
        model.removeRow(row, guardado.getIddocumento());
        model.Save();
        model.cargarDatos();
        assertEquals(-1, fila(model, descripcion, TipoDTE.FACT.getDescripcion()));
    }

    /**
     * Types into a cell the way a user would: start editing, set the editor's text field, then
     * commit; each step is asserted so a refused edit fails the test.
     */
    private static void escribir(JTable tabla, int row, int column, String texto) {
        assertTrue(tabla.editCellAt(row, column));
        ((JTextField) tabla.getEditorComponent()).setText(texto);
        assertTrue(tabla.getCellEditor().stopCellEditing());
    }

    private static int columna(nescer.table.mod.DynamicTableModel model, String campo) {
        for (int column = 0; column < model.getColumnCount(); column++) {
            if (campo.equals(model.getColumnField(column))) {
                return column;
            }
        }
        // An unknown field throws, so a renamed field fails the test at once.
        throw new IllegalArgumentException(campo);
    }

    @Test
    public void preciosPorServicio() {
        Servicios servicio = new Servicios();
        servicio.setCodigo("S-HORA");
        servicio.setDescripcion("Hora");
        servicio.setEstado(TipoEstado.HABILITADO);
        Precios precio = new Precios();
        precio.setDescripcion("Normal");
        // Service and price are stored directly, since the assignment only references them.
        TestDB.persist(servicio, precio);

        AsignacionPreciosTableModel model = new AsignacionPreciosTableModel();
        model.cargarDatos();
        AsignacionPrecios asignacion = new AsignacionPrecios();
        asignacion.setServicio(servicio);
        // The third argument is the row's filter, the service id, which the reload below finds in
        // column 0.
        model.addRow(asignacion, DataState.NEW, servicio.getIdservicio().toString());
        int row = model.getRowCount() - 1;
        model.setValueAt(precio, row, 1);
        // Numeric cells take text and the model converts it; 10.5 reads back as a Double.
        model.setValueAt("10.5", row, 2);
        model.setValueAt("1", row, 3);
        model.setValueAt(true, row, 4);
        model.Save();

        model.cargarDatos();
        row = fila(model, 0, servicio.getIdservicio().toString());
        assertEquals(10.5, (Double) model.getValueAt(row, 2), 0.001);
        model.setValueAt("12", row, 2);
        model.Save();
        model.clearData();
        // addPrecio rebuilds the rows for that one service, showing the updated price as its only
        // row.
        model.addPrecio(servicio);
        assertEquals(1, model.getRowCount());
        assertEquals(12.0, (Double) model.getValueAt(0, 2), 0.001);
    }

    @Test
    public void cajasDocumentosYVehiculos() {
        Parqueos parqueo = new Parqueos();
        parqueo.setDescripcion("Parqueo Norte");
        parqueo.setEstado(TipoEstado.HABILITADO);
        Cajas caja = new Cajas();
        caja.setDescripcion("Caja Norte");
        caja.setEstado(TipoEstado.HABILITADO);
        Documentos documento = new Documentos();
        documento.setDescripcion("Ticket Norte");
        documento.setTipo(TipoDocumento.VENTA);
        documento.setEstado(TipoEstado.HABILITADO);
        Clientes cliente = new Clientes();
        cliente.setNit("555");
        cliente.setNombre("Cliente Norte");
        Vehiculos vehiculo = new Vehiculos();
        vehiculo.setPlaca("P-123ABC");
        TestDB.persist(parqueo, caja, documento, cliente, vehiculo);

        AsignacionCajasTableModel cajas = new AsignacionCajasTableModel();
        cajas.cargarDatos();
        AsignacionCajas plantilla = new AsignacionCajas();
        plantilla.setCaja(caja);
        // An EMPTY template row carrying the register lets getNewObject build an assignment for
        // the lot; the template is then removed and the built object added as NEW.
        cajas.addRow(plantilla, DataState.EMPTY, "x");
        AsignacionCajas nueva = (AsignacionCajas) cajas.getNewObject(parqueo, cajas.getRowCount() - 1);
        cajas.removeRow(cajas.getRowCount() - 1, null);
        cajas.addRow(nueva, DataState.NEW, "p");
        cajas.Save();
        assertEquals(1, TestDB.query("SELECT a FROM AsignacionCajas a WHERE a.idparqueo = :p", "p", parqueo).size());
        cajas.cargarDatos();
        // Every reloaded row gets filter p so removeObject finds the assignment under that filter.
        for (int row = 0; row < cajas.getRowCount(); row++) {
            ((StructTable) TestDB.filas(cajas).get(row)).setIdfiltro("p");
        }
        cajas.removeObject("p", nueva);
        cajas.Save();
        assertTrue(TestDB.query("SELECT a FROM AsignacionCajas a WHERE a.idparqueo = :p", "p", parqueo).isEmpty());

        AsignacionDocsTableModel docs = new AsignacionDocsTableModel(AsignacionDocs.class);
        docs.cargarDatos();
        docs.addRow(new AsignacionDocs(), DataState.NEW);
        int row = docs.getRowCount() - 1;
        docs.setValueAt(documento, row, 0);
        docs.setValueAt(caja, row, 1);
        docs.setValueAt(parqueo, row, 2);
        docs.setValueAt(true, row, 3);
        docs.Save();
        docs.cargarDatos();
        row = fila(docs, 1, caja);
        assertEquals(documento, docs.getValueAt(row, 0));
        assertEquals(true, docs.getValueAt(row, 3));

        AsignacionVehiculosTableModel vehiculos = new AsignacionVehiculosTableModel();
        vehiculos.cargarDatos();
        AsignacionVehiculos asignacion = new AsignacionVehiculos();
        asignacion.setVehiculo(vehiculo);
        vehiculos.addRow(asignacion, DataState.NEW, "v");
        vehiculos.setValueAt(cliente, vehiculos.getRowCount() - 1, 2);
        // Setting the client fills column 1 with the client's NIT at once, before any save.
        assertEquals("555", vehiculos.getValueAt(vehiculos.getRowCount() - 1, 1));
        vehiculos.Save();
        vehiculos.cargarDatos();
        assertTrue(fila(vehiculos, 2, "Cliente Norte") >= 0);
    }

    /**
     * One menu with one submenu of three named items; the permission model turns them into three
     * rows, servicios, precios and usuarios in that order.
     */
    private static JMenuBar menu() {
        JMenuBar bar = new JMenuBar();
        JMenu task = new JMenu("Catálogos");
        JMenu band = new JMenu("Servicios");
        for (String name : new String[]{"servicios", "precios", "usuarios"}) {
            JMenuItem item = new JMenuItem(name.toUpperCase());
            item.setName(name);
            band.add(item);
        }
        task.add(band);
        bar.add(task);
        return bar;
    }

    private static GrupoUsuarios grupo(String descripcion) {
        GrupoUsuarios grupo = new GrupoUsuarios();
        grupo.setDescripcion(descripcion);
        grupo.setTipo(TipoUsuario.USUARIO);
        return TestDB.persist(grupo);
    }

    private static PermisosTableModel permisos(GrupoUsuarios grupo) {
        PermisosTableModel model = new PermisosTableModel(menu());
        model.cargarDatos();
        DetallePermisos detalle = new DetallePermisos();
        detalle.setPermiso(new Permisos());
        detalle.getPermiso().setGrupo(grupo);
        // The EMPTY row carries the group and its id as filter; the tests read that group's grants
        // from the rows this yields.
        model.addRow(detalle, DataState.EMPTY, grupo.getIdgrupo().toString());
        return model;
    }

    @Test
    public void permisosDeUnGrupo() {
        GrupoUsuarios grupo = grupo("Permisos A");
        PermisosTableModel model = permisos(grupo);
        assertEquals(3, model.getRowCount());
        model.setValueAt(true, 0, 2);
        model.setValueAt(true, 1, 2);
        model.Save();

        model = permisos(grupo);
        assertEquals(true, model.getValueAt(0, 2));
        assertEquals(true, model.getValueAt(1, 2));
        assertEquals(false, model.getValueAt(2, 2));
        // Revokes row 0 after the reload, so only the precios grant stays stored.
        model.setValueAt(false, 0, 2);
        model.Save();
        List<?> guardados = TestDB.query("SELECT p FROM Permisos p WHERE p.idgrupo = :g", "g", grupo);
        assertEquals(1, guardados.size());
        assertEquals("precios", ((Permisos) guardados.get(0)).getPermiso());
    }

    @Test
    public void estadosDePermisos() {
        GrupoUsuarios grupo = grupo("Permisos B");
        PermisosTableModel model = permisos(grupo);
        List<DataState> estados = new ArrayList<>();
        model.setValueAt(true, 0, 2);
        estados.add(((StructTable) TestDB.filas(model).get(0)).getState());
        model.setValueAt(false, 0, 2);
        estados.add(((StructTable) TestDB.filas(model).get(0)).getState());
        model.setValueAt(true, 1, 2);
        model.Save();
        model = permisos(grupo);
        model.setValueAt(false, 1, 2);
        estados.add(((StructTable) TestDB.filas(model).get(1)).getState());
        model.setValueAt(true, 1, 2);
        estados.add(((StructTable) TestDB.filas(model).get(1)).getState());
        // Granting an unsaved row makes it NEW and undoing that makes it EMPTY; revoking a stored
        // grant makes it UPDATE and restoring it makes it NONE, so nothing unchanged is written.
        assertEquals(java.util.Arrays.asList(DataState.NEW, DataState.EMPTY, DataState.UPDATE, DataState.NONE), estados);
        model.Save();
        assertEquals(1, TestDB.query("SELECT p FROM Permisos p WHERE p.idgrupo = :g", "g", grupo).size());
    }

    @Test
    public void permisosDeReportes() {
        GrupoUsuarios grupo = grupo("Reportes A");
        PermisosRepTableModel model = new PermisosRepTableModel();
        model.cargarDatos();
        // Selects the group whose reportes field the model edits.
        model.changeRow(new StructTable(grupo, DataState.NONE));
        int filas = model.getRowCount();
        assertTrue(filas >= 6);
        model.setValueAt(true, 0, 2);
        model.setValueAt(true, 1, 2);
        model.setValueAt(true, filas - 1, 2);
        // Read before Save: the checks have already written the code list into the group object,
        // and Save must store that same text.
        String reportes = grupo.getReportes();
        model.Save();

        GrupoUsuarios leido = (GrupoUsuarios) TestDB.query("SELECT g FROM GrupoUsuarios g WHERE g.descripcion = :d", "d", "Reportes A").get(0);
        assertEquals(reportes, leido.getReportes());
        // Codes are a capital letter followed by digits, joined by commas.
        assertTrue(reportes.matches("[A-Z]\\d+(,[A-Z]\\d+)*"));
        PermisosRepTableModel otro = new PermisosRepTableModel();
        otro.cargarDatos();
        otro.changeRow(new StructTable(leido, DataState.NONE));
        for (int row = 0; row < filas; row++) {
            assertEquals(row == 0 || row == 1 || row == filas - 1, otro.getValueAt(row, 2));
        }

        for (int row = 0; row < filas; row++) {
            // Unchecks every report; the field is then stored as null.
            otro.setValueAt(false, row, 2);
        }
        otro.Save();
        leido = (GrupoUsuarios) TestDB.query("SELECT g FROM GrupoUsuarios g WHERE g.descripcion = :d", "d", "Reportes A").get(0);
        assertNull(leido.getReportes());
    }
}
