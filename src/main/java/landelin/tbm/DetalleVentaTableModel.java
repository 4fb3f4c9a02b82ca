/*
 * Holds the line items of one sale for a Swing table, backed by a plain list of DetalleVenta
 * rather than the shared dynamic model. Columns are looked up by lower-cased header name, which
 * decides editability, type and which entity getter answers. Rows are appended one at a time,
 * capped by the maximum line count taken from the sale's document. Edits to quantity, price or
 * amount write straight into the entity. Totals, cost and profit are summed over the list and
 * rounded to two decimals with BigDecimal.
 */
package landelin.tbm;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import nescer.system.utl.NsrTools;

import landelin.ent.DetalleVenta;
import landelin.ent.Ventas;

public class DetalleVentaTableModel extends AbstractTableModel{
    protected String[] columnNames;
    /**
     * Entries are lower-cased headers; servicio matches no current header, so cantidad, precio and
     * monto are the editable cells, and only while readOnly is false.
     */
    protected String[] editables={"servicio","cantidad","precio","monto"};
    /**
     * These headers report Double to the table; descuento is shown as a number but cannot be
     * edited.
     */
    protected String[] tipodouble={"cantidad","precio","descuento","monto"};
    /**
     * Stays null until the first addRow and again after clearData; every reader checks for null,
     * so the table then shows zero rows.
     */
    private List<DetalleVenta> detalleList;
    private boolean readOnly;
    /**
     * Zero or less means no limit on rows.
     */
    private int maxrows;
    private Ventas venta;
    
    public DetalleVentaTableModel() {
        columnNames = new String[]{
                "Cantidad",
                "Código",
                "Descripción",
                "Precio",
                "Descuento",
                "Monto"
        };
        
        clearData();
    }
    
    @Override
    public String getColumnName(int column) {
        // A negative index yields an empty name, which matches no column list; an index past the
        // end throws ArrayIndexOutOfBoundsException.
        if(column>=0) return columnNames[column];
        return "";
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        String colname=getColumnName(column).toLowerCase();
        return (!readOnly && Arrays.asList(editables).contains(colname));
    }
    
    @Override
    public Class getColumnClass(int column) {
        String colname=getColumnName(column).toLowerCase();
        if(Arrays.asList(tipodouble).contains(colname)) return Double.class;
        return String.class;
    }
    
    @Override
    public int getRowCount() {
        if(detalleList!=null){
            return detalleList.size();
        }
        return 0;
    }
    
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }
    
    @Override
    public Object getValueAt(int row, int column){
        DetalleVenta detalle;
        String colname;
        
        if(detalleList != null) {
            detalle=detalleList.get(row);
            colname=getColumnName(column).toLowerCase();
            switch (colname){
                case "monto":
                    return detalle.getMontoPrecio();
                case "cantidad":
                   return detalle.getCantidad();
                case "código":
                   return detalle.getServicio().getCodigo();
                case "descripción":
                   return detalle.getServicio().getDescripcion();
                case "descuento":
                   return detalle.getDescuento();
                // costo and observaciones only answer if a subclass adds those headers to
                // columnNames.
                case "costo":
                   return detalle.getCosto();
                case "precio":
                    return detalle.getPrecio();
                case "observaciones":
                    return detalle.getObservaciones();
            }
        }
        
        return null;
    }
    
    @Override
    public void setValueAt(Object value, int row, int column) {
        double cantidad,precio,newmonto;
        
        DetalleVenta detalle=detalleList.get(row);
        String colname=getColumnName(column).toLowerCase();
        // Rows without a Servicios ignore edits entirely.
        if(detalle.getServicio()!=null){
            switch (colname){
                case "cantidad":
                    // A value that fails NsrTools.isDouble is dropped without a message, and the
                    // row keeps its old number.
                    if(NsrTools.isDouble(value.toString())){
                        cantidad=Double.parseDouble(value.toString());
                        detalle.setCantidad(cantidad);
                        fireTableRowsUpdated(row, row);
                    }
                    break;
                case "precio":
                    if(NsrTools.isDouble(value.toString())){
                        precio=Double.parseDouble(value.toString());
                        detalle.setPrecio(precio);
                        fireTableRowsUpdated(row, row);
                    }
                    break;
                case "monto":
                    if(NsrTools.isDouble(value.toString())){
                        newmonto=Double.parseDouble(value.toString());
                        // A negative amount is refused, while quantity and price take any number
                        // that parses.
                        if(newmonto<0) return;
                        detalle.setMontoPrecio(newmonto);
                        fireTableRowsUpdated(row, row);
                    }
                    break;
            }
        }
    }
    
    public DetalleVenta getRow(int row){
        if(detalleList!=null){
            return detalleList.get(row);
        }
        return null;
    }
    
    public void clearData(){
        readOnly=false;
        // Also clears the cap, the sale and read-only mode, so setVenta must be called again after
        // each clear.
        detalleList=null;
        venta=null;
        maxrows=0;
        fireTableDataChanged();
    }
    
    public void removeRow(int row){
        if(detalleList!=null){
            detalleList.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }
    
    public void addRow(DetalleVenta detalle){
        int row;
        
        if(detalleList==null){
            detalleList=new ArrayList<>();
        }
        row=detalleList.size();
        // With maxrows 3 and three rows held, row is 3, so a dialog reports the limit and the item
        // is not added.
        if(maxrows>0){
            if(row>=maxrows){
                JOptionPane.showMessageDialog(null, "Ha llegado al máximo("+maxrows+" filas) del detalle.", "Detalle Venta", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }
        
        detalleList.add(detalle);
        fireTableRowsInserted(row, row);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean value) {
        this.readOnly = value;
    }
    
    public List<DetalleVenta> getDetalleList(){
        // Returns the live list, or null while empty; changes made through it fire no table
        // events.
        return detalleList;
    }
    
    public Class getModelClass(){
        return DetalleVenta.class;
    }
    
    public double getUtilidadVenta(){
        if(detalleList!=null){
            Double costo=0.0,precio=0.0;
            for(DetalleVenta detalle:detalleList){
                // Profit uses getMontoCosto, while getCostoVenta sums getMontoCostoProducto.
                costo+=detalle.getMontoCosto();
                precio+=detalle.getMontoPrecio();
            }
            costo=precio-costo;
            // Converting through the string keeps the double's printed digits; HALF_EVEN then
            // rounds 10.005 to 10.00 and 10.015 to 10.02.
            BigDecimal bigutilidad = new BigDecimal(costo.toString()).setScale(2,RoundingMode.HALF_EVEN);
            return bigutilidad.doubleValue();
        }
        return 0.0;
    }
    
    public Double getCostoVenta(){
        if(detalleList!=null){
            Double tcosto=0.0;
            BigDecimal total;
            for(DetalleVenta detalle:detalleList){
                tcosto+=detalle.getMontoCostoProducto();
            }
            total=new BigDecimal(tcosto.toString()).setScale(2,RoundingMode.HALF_EVEN);
            return total.doubleValue();
        }
        return 0.0;
    }
    
    public Double getTotalPrecio(){
        if(detalleList!=null){
            // The running total starts at scale 2, but add keeps the larger scale, so the sum is
            // rounded to two decimals at the end, like cost and profit.
            BigDecimal bigtotal = new BigDecimal("0.00").setScale(2,RoundingMode.HALF_EVEN);
            for(int i=0;i<detalleList.size();i++){
                DetalleVenta detalle=detalleList.get(i);
                BigDecimal bigmonto = new BigDecimal(detalle.getMontoPrecio().toString());
                
                bigtotal=bigtotal.add(bigmonto);
            }
            return bigtotal.setScale(2,RoundingMode.HALF_EVEN).doubleValue();
        }
        return 0.0;
    }
    
    public void distribuirPrecios(Double monto, Double newmonto){
        if(detalleList!=null){
            // Scales every price by the ratio of the new total to the old one: monto 200 and
            // newmonto 150 give 0.75, turning a price of 40 into 30; a monto of 0 makes the ratio
            // infinite or NaN.
            Double desc=newmonto/monto;
            
            for(DetalleVenta detalle:detalleList){
                Double newprecio=detalle.getPrecio()*desc;
                
                detalle.setPrecio(newprecio);
            }

            fireTableDataChanged();
        }
    }
    
    public void sumCantidad(Double cantidad,int row) {
        cantidad+=this.getRow(row).getCantidad();
        // Writes through setValueAt on column 0, the Cantidad header, so the same number and
        // servicio checks apply; the row must exist.
        this.setValueAt(cantidad, row, 0);
    }

    public Ventas getVenta() {
        return venta;
    }

    public void setVenta(Ventas venta) {
        this.venta = venta;
        
        // venta must not be null; a sale without a document leaves the previous cap in place.
        if(venta.getDocumento()!=null){
            this.setMaxRows(venta.getDocumento().getMaxLines());
        }
    }

    public int getMaxRows() {
        return maxrows;
    }

    public void setMaxRows(int value) {
        this.maxrows = value;
    }
}
