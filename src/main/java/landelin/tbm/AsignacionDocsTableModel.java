/*
 * Shows every AsignacionDocs record in a four-column grid and picks each column by its lower-cased
 * header rather than by index. Because of this, getColumnClass, getValueAt and setValueAt stay in
 * step if the headers are reordered. cargarDatos reads all records through a short-lived
 * EntityManager and hands them to the base model. Edits change the row's entity in place and flag
 * the row for update.
 */
package landelin.tbm;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.AsignacionDocs;
import landelin.ent.Cajas;
import landelin.ent.Documentos;
import landelin.ent.Parqueos;

public class AsignacionDocsTableModel extends DynamicTableModel{
    private final Class dClass;
    
    public AsignacionDocsTableModel(Class dclass) {
       this.setVarList(AsignacionDocs.class, DBM.getDataBaseManager(),false);
        
        //definir titulos de grilla y columnas
        this.columnNames = new String[]{
                "Documento", 
                "Caja", 
                "Parqueo",
                "Predeterminado"
        };
        this.columnTitles = columnNames;
        this.dClass=dclass;
        setIdKey("idasignacion");
    }
    
    public boolean isCellEditable(int row, int column) {
        return true;
    }
    
    public Class getColumnClass(int column) {
        // Only the Predeterminado column reports Boolean, so the grid can render it as a check
        // box; every other header falls to String.
        switch(this.columnNames[column].toLowerCase()){
            case "predeterminado":
                return Boolean.class;
            default:
                return String.class;
        }
    }
    
    @Override
    public Object getValueAt(int row, int column) {
        AsignacionDocs asignacion=(AsignacionDocs)(((StructTable)dataList.get(row)).getObject());
        // Returns the related entities themselves, not their text, so the renderer decides how
        // Documentos, Cajas and Parqueos appear.
        switch (this.columnNames[column].toLowerCase()){
            case "documento":
                return asignacion.getDocumento();
            case "caja":
                return asignacion.getCaja();
            case "parqueo":
                return asignacion.getParqueo();
            case "predeterminado":
                return asignacion.isPredeterminado();
        }
        return null;
    }
    
    @Override
    public void setValueAt(Object value, int row, int column) {
        AsignacionDocs asignacion=(AsignacionDocs)(((StructTable)dataList.get(row)).getObject());
        // A header with no matching case changes nothing on the entity, yet the row is still
        // flagged and the cell event still fires below.
        switch (this.columnNames[column].toLowerCase()){
            case "documento": 
                // Each case casts value to the entity type of its column, so an editor that
                // supplies plain text throws ClassCastException.
                asignacion.setDocumento((Documentos) value);
                break;
            case "caja": 
                asignacion.setCaja((Cajas) value);
                break;
            case "parqueo": 
                asignacion.setParqueo((Parqueos) value);
                break;
            case "predeterminado": 
                asignacion.setPredeterminado((Boolean) value);
                break;
        }
        this.setUpdate(row);
        this.fireTableCellUpdated(row, column);
    }
    
    public void cargarDatos(){
        // A new EntityManager is opened for each load and closed in finally, whether or not the
        // query succeeds.
        EntityManager em=this.getDataBaseManager().getEntityManagerFactory().createEntityManager();
        List<Object> datalist;
        try {
            Query qr=em.createQuery("SELECT a FROM AsignacionDocs a", AsignacionDocs.class);
            datalist=qr.getResultList();
            
            super.cargarDatos(datalist);
        } catch (Exception ex) {
            // On failure the error is only logged and super.cargarDatos is never reached, so the
            // base model's rows are not replaced.
            Logger.getLogger(AsignacionDocsTableModel.class.getName()).log(Level.SEVERE, null, ex);
        } finally{
            em.close();
        }
    }
    
    public String getModelName() {
        return "AsignacionDocs";
    }
}
