/*
 * Lists AsignacionPrecios records, each tagged with its Servicios id as the row's filter key. Rows
 * of many services can therefore share one model while a view shows one service at a time.
 * cargarDatos reloads everything from scratch, while addPrecio appends one service's prices
 * without clearing. Both add rows in state NONE, so loaded rows are not treated as edits. Setting
 * a cell changes the entity in place and flags the row for update, except for the filter column.
 */
package landelin.tbm;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import nescer.table.enu.DataState;
import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.AsignacionPrecios;
import landelin.ent.Precios;
import landelin.ent.Servicios;

public class AsignacionPreciosTableModel extends DynamicTableModel{
    /**
     * Holds the list from the last cargarDatos; addPrecio does not change it.
     */
    private List<AsignacionPrecios> pbList;

    public AsignacionPreciosTableModel() {
        this.setVarList(AsignacionPrecios.class, DBM.getDataBaseManager(),true);
        
        //definir titulos de grilla y columnas
        columnNames = new String[]{
                "filtro",
                "Descripción",
                "Precio",
                "Cantidad Minima",
                "Predeterminado"
        };
        columnTitles = columnNames;
        setIdKey("idasignacion");
    }
    
    public Class getColumnClass(int column) {
        switch (column){
            // Precio and Cantidad Minima are numeric columns and Predeterminado a check box;
            // Descripción and the filter key fall through to String.
            case 2:
            case 3:
                return Double.class;
            case 4:
                return Boolean.class;
        }
        return String.class;
    }
    
    public boolean isCellEditable(int row, int column) {
        // The filter key is read-only in the grid, though setValueAt still accepts it from code.
        return (column!=0);
    }
    
    @Override
    public Object getValueAt(int row, int column) {
        if(column==0) return ((StructTable)dataList.get(row)).getIdfiltro();
        AsignacionPrecios asignacion=(AsignacionPrecios)(((StructTable)dataList.get(row)).getObject());
        // Without a Precios every entity column reads null, including valor and cantidadMin, which
        // are stored on the assignment itself.
        if(asignacion.getPrecio()!=null){
            switch (column) {
                case 1:
                    return asignacion.getPrecio().getDescripcion();
                case 2:
                    return asignacion.getValor();
                case 3:
                    return asignacion.getCantidadMin();
                case 4:
                    return asignacion.isPredeterminado();
            }
        }
        return null;
    }
    
    @Override
    public void setValueAt(Object value, int row, int column) {
        AsignacionPrecios asignacion=(AsignacionPrecios)(((StructTable)dataList.get(row)).getObject());
        switch (column){
            case 0:
                ((StructTable)dataList.get(row)).setIdfiltro(value.toString());
                break;
            case 1:
                asignacion.setPrecio((Precios) value);
                setUpdate(row);
                // A new Precios changes the description column, so the whole row is repainted
                // rather than one cell.
                fireTableRowsUpdated(row, row);
                break;
            case 2:
                // The value goes through its string form, so a Double 12.5 and the text "12.5"
                // both store 12.5; text that is not a number throws NumberFormatException.
                asignacion.setValor(Double.parseDouble(value.toString()));
                setUpdate(row);
                fireTableCellUpdated(row, column);
                break;
            case 3:
                asignacion.setCantidadMin(Double.parseDouble(value.toString()));
                setUpdate(row);
                fireTableCellUpdated(row, column);
                break;
            case 4:
                asignacion.setPredeterminado((Boolean) value);
                setUpdate(row);
                fireTableCellUpdated(row, column);
                break;
        }
    }    
    
    public void addPrecio(Servicios servicio){
        EntityManager em=this.getDataBaseManager().getEntityManagerFactory().createEntityManager();
        try {
                // The query compares idservicio against the Servicios entity itself and returns
                // the highest valor first.
                Query qr=em.createQuery("SELECT a FROM AsignacionPrecios a WHERE a.idservicio = :servicio ORDER BY a.valor DESC", AsignacionPrecios.class);
                qr.setParameter("servicio", servicio);

            List<AsignacionPrecios> resultlist=qr.getResultList();
            for(AsignacionPrecios asignacion:resultlist){
                // Existing rows are kept, so calling this twice for one service lists its prices
                // twice.
                this.addRow(asignacion, DataState.NONE, servicio.getIdservicio().toString());
            }
        } catch (Exception ex) {
            Logger.getLogger(AsignacionPreciosTableModel.class.getName()).log(Level.SEVERE, null, ex);
        } finally{
            em.close();
        }
    }
    
    public void cargarDatos(){
        // The table is cleared before querying, so a failed query leaves it empty.
        this.clearData();
        EntityManager em=this.getDataBaseManager().getEntityManagerFactory().createEntityManager();
        try {
            // Ordering by idservicio and then by valor descending keeps each service's rows
            // together, most expensive first.
            Query qc=em.createQuery("SELECT a FROM AsignacionPrecios a ORDER BY a.idservicio, a.valor DESC", AsignacionPrecios.class);
            
            pbList=qc.getResultList();
            if(!pbList.isEmpty()){
                for(AsignacionPrecios asignacion : pbList){
                    addRow(asignacion, DataState.NONE, asignacion.getServicio().getIdservicio().toString());
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(AsignacionPreciosTableModel.class.getName()).log(Level.SEVERE, null, ex);
        } finally{
            em.close();
        }
    }
}
