/*
 * Backs a three-row, eight-column form for entering a sale (Ventas). Row 0 holds the document, its
 * number and the date, row 1 the client and parking lot, and row 2 the service and quantity. Reads
 * and writes go through string keys that the constructor maps to grid cells. Writes update the
 * held Ventas, or the model's own servicio and cantidad fields, and then fire cell updates.
 * Picking a parking lot resolves a cash register, which rebuilds the document choices and sets the
 * sale number from the chosen document's correlativo; each lookup uses its own EntityManager,
 * closed in finally, and logs failures instead of throwing.
 */
package landelin.spm;

import com.toedter.calendar.JDateChooserCellEditor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import nescer.system.enu.TipoEstado;
import nescer.system.utl.NsrTools;
import nescer.table.frm.DataForm;
import nescer.table.spn.SpanModel;
import nescer.table.utl.SearchCellEditor;
import nescer.table.utl.SpanCellEditor;

import landelin.Sesion;
import landelin.Sistema;
import landelin.com.DBM;
import landelin.ent.Bitacora;
import landelin.ent.Cajas;
import landelin.ent.Clientes;
import landelin.ent.Documentos;
import landelin.ent.Parqueos;
import landelin.ent.Servicios;
import landelin.ent.Ventas;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstadoC;
import landelin.enu.TipoResolucion;
import landelin.enu.TipoUsuario;
import landelin.tbm.SearchClientesTableModel;
import landelin.tbm.SearchServiciosTableModel;
import landelin.utl.ParkingTools;

/**
 * Service, quantity, parking lot, document and register live in fields outside the Ventas, so
 * clearData can reseed each fresh sale with the last parking lot and document.
 */
public class VentaSpanModel extends SpanModel {
    List<Ventas> ventasList;
    private boolean isAsignacion;
    private Documentos docencaja;
    private boolean flagPagos;
    /**
     * True only when setDocsEditor found documents assigned to the current register, not when it
     * fell back to all enabled sale documents.
     */
    private boolean isDocos;
    /**
     * Together with coledit, names the one cell that habilitarEdicion forces editable; clearData
     * resets both to -1, meaning no cell.
     */
    private int rowedit;
    private int coledit;
    /**
     * Comes from the session register when there is one, otherwise from the parking lot via
     * getCaja(Parqueos).
     */
    private Cajas caja;
    /**
     * fechaoperada, horaop and usuario are filled by setVenta from the sale's date and its first
     * matching Bitacora row, and cleared by clearData.
     */
    protected Date fechaoperada;
    protected Date horaop;
    protected String usuario;
    protected Servicios servicio;
    /**
     * Stored unscaled by setValueAt, but rounded to the configured decimals by setCantidad.
     */
    protected BigDecimal cantidad; 
    protected Parqueos parqueo;
    protected Documentos documento;
    protected SearchServiciosTableModel modeloServicios;     

    public VentaSpanModel() {
        // The eight headers are generic; the visible layout comes only from the label, data and
        // span maps set below.
        super(new String[]{"Col1","Col2","Col3","Col4","Col5","Col6","Col7","Col8"}, Ventas.class);

        addToLabelMap(0, 0, " Documento:");
        addToDataMap(0, 1, "documento");
        addToDataMap(0, 2, "numerodoc"); 
        // An empty label spanning three columns fills row 0 columns 3 to 5 between the number and
        // the date label.
        addToLabelMap(0, 3, ""); addToSpanMap(0, 3, 3); 
        addToLabelMap(0, 6, " Fecha:");
        addToDataMap(0, 7, "fecha");
        
        addToLabelMap(1, 0, " NIT:");
        addToDataMap(1, 1, "nit");
        addToLabelMap(1, 2, " Cliente:");
        addToDataMap(1, 3, "cliente"); addToSpanMap(1, 3, 3);        
        addToLabelMap(1, 6, " Parqueo:");
        addToDataMap(1, 7, "parqueo");
        
        addToLabelMap(2, 0, " Descripcion:");
        addToDataMap(2, 1, "servicio"); addToSpanMap(2, 1, 2); 
        addToLabelMap(2, 3, " Cantidad:");
        addToDataMap(2, 4, "cantidad");
        addToLabelMap(2, 5, ""); 
        
        // Order matters: setCellEditor picks parqueo and caja, clearData copies parqueo into the
        // new Ventas, and setDocsEditor then queries with that parking lot and caja to choose
        // documento.
        setCellEditor();
        clearData();
        setDocsEditor();
        // The blank cell at row 2 column 5 is stretched over the last three columns only after the
        // editors and data are set up.
        addToSpanMap(2, 5, 3);
    }
    

    @Override
    public int getRowCount() {
        // The form always has exactly three rows, whatever the data.
        return 3;
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        // A cell enabled through habilitarEdicion is editable before any other rule is checked.
        if(row==rowedit && column==coledit)
            return true;
        boolean flag = false;
        // The date cell (0,7) is locked for any logged-in non-supervisor, and for a supervisor
        // when resolution is per register; a supervisor under another resolution falls through to
        // the base rule.
        if (Sesion.getInstance().getUsuario() != null)
            if(Sesion.getInstance().getUsuario().getGrupo().getTipo() != TipoUsuario.SUPERVISOR
                        || Sistema.getInstance().getTipoResolucion() == TipoResolucion.POR_CAJA)
                flag = true;
        if(row==0 && column==7 && flag)
            return false;
        return super.isCellEditable(row, column);
    }
    
    @Override
    public Object getValueAt(int row, int column) {
        // Fetched before the label check, so a Ventas must already be set even when only label
        // cells are read.
        Ventas venta = getVenta();             
        if(isLabelCell(row, column))
            return getLabelMap(row, column);
        String dato = getDataMap(row, column);
        if(dato==null)
            return null;
        // nit, cliente, parqueo, documento, number and date are read from the Ventas; servicio and
        // cantidad come from this model's fields.
        switch(dato){
            case "nit":
                if(venta.getCliente()!=null && venta.getCliente().getNit()!=null)
                    return venta.getCliente().getNit();
                return null;
            case "cliente":
                if(venta.getCliente() != null)
                    return venta.getCliente().getNombre();  
                return null;
            case "parqueo":
                if (venta.getParqueo() != null)
                    return venta.getParqueo().getDescripcion();  
                return null;
            case "codigo": 
                if(servicio!=null)
                    return servicio.getDescripcion();
                return null; 
            case "documento":
                if(venta.getDocumento()!=null)
                    return venta.getDocumento().toString();
                return null;
            case "numerodoc": 
                return getVenta().getNumero();
            case "fecha": 
                return getVenta().getFecha();
            case "servicio": 
                if(servicio!=null)
                    return servicio.getDescripcion();
                return null; 
            case "cantidad": 
                return cantidad;
        }
        return null; 
    }
    
    
    @Override
    public void setValueAt(Object value, int row, int column) {                
        String dato = getDataMap(row, column);
        if(dato!=null)
            switch(dato){
                case "nit":
                    // Typed text is matched against client NIT or code, and may open a new-client
                    // form; columns 1 and 3 are refreshed so NIT and name stay in step.
                    getVenta().setCliente(getClienteNit(value.toString()));
                    fireTableCellUpdated(row, 1);
                    fireTableCellUpdated(row, 3);
                    break;
                case "cliente":
                    getVenta().setCliente((Clientes)value);
                    fireTableCellUpdated(row, 1);
                    fireTableCellUpdated(row, 3);
                    break;
                case "parqueo":
                    parqueo = (Parqueos)value;
                    // The parking lot must be on the Ventas before setDocsEditor runs, because its
                    // document query reads getVenta().getParqueo().
                    getVenta().setParqueo(parqueo);
                    caja = getCaja(getVenta().getParqueo());
                    setDocsEditor();
                    // setDocsEditor has just replaced documento with the new default, so this
                    // applies that document and its correlativo to the sale.
                    setDocumento(documento);
                    fireTableCellUpdated(row, column);
                    break;
                case "cantidad":
                    // Text that NsrTools does not accept as a number is ignored and the old
                    // quantity is kept; "2.5" is stored as 2.5 without rescaling.
                    if(NsrTools.isDouble(value.toString())){
                        cantidad = new BigDecimal(value.toString());
                        fireTableCellUpdated(row, column);
                    }
                    break;
                case "codigo": 
                    if(value!=null && !value.toString().isEmpty()){
                        Servicios result = getServicio(value.toString());
                        if(servicio!=null){
                            servicio = result;
                            fireTableCellUpdated(row, column);
                        }
                    }
                    break;
                case "servicio":
                    servicio = (Servicios)value;
                    fireTableCellUpdated(row, column);
                    break;
                case "documento":
                    // Kept in the field as well so the next clearData assigns the same document to
                    // the new sale.
                    documento = (Documentos)value; 
                    setDocumento(documento);
                    break;
                case "numerodoc": 
                    // The text must parse as a long, or Long.parseLong throws
                    // NumberFormatException.
                    getVenta().setNumero(Long.parseLong(value.toString()));
                    fireTableCellUpdated(row, column);
                    break;
                case "fecha": 
                    // Expects the Date produced by the JDateChooserCellEditor registered for
                    // (0,7).
                    getVenta().setFecha((Date)value);
                    fireTableCellUpdated(row, column);
                    break;
            }
    }
    
    @Override
    public void clearData() {
        // Only the product, quantity and audit fields are cleared; the held document and parking
        // lot are reapplied to the new sale.
        super.clearData();
        servicio = null;
        cantidad = null;
        fechaoperada = null;
        horaop = null;
        usuario = null;
        getVenta().setFecha(Sistema.getInstance().getDate());
        if(documento!=null){
            getVenta().setDocumento(documento); 
            // Uses the correlativo of the held Documentos as it is in memory, whereas setDocumento
            // rereads it from the database.
            getVenta().setNumero(documento.getCorrelativo());
        }
        if(parqueo!=null)
            getVenta().setParqueo(parqueo);  
        ventasList = null;
        flagPagos = false;
        rowedit = -1;
        coledit = -1;
    }
    
    public void clearProducto(){
        servicio = null;
        cantidad = null;
        // Refreshes only the service cell (2,1) and quantity cell (2,4); client, document and
        // parking lot stay as they are.
        fireTableCellUpdated(2,1);
        fireTableCellUpdated(2,4);
    }
    
    public Ventas getVenta() {
        return (Ventas)super.getObject();
    }
    

    /**
     * Loads who recorded the sale and when, from Bitacora rows whose identidad is the sale id and
     * whose ctype is "Ventas"; a sale without an id skips the query and leaves both null.
     */
    public void setVenta(Ventas venta) {
        super.setObject(venta);
        EntityManager em = null;
        try {
            fechaoperada = venta.getFecha();
            usuario = null;
            horaop = null;
            if(venta.getIdventa()!=null){                        
                em = DBM.getEntityManagerFactory().createEntityManager();
                Query qr = em.createQuery("SELECT b FROM Bitacora b WHERE b.identidad = :identidad AND b.ctype = :type", Bitacora.class);
                qr.setParameter("identidad", venta.getIdventa());
                qr.setParameter("type", Ventas.class.getSimpleName());
                List<Bitacora> resultlist = qr.getResultList();
                if(!resultlist.isEmpty()){
                    // The query has no ORDER BY, so the first row is whatever order the provider
                    // returns.
                    usuario = resultlist.get(0).getUsuario().getNombre();
                    horaop = resultlist.get(0).getHora();
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(VentaSpanModel.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            if(em!=null)
                em.close();
        }
    }
    
    public Documentos getDocumento(){
        return getVenta().getDocumento();
    }
    
    public void setDocumento(Documentos documento){
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
            if(documento!=null){
                getVenta().setDocumento(documento);
                // Clearing the context makes the query below return a freshly loaded document, so
                // the number reflects the current correlativo rather than that of the passed
                // instance.
                em.clear();
                Query qr = em.createQuery("SELECT d FROM Documentos d WHERE d = :documento");
                qr.setParameter("documento", documento);
                List<Documentos> resultlist = qr.getResultList();
                if(!resultlist.isEmpty()){
                    getVenta().setNumero(resultlist.get(0).getCorrelativo());
                }else
                    getVenta().setNumero(null);
            }else{
                getVenta().setDocumento(null);
                getVenta().setNumero(null);
            }
            // Refreshes the document combo cell (0,1) and the number cell (0,2).
            fireTableCellUpdated(0, 1);
            fireTableCellUpdated(0, 2);
        } catch (Exception ex) {
            Logger.getLogger(VentaSpanModel.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            em.close();
        }
    }
    
    public Cajas getCaja(){
        return caja;
    }
    
    public void setFecha(Date fecha){
        getVenta().setFecha(fecha);
        fireTableCellUpdated(0, 7);
    }
    
    public void setExistenPagos(boolean value){
        flagPagos = value;
    }
    
    public boolean isExistenPagos(){
        return flagPagos;
    }
    
    public boolean isAsignacionDocos(){
        return isDocos;
    }
    
    public void habilitarEdicion(int row, int col){
        rowedit = row;
        coledit = col;
    }
        
    public Servicios getServicio(){
        return servicio;
    }  
    
    /**
     * Returns a double copy, so a scaled BigDecimal may not round-trip exactly.
     */
    public Double getCantidad(){
        if(cantidad!=null)
            return cantidad.doubleValue();
        return null;
    } 
    
    public void setCantidad(Double cantidad){
        // Ignored while no service is selected; requires a non-null argument. With two decimals,
        // HALF_EVEN turns 2.345 into 2.34 and 2.355 into 2.36.
        if(servicio!=null)
            this.cantidad = new BigDecimal(cantidad.toString()).setScale(Sistema.getInstance().getDecimalesCan(), RoundingMode.HALF_EVEN);
    }   
    
     public void setCellEditor(){
         cellEditor = new SpanCellEditor();
        setClientesEditor();
        
        modeloServicios = new SearchServiciosTableModel();
        modeloServicios.cargarDatos();
        // The service search editor is loaded with data before it is placed at (2,1).
        SearchCellEditor editorp = new SearchCellEditor(modeloServicios,1,Sistema.getInstance().isAsterisco(),Sistema.getInstance().isLimpiarFiltro());
        editorp.setSize(800, 200);
        cellEditor.setEditor(2, 1, editorp);
        
        cellEditor.setEditor(0, 7, new JDateChooserCellEditor());
        JComboBox combop = new JComboBox();
        // Starts from the session register, then is overridden by the register resolved for the
        // first parking lot when any parking lot exists.
        caja = Sesion.getInstance().getCaja();
        Object[] parqueoslist = ParkingTools.getObjectList(Parqueos.class);
        for(Object itemp : parqueoslist)
            combop.addItem(itemp);
        cellEditor.setEditor(1, 7, new DefaultCellEditor(combop));
        parqueo = null;
        // The first parking lot in the list becomes the default that clearData copies into each
        // new sale.
        if(parqueoslist!=null && parqueoslist.length>0){
            parqueo = (Parqueos)parqueoslist[0];
            caja = getCaja(parqueo);
        }
    }
     
    private Clientes getClienteNit(String nit) {
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        Clientes cliente = null;
        try {
            // The same text is bound to both nit and codigo, so a NIT or a client code can find
            // an enabled client; the first match is taken.
            Query qr = em.createQuery("SELECT c FROM Clientes c WHERE (c.nit = :nit OR c.codigo = :codigo) AND c.estado = :estado", Clientes.class);
            qr.setParameter("nit", nit);
            qr.setParameter("codigo", nit);
            qr.setParameter("estado",TipoEstadoC.HABILITADO.getValue());
            List<Clientes> clientesList = qr.getResultList();
            if (!clientesList.isEmpty())
                cliente = clientesList.get(0);
            else {
                // With no match, a "Nuevo Cliente" form is opened prefilled with the typed NIT and
                // an enabled state, and its selected object is read back as the client.
                DataForm newcliente = new DataForm("Nuevo Cliente", Clientes.class, DBM.getDataBaseManager(), "idlocalidad,limitec,maxventasc,diascredito,estado", 100);
                newcliente.setFieldValue("nit", nit);
                newcliente.setParameterField("estado", TipoEstadoC.HABILITADO.getValue());
                newcliente.setVisible(true);
                cliente = (Clientes)newcliente.getSelectObject();
                newcliente.dispose();
            }
        } catch (Exception ex) {
            Logger.getLogger(VentaSpanModel.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            em.close();
        }
        return cliente;
    } 
    
    private Clientes getClienteNombre(String nombre) {
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        Clientes cliente = null;
        try {
            // Exact name match; when nothing matches, the same new-client form is opened prefilled
            // with the name.
            Query qr = em.createQuery("SELECT c FROM Clientes c WHERE c.nombre = :nombre", Clientes.class);
            qr.setParameter("nombre", nombre);
            List<Clientes> clientesList = qr.getResultList();
            if (!clientesList.isEmpty())
                cliente = clientesList.get(0);
            else {
                DataForm newcliente = new DataForm("Nuevo Cliente", Clientes.class, DBM.getDataBaseManager(), "idlocalidad,limitec,maxventasc,diascredito,estado", 100);
                newcliente.setFieldValue("nombre", nombre);
                newcliente.setParameterField("estado", TipoEstadoC.HABILITADO.getValue());
                newcliente.setVisible(true);
                cliente = (Clientes)newcliente.getSelectObject();
                newcliente.dispose();
            }
        } catch (Exception ex) {
            Logger.getLogger(VentaSpanModel.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            em.close();
        }
        return cliente;
    }
    
    private void setClientesEditor(){
        SearchClientesTableModel modeloClientes = new SearchClientesTableModel();
        SearchCellEditor editorc = new SearchCellEditor(modeloClientes,1,Sistema.getInstance().isAsterisco());
        editorc.setSize(800, 200);
        cellEditor.setEditor(1, 3, editorc);
        // Data is loaded after the editor is registered at (1,3).
        modeloClientes.cargarDatos();
    }
    
    private void setDocsEditor(){
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
            docencaja = null;
            isDocos = false;
            JComboBox combo = new JComboBox();
            List<Documentos> resultlist = new ArrayList<>();
            List<Documentos> doclist = new ArrayList<>();
            // Three tiers are tried in order: documents assigned to this register and parking lot,
            // then to this register with no parking lot, both by preo descending; then every
            // enabled sale document by description.
            if(caja!=null){
                Query qr = em.createQuery("SELECT a.iddocumento FROM AsignacionDocs a WHERE a.idcaja = :caja AND a.idparqueo = :parqueo AND a.iddocumento.tipo = :tipo "
                        + "AND a.iddocumento.estado = :estado ORDER BY a.preo DESC", Documentos.class);
                qr.setParameter("parqueo", getVenta().getParqueo());
                qr.setParameter("tipo", TipoDocumento.VENTA.getValue());
                qr.setParameter("caja", caja);
                qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                resultlist = qr.getResultList();
                // For example, a register whose documents were all assigned with a parking lot
                // that differs from the sale's finds nothing here and falls through to the
                // register-wide query.
                if(resultlist.isEmpty()){
                    qr = em.createQuery("SELECT a.iddocumento FROM AsignacionDocs a WHERE a.idcaja = :caja AND a.idparqueo = NULL AND a.iddocumento.tipo = :tipo "
                            + "AND a.iddocumento.estado = :estado ORDER BY a.preo DESC", Documentos.class);
                    qr.setParameter("tipo", TipoDocumento.VENTA.getValue());
                    qr.setParameter("caja", caja);
                    qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                    resultlist = qr.getResultList();
                }
                if(resultlist.isEmpty()){
                    combo = new JComboBox();
                    qr = em.createQuery("SELECT d FROM Documentos d WHERE d.tipo = :tipo AND d.estado = :estado ORDER BY d.descripcion", Documentos.class);
                    qr.setParameter("tipo", TipoDocumento.VENTA.getValue());
                    qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                    resultlist = qr.getResultList();
                }else
                    isDocos = true;
                
            }
            // doclist stays empty, so every result is added to the combo in query order.
            for(Documentos doc : resultlist){
                boolean flag;
                if(doclist.isEmpty())
                    flag = true;
                else{
                    flag = false;
                    for(int index=0;index<doclist.size();index++)
                        if(doc.equals(doclist.get(index)))
                            flag = true;
                }
                if(flag)
                    combo.addItem(doc);
            }
            // Without a register, the combo is installed empty and documento ends up null.
            cellEditor.setEditor(0, 1, new DefaultCellEditor(combo));
            documento = null;
            // The default document is the first result: highest preo among assignments, or first
            // by description in the fallback.
            if(!resultlist.isEmpty())
               documento = resultlist.get(0);
        } catch (Exception ex) {
            Logger.getLogger(VentaSpanModel.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            em.close();
        }
    }
    
    private Cajas getCaja(Parqueos parqueo){
        Cajas result = Sesion.getInstance().getCaja();
        EntityManager em = null;
        try {
            // An open session register always wins and no query is run.
            if(Sesion.getInstance().getCaja()!=null)
                 return result;
            em = DBM.getEntityManagerFactory().createEntityManager();
            // Otherwise the first register assigned to this parking lot is used.
            Query qr = em.createQuery("SELECT a.idcaja FROM AsignacionDocs a WHERE a.idparqueo = :parqueo", Cajas.class);
            qr.setParameter("parqueo", parqueo);
            List<Cajas> resultlist = qr.getResultList();
            if(resultlist.isEmpty()){
                // With no assignment for the parking lot, the first enabled register that has no
                // assignments at all is used; if none exists, the session value, here null, is
                // returned.
                qr = em.createQuery("SELECT c FROM Cajas c WHERE c NOT IN " + "(SELECT a.idcaja FROM AsignacionDocs a) AND c.estado = :estado", Cajas.class);
                qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
                resultlist = qr.getResultList();
                if(!resultlist.isEmpty())
                    result = resultlist.get(0);
                return result;
            }
            else
                return resultlist.get(0);
        } catch (Exception ex) {
            Logger.getLogger(VentaSpanModel.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            if(em!=null)
                em.close();
        }
        return result;
    }
    
    private Servicios getServicio(String codigo){
        Servicios result = null;
        EntityManager em = DBM.getEntityManagerFactory().createEntityManager();
        try {
            // Exact code match; an unknown code shows a warning dialog and returns null.
            Query qr = em.createQuery("SELECT s FROM Servicios s WHERE s.codigo = :codigo", Servicios.class);
            qr.setParameter("codigo", codigo);
            List<Servicios> serlist = qr.getResultList();
            if(!serlist.isEmpty())
                result = serlist.get(0);
            else
                JOptionPane.showMessageDialog(null, "Código no válido", "Mensaje", JOptionPane.WARNING_MESSAGE);
        } catch (Exception ex) {
            Logger.getLogger(VentaSpanModel.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            em.close();
        }
        return result;
    }
}
