/*
 * The administrator's main window. Its menu bar has three levels, task, band and item, and each
 * item's name is the permission key that Permisos rows hold; StarParking enables the items of the
 * user's group, and configurarRibbon then builds the ribbon from the menu as it stands. Each item
 * opens one screen, a TablaForm over one of the existing models.
 */
package landelin.frm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import nescer.system.enu.TipoEstado;
import nescer.table.enu.DataState;
import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import landelin.Sistema;
import landelin.bns.DetallePermisos;
import landelin.com.DBM;
import landelin.ent.AsignacionCajas;
import landelin.ent.AsignacionDocs;
import landelin.ent.AsignacionPrecios;
import landelin.ent.AsignacionVehiculos;
import landelin.ent.Cajas;
import landelin.ent.Documentos;
import landelin.ent.GrupoUsuarios;
import landelin.ent.Parqueos;
import landelin.ent.Permisos;
import landelin.ent.Servicios;
import landelin.ent.Usuarios;
import landelin.ent.Vehiculos;
import landelin.enu.TipoBusqueda;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoResolucion;
import landelin.rpt.BitacoraTM;
import landelin.rpt.ClientesTM;
import landelin.rpt.MovCajaTM;
import landelin.rpt.PreciosDescripcionTM;
import landelin.rpt.PreciosTM;
import landelin.rpt.RegistrosTM;
import landelin.tbm.AsignacionCajasTableModel;
import landelin.tbm.AsignacionDocsTableModel;
import landelin.tbm.AsignacionPreciosTableModel;
import landelin.tbm.AsignacionVehiculosTableModel;
import landelin.tbm.DocumentosTableModel;
import landelin.tbm.PermisosRepTableModel;
import landelin.tbm.PermisosTableModel;
import landelin.tbm.ReadParqueosTableModel;
import landelin.tbm.ReadServiciosTableModel;
import landelin.tbm.SearchClientesTableModel;
import landelin.tbm.ServiciosTableModel;
import landelin.tbm.UsuariosTableModel;
import landelin.utl.ParkingTools;

/**
 * Every click on an item builds a new screen, so screens share only the menu bar and the database;
 * the ribbon mirrors the menu and is not built here.
 */
public class MainForm extends JFrame {

    /**
     * Public because the permission logic reads it; the item names set in item() are the keys
     * matched against Permisos rows, so renaming a key string changes which permission enables the
     * item.
     */
    public JMenuBar jMenuBar = new JMenuBar();
    /**
     * The band that item() adds to; banda() replaces it, so items always go into the band created
     * last.
     */
    private JMenu banda;

    public MainForm() {
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // The order of these calls is the tree: tarea opens a top menu, banda opens a band in the
        // last top menu, and item adds to the last band, so moving a line moves the entry.
        tarea("Catálogos");
        banda("Catálogos");
        item("Servicios", "servicios", this::servicios);
        item("Usuarios", "usuarios", this::usuarios);
        item("Documentos", "documentos", this::documentos);
        tarea("Asignaciones");
        banda("Servicios");
        item("Precios por Servicio", "precios", this::precios);
        banda("Parqueos");
        item("Cajas por Parqueo", "cajas", this::cajas);
        item("Documentos por Caja", "docscaja", this::documentosCaja);
        banda("Clientes");
        item("Vehículos y Clientes", "vehiculos", this::vehiculos);
        tarea("Seguridad");
        banda("Permisos");
        item("Permisos", "permisos", this::permisos);
        item("Permisos de Reportes", "permisosrep", this::permisosReportes);
        tarea("Reportes");
        banda("Operaciones");
        // Each click creates a new report model, which reporteFechas then loads.
        item("Bitácora", "rptbitacora", () -> reporteFechas("Bitácora", new BitacoraTM()));
        item("Registros", "rptregistros", () -> reporteFechas("Registros", new RegistrosTM()));
        item("Movimientos de Caja", "rptmovcaja", this::movimientosCaja);
        banda("Catálogos");
        item("Clientes", "rptclientes", () -> {
            ClientesTM modelo = new ClientesTM();
            reporte("Clientes", modelo, modelo::cargarDatos);
        });
        item("Lista de Precios", "rptprecios", () -> {
            PreciosTM modelo = new PreciosTM();
            reporte("Lista de Precios", modelo, modelo::cargarDatos);
        });
        item("Precios por Descripción", "rptpreciosdesc", () -> {
            PreciosDescripcionTM modelo = new PreciosDescripcionTM();
            reporte("Precios por Descripción", modelo, modelo::cargarDatos);
        });
        tarea("Sistema");
        banda("Configuración");
        item("Datos del Sistema", "sistema", this::sistema);
        banda("Copias");
        item("Copia de Seguridad", "backup", DBM::generarCopia);
        item("Restaurar Copia", "restore", DBM::restaurarCopia);
        banda("Salir");
        item("Salir", "salir", () -> System.exit(0));
        // Only the menu bar is installed here; the ribbon comes later from configurarRibbon, after
        // items have been enabled or disabled.
        setJMenuBar(jMenuBar);
        setSize(1000, 600);
    }

    private void tarea(String texto) {
        jMenuBar.add(new JMenu(texto));
    }

    private void banda(String texto) {
        banda = new JMenu(texto);
        // getMenuCount() - 1 is the top menu that tarea added last; before any tarea call the
        // index is -1 and there is no menu to add to.
        jMenuBar.getMenu(jMenuBar.getMenuCount() - 1).add(banda);
    }

    private void item(String texto, String permiso, Runnable accion) {
        JMenuItem item = new JMenuItem(texto);
        // The name is the permission key; configurarRibbon copies it onto the matching button.
        item.setName(permiso);
        // The action runs on every activation, whether from the menu or from a ribbon button's
        // doClick.
        item.addActionListener(e -> accion.run());
        banda.add(item);
    }

    /**
     * A tab per task, a group per band and a button per item, sharing the item's action and
     * enabled state.
     */
    public void configurarRibbon() {
        // Reads the menu as it is at call time: items added afterwards get no button, while later
        // enabled changes still reach the buttons through the listener below.
        JTabbedPane ribbon = new JTabbedPane();
        for (MenuElement mtask : jMenuBar.getSubElements()) {
            // These casts hold because tarea, banda and item only add JMenu, JMenu and JMenuItem;
            // any other component placed in the menu would throw ClassCastException here.
            JMenu task = (JMenu) mtask;
            JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT));
            for (Component mband : task.getMenuComponents()) {
                JMenu band = (JMenu) mband;
                JPanel grupo = new JPanel();
                grupo.setBorder(BorderFactory.createTitledBorder(band.getText()));
                for (Component mbutton : band.getMenuComponents()) {
                    JMenuItem item = (JMenuItem) mbutton;
                    JButton boton = new JButton(item.getText());
                    boton.setName(item.getName());
                    // The button starts with the item's current enabled state, and the listener
                    // keeps it in step when permissions change it later.
                    boton.setEnabled(item.isEnabled());
                    item.addPropertyChangeListener("enabled", e -> boton.setEnabled(item.isEnabled()));
                    // doClick fires the item's own listener, so the action is defined once and the
                    // button follows the menu.
                    boton.addActionListener(e -> item.doClick());
                    grupo.add(boton);
                }
                tab.add(grupo);
            }
            ribbon.addTab(task.getText(), tab);
        }
        getContentPane().add(ribbon, BorderLayout.NORTH);
        // revalidate lays out the ribbon in a frame that may already be sized or showing.
        getContentPane().revalidate();
    }

    /**
     * The plain editable screen: Nuevo appends the supplier's object as a NEW row, Eliminar
     * removes the selected row and Guardar saves through the model. Data is loaded once, before
     * the caller adds editors and shows the form.
     */
    private TablaForm editable(String titulo, DynamicTableModel modelo, Supplier<Object> nuevo) {
        TablaForm form = new TablaForm(this, titulo, modelo);
        form.agregarBoton("Cargar", modelo::cargarDatos);
        form.agregarBoton("Nuevo", () -> modelo.addRow(nuevo.get(), DataState.NEW));
        form.agregarBoton("Eliminar", () -> {
            int row = form.getFila();
            // Only a non-negative row from getFila is removed; otherwise the click does nothing.
            if (row >= 0) {
                // The row's persistence identifier goes with the removal; for a row not yet saved
                // it is null.
                modelo.removeRow(row, DBM.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(modelo.getRowObject(row)));
            }
        });
        form.agregarBoton("Guardar", modelo::Save);
        modelo.cargarDatos();
        return form;
    }

    private void servicios() {
        // New services start enabled; column 3 is edited with the TipoEstado choices.
        TablaForm form = editable("Servicios", new ServiciosTableModel(), () -> {
            Servicios servicio = new Servicios();
            servicio.setEstado(TipoEstado.HABILITADO);
            return servicio;
        });
        form.setEditor(3, TipoEstado.values());
        form.setVisible(true);
    }

    private void usuarios() {
        TablaForm form = editable("Usuarios", new UsuariosTableModel(), () -> {
            Usuarios usuario = new Usuarios();
            usuario.setEstado(TipoEstado.HABILITADO);
            return usuario;
        });
        // Column 3 picks a group from a list read once when the screen opens; groups added
        // meanwhile appear only after the screen is reopened.
        form.setEditor(3, ParkingTools.getObjectList(GrupoUsuarios.class));
        form.setVisible(true);
    }

    private void documentos() {
        editable("Documentos", new DocumentosTableModel(), () -> {
            Documentos documento = new Documentos();
            documento.setTipo(TipoDocumento.VENTA);
            documento.setEstado(TipoEstado.HABILITADO);
            return documento;
        }).setVisible(true);
    }

    /**
     * The rows of a model whose filter column (0) holds the chosen object's id.
     */
    private static void filtrar(TablaForm form, JComboBox combo) {
        // With nothing selected, id is empty and the pattern becomes ^$, which matches only rows
        // whose column 0 is empty.
        String id = id(combo.getSelectedItem());
        TableRowSorter<TableModel> sorter = new TableRowSorter<>(form.getTabla().getModel());
        // The anchors make the match exact: id 1 gives ^1$, which keeps a row holding 1 and drops
        // rows holding 10 or 21.
        sorter.setRowFilter(RowFilter.regexFilter("^" + id + "$", 0));
        // A new sorter replaces the old one on every change, so any sort the user set is reset.
        form.getTabla().setRowSorter(sorter);
    }

    private static String id(Object objeto) {
        // Null gives empty text; otherwise the entity's identifier as text, so an Integer 7
        // becomes "7" and a null identifier becomes "null".
        return objeto == null ? "" : String.valueOf(DBM.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(objeto));
    }

    private static JComboBox combo(DynamicTableModel lista) {
        // The combo is a snapshot: the model is loaded once and its row objects are copied in,
        // shown through their toString.
        lista.cargarDatos();
        JComboBox combo = new JComboBox();
        for (int row = 0; row < lista.getRowCount(); row++) {
            combo.addItem(lista.getRowObject(row));
        }
        return combo;
    }

    private void precios() {
        // Rows are filtered by the service chosen here, matching its id against column 0.
        JComboBox servicios = combo(new ReadServiciosTableModel());
        AsignacionPreciosTableModel modelo = new AsignacionPreciosTableModel();
        TablaForm form = new TablaForm(this, "Precios por Servicio", modelo);
        form.agregarEntrada("Servicio:", servicios);
        form.setEditor(1, ParkingTools.getObjectList("precios"));
        form.agregarBoton("Cargar", modelo::cargarDatos);
        form.agregarBoton("Nuevo", () -> {
            AsignacionPrecios asignacion = new AsignacionPrecios();
            asignacion.setServicio((Servicios) servicios.getSelectedItem());
            // The new row gets the chosen service and its id text, in the same form that filtrar
            // compares against column 0.
            modelo.addRow(asignacion, DataState.NEW, id(asignacion.getServicio()));
        });
        form.agregarBoton("Eliminar", () -> {
            int row = form.getFila();
            if (row >= 0) {
                // Removal is keyed by the assignment's own id getter here, not by the persistence
                // identifier as in editable.
                modelo.removeRow(row, ((AsignacionPrecios) modelo.getRowObject(row)).getIdasignacion());
            }
        });
        form.agregarBoton("Guardar", modelo::Save);
        // Changing the service only re-filters; the loaded rows are not reloaded.
        servicios.addActionListener(e -> filtrar(form, servicios));
        modelo.cargarDatos();
        // Loading first and then filtering makes the form open on the first service's rows; with
        // no services the filter is ^$.
        filtrar(form, servicios);
        form.setVisible(true);
    }

    /**
     * An assignment screen: the rows of the chosen root (a lot or a vehicle), new rows for it,
     * a selected row's assignment copied to it, and rows removed from it.
     */
    private TablaForm asignaciones(String titulo, String etiqueta, JComboBox raices, DynamicTableModel modelo, Function<Object, Object> raizDe,
            Function<Object, Object> nueva, BiFunction<Object, Integer, Object> copia, BiConsumer<String, Object> quitar) {
        // raices supplies the roots, while raizDe, nueva, copia and quitar are the caller's
        // per-entity parts, so this method holds only the shared wiring.
        TablaForm form = new TablaForm(this, titulo, modelo);
        form.agregarEntrada(etiqueta, raices);
        // Each load writes the id of every row's root into column 0, since filtrar only looks at
        // column 0; without this step no row would match the chosen root.
        Runnable cargar = () -> {
            modelo.cargarDatos();
            for (int row = 0; row < modelo.getRowCount(); row++) {
                modelo.setValueAt(id(raizDe.apply(modelo.getRowObject(row))), row, 0);
            }
        };
        form.agregarBoton("Cargar", cargar);
        // With no root selected, nueva receives null and the row gets empty id text.
        form.agregarBoton("Nuevo", () -> modelo.addRow(nueva.apply(raices.getSelectedItem()), DataState.NEW, id(raices.getSelectedItem())));
        form.agregarBoton("Copiar", () -> {
            int row = form.getFila();
            if (row >= 0) {
                // copia gets the chosen root and the selected row's index and returns the object
                // to add as NEW under that root.
                modelo.addRow(copia.apply(raices.getSelectedItem(), row), DataState.NEW, id(raices.getSelectedItem()));
            }
        });
        form.agregarBoton("Eliminar", () -> {
            int row = form.getFila();
            if (row >= 0) {
                // quitar receives the root's id text and the row object rather than an index, and
                // does the removal itself.
                quitar.accept(id(raices.getSelectedItem()), modelo.getRowObject(row));
            }
        });
        form.agregarBoton("Guardar", modelo::Save);
        raices.addActionListener(e -> filtrar(form, raices));
        cargar.run();
        filtrar(form, raices);
        return form;
    }

    private void cajas() {
        AsignacionCajasTableModel modelo = new AsignacionCajasTableModel();
        TablaForm form = asignaciones("Cajas por Parqueo", "Parqueo:", combo(new ReadParqueosTableModel()), modelo,
                o -> ((AsignacionCajas) o).getParqueo(), parqueo -> {
                    AsignacionCajas asignacion = new AsignacionCajas();
                    asignacion.setParqueo((Parqueos) parqueo);
                    return asignacion;
                }, modelo::getNewObject, modelo::removeObject);
        // Lots are the roots; columns 1 and 2 take their choices from the box list and the
        // "terminales" list.
        form.setEditor(1, ParkingTools.getObjectList(Cajas.class));
        form.setEditor(2, ParkingTools.getObjectList("terminales"));
        form.setVisible(true);
    }

    private void documentosCaja() {
        // There is no root combo here: AsignacionDocs rows are edited in the plain editable
        // screen, with the document, box and lot chosen in columns 0 to 2.
        TablaForm form = editable("Documentos por Caja", new AsignacionDocsTableModel(AsignacionDocs.class), AsignacionDocs::new);
        form.setEditor(0, ParkingTools.getObjectList(Documentos.class));
        form.setEditor(1, ParkingTools.getObjectList(Cajas.class));
        form.setEditor(2, ParkingTools.getObjectList(Parqueos.class));
        form.setVisible(true);
    }

    private void vehiculos() {
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        JComboBox vehiculos;
        try {
            // Vehicles are read sorted by plate in a short-lived EntityManager that is closed in
            // finally; the combo shows each plate through toString.
            vehiculos = new JComboBox(em.createQuery("SELECT v FROM Vehiculos v ORDER BY v.placa").getResultList().toArray());
        } finally {
            em.close();
        }
        SearchClientesTableModel clientes = new SearchClientesTableModel();
        clientes.cargarDatos();
        // The client rows are copied into an array so that column 2 can offer them as choices.
        Object[] listaClientes = new Object[clientes.getRowCount()];
        for (int row = 0; row < listaClientes.length; row++) {
            listaClientes[row] = clientes.getRowObject(row);
        }
        AsignacionVehiculosTableModel modelo = new AsignacionVehiculosTableModel();
        TablaForm form = asignaciones("Vehículos y Clientes", "Vehículo:", vehiculos, modelo,
                o -> ((AsignacionVehiculos) o).getVehiculo(), vehiculo -> {
                    AsignacionVehiculos asignacion = new AsignacionVehiculos();
                    asignacion.setVehiculo((Vehiculos) vehiculo);
                    return asignacion;
                }, modelo::getNewObject, modelo::removeObject);
        form.setEditor(2, listaClientes);
        form.setVisible(true);
    }

    private void permisos() {
        JComboBox grupos = new JComboBox(ParkingTools.getObjectList(GrupoUsuarios.class));
        // The model gets the menu bar, whose item names are the permission keys.
        PermisosTableModel modelo = new PermisosTableModel(jMenuBar);
        TablaForm form = new TablaForm(this, "Permisos", modelo);
        form.agregarEntrada("Grupo:", grupos);
        Runnable cargar = () -> {
            modelo.cargarDatos();
            GrupoUsuarios grupo = (GrupoUsuarios) grupos.getSelectedItem();
            // After each load, one EMPTY row holding a blank Permisos for the chosen group is
            // appended with the group's id; with no group chosen, nothing is appended.
            if (grupo != null) {
                DetallePermisos detalle = new DetallePermisos();
                detalle.setPermiso(new Permisos());
                detalle.getPermiso().setGrupo(grupo);
                modelo.addRow(detalle, DataState.EMPTY, id(grupo));
            }
        };
        form.agregarBoton("Cargar", cargar);
        form.agregarBoton("Guardar", () -> {
            // Saving is followed by a reload, so the rows show what was stored and the blank row
            // is added again.
            modelo.Save();
            cargar.run();
        });
        grupos.addActionListener(e -> cargar.run());
        cargar.run();
        form.setVisible(true);
    }

    private void permisosReportes() {
        JComboBox grupos = new JComboBox(ParkingTools.getObjectList(GrupoUsuarios.class));
        PermisosRepTableModel modelo = new PermisosRepTableModel();
        TablaForm form = new TablaForm(this, "Permisos de Reportes", modelo);
        form.agregarEntrada("Grupo:", grupos);
        // Loaded once; changing the group only swaps the row's group through changeRow with state
        // NONE, and there is no Cargar button.
        modelo.cargarDatos();
        Runnable cambiar = () -> {
            if (grupos.getSelectedItem() != null) {
                modelo.changeRow(new StructTable(grupos.getSelectedItem(), DataState.NONE));
            }
        };
        form.agregarBoton("Guardar", modelo::Save);
        grupos.addActionListener(e -> cambiar.run());
        cambiar.run();
        form.setVisible(true);
    }

    private static Date inicioMes() {
        Calendar cal = Calendar.getInstance();
        // Starts from Sistema's date, not the machine clock, and sets day 1 while keeping the time
        // of day: a system date on day 17 becomes day 1 of the same month.
        cal.setTime(Sistema.getInstance().getDate());
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    private void reporte(String titulo, TableModel modelo, Runnable cargar) {
        TablaForm form = new TablaForm(this, titulo, modelo);
        form.agregarBoton("Cargar", cargar);
        cargar.run();
        form.setVisible(true);
    }

    private void reporteFechas(String titulo, TableModel modelo) {
        TablaForm form = new TablaForm(this, titulo, modelo);
        JTextField desde = form.agregarFecha("Desde:", inicioMes());
        JTextField hasta = form.agregarFecha("Hasta:", Sistema.getInstance().getDate());
        // The date fields are read on every load, so edits take effect on the next Cargar.
        Runnable cargar = () -> {
            // Only BitacoraTM and RegistrosTM may be passed: any other model falls into the
            // RegistrosTM cast and throws ClassCastException on load.
            if (modelo instanceof BitacoraTM) {
                ((BitacoraTM) modelo).cargarDatos(TablaForm.getFecha(desde), TablaForm.getFecha(hasta));
            } else {
                ((RegistrosTM) modelo).cargarDatos(TablaForm.getFecha(desde), TablaForm.getFecha(hasta));
            }
        };
        form.agregarBoton("Cargar", cargar);
        cargar.run();
        form.setVisible(true);
    }

    private void movimientosCaja() {
        MovCajaTM modelo = new MovCajaTM();
        TablaForm form = new TablaForm(this, "Movimientos de Caja", modelo);
        JComboBox cajas = new JComboBox(ParkingTools.getObjectList(Cajas.class));
        form.agregarEntrada("Caja:", cajas);
        JTextField desde = form.agregarFecha("Desde:", inicioMes());
        JTextField hasta = form.agregarFecha("Hasta:", Sistema.getInstance().getDate());
        // The chosen box is null when there are none; the fourth argument is always passed as
        // null.
        Runnable cargar = () -> modelo.cargarDatos(TablaForm.getFecha(desde), TablaForm.getFecha(hasta), (Cajas) cajas.getSelectedItem(), null);
        form.agregarBoton("Cargar", cargar);
        cargar.run();
        form.setVisible(true);
    }

    /**
     * Sistema's values, saved with saveData.
     */
    private void sistema() {
        Sistema sistema = Sistema.getInstance();
        // The dialog is modal, so setVisible at the end blocks until it is closed.
        JDialog dialogo = new JDialog(this, "Datos del Sistema", true);
        JPanel campos = new JPanel(new GridLayout(0, 2, 5, 5));
        // Each campo call adds a label and a field, so the call order is the display order in the
        // two-column grid.
        JTextField empresa = campo(campos, "Empresa:", sistema.getNombreEmpresa());
        JTextField decimalesp = campo(campos, "Decimales de precio:", sistema.getDecimalesPre());
        JTextField decimalesc = campo(campos, "Decimales de cantidad:", sistema.getDecimalesCan());
        JTextField redondeo = campo(campos, "Redondeo de precio:", sistema.getRedondeoPrecio());
        JComboBox busqueda = new JComboBox(TipoBusqueda.values());
        busqueda.setSelectedItem(sistema.getTipoBusqueda());
        campos.add(new JLabel("Búsqueda:"));
        campos.add(busqueda);
        JComboBox resolucion = new JComboBox(TipoResolucion.values());
        resolucion.setSelectedItem(sistema.getTipoResolucion());
        campos.add(new JLabel("Resoluciones:"));
        campos.add(resolucion);
        JTextField iva = campo(campos, "IVA:", sistema.getIVA());
        JTextField servidor = campo(campos, "Servidor remoto:", sistema.getServerRemoto());
        JTextField informes = campo(campos, "Carpeta de informes:", sistema.getPathInformes());
        JTextField tiempoadv = campo(campos, "Tiempo de advertencia:", sistema.getTiempoAdv());
        JTextField tiempopag = campo(campos, "Tiempo de pago:", sistema.getTiempoPago());
        JTextField puerto = campo(campos, "Puerto:", sistema.getPuerto());
        JButton guardar = new JButton("Guardar");
        guardar.addActionListener(e -> {
            // The setters run one by one: a number that fails to parse stops the chain after the
            // earlier values are already set on the Sistema instance, saveData is skipped and the
            // dialog stays open.
            try {
                sistema.setNombreEmpresa(empresa.getText());
                // Numeric fields are trimmed before parsing; text fields are stored as typed.
                sistema.setDecimalesPre(Integer.valueOf(decimalesp.getText().trim()));
                sistema.setDecimalesCan(Integer.valueOf(decimalesc.getText().trim()));
                sistema.setRedondeoPrecio(Double.valueOf(redondeo.getText().trim()));
                sistema.setTipoBusqueda((TipoBusqueda) busqueda.getSelectedItem());
                sistema.setTipoResolucion((TipoResolucion) resolucion.getSelectedItem());
                sistema.setIVA(Double.valueOf(iva.getText().trim()));
                sistema.setServerRemoto(servidor.getText());
                sistema.setPathInformes(informes.getText());
                sistema.setTiempoAdv(Integer.valueOf(tiempoadv.getText().trim()));
                sistema.setTiempoPago(Integer.valueOf(tiempopag.getText().trim()));
                sistema.setPuerto(puerto.getText());
                sistema.saveData();
                dialogo.dispose();
            } catch (NumberFormatException ex) {
                javax.swing.JOptionPane.showMessageDialog(dialogo, "Valor numérico inválido: " + ex.getMessage(), "Datos del Sistema", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        });
        dialogo.getContentPane().add(campos, BorderLayout.CENTER);
        dialogo.getContentPane().add(guardar, BorderLayout.SOUTH);
        dialogo.pack();
        dialogo.setLocationRelativeTo(this);
        dialogo.setVisible(true);
    }

    private static JTextField campo(JPanel panel, String etiqueta, Object valor) {
        // A null value shows as empty text and any other value as its toString, so an Integer 2
        // shows as "2".
        JTextField campo = new JTextField(valor == null ? "" : valor.toString(), 20);
        panel.add(new JLabel(etiqueta));
        panel.add(campo);
        return campo;
    }
}
