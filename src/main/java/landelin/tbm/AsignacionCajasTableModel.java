/*
 * Presents AsignacionCajas rows in a three-column grid: a per-row filter key, the Cajas
 * description and the Terminales name. Each value is read and written through the row's
 * StructTable wrapper in the inherited dataList. Edits to the entity columns mark the row for
 * update through the base model. getNewObject and removeObject let a caller copy a Cajas
 * assignment under a given Parqueos, or drop one by filter key.
 */
package landelin.tbm;

import java.util.Objects;

import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.AsignacionCajas;
import landelin.ent.Cajas;
import landelin.ent.Parqueos;
import landelin.ent.Terminales;

public class AsignacionCajasTableModel extends DynamicTableModel{
    
    public AsignacionCajasTableModel() {
        this.setVarList(AsignacionCajas.class, DBM.getDataBaseManager(),true);
        
        //definir titulos de grilla y columnas
        columnNames = new String[]{
                "filtro",
                "Caja",
                "Terminal"
        };
        columnTitles = columnNames;
        // setIdKey names idasignacion as the id field; removeObject likewise passes
        // getIdasignacion to removeRow.
        setIdKey("idasignacion");
    }
    
    public Class getColumnClass(int column) {
        return String.class;
    }
    
    public boolean isCellEditable(int row, int column) {
        return true;
    }
    
    @Override
    public Object getValueAt(int row, int column) {
        // Column 0 comes from the wrapper, not the entity, so it answers even when Caja and
        // Terminal are unset; the other columns return null while their reference is null.
        if(column==0) return ((StructTable)dataList.get(row)).getIdfiltro();
        AsignacionCajas asignacion=(AsignacionCajas)(((StructTable)dataList.get(row)).getObject());
        switch (column) {
            case 1:
                if(asignacion.getCaja()!=null) return asignacion.getCaja().getDescripcion();
                break;
            case 2:
                if(asignacion.getTerminal()!=null) return asignacion.getTerminal().getNombre();
        }
        return null;
    }
    
    @Override
    public void setValueAt(Object value, int row, int column) {
        // For columns 1 and 2 the cell editor must hand over a Cajas or Terminales object, not the
        // displayed text, or the cast throws ClassCastException.
        AsignacionCajas asignacion=(AsignacionCajas)(((StructTable)dataList.get(row)).getObject());
        switch (column){
            case 0:
                ((StructTable)dataList.get(row)).setIdfiltro(value.toString());
                break;
            case 1:
                asignacion.setCaja((Cajas)value);
                setUpdate(row);
                fireTableRowsUpdated(row, row);
                break;
            case 2:
                asignacion.setTerminal((Terminales)value);
                setUpdate(row);
                fireTableRowsUpdated(row, row);
                break;
        }
    }
    
    /**
     * Builds an unsaved assignment that keeps this row's Cajas but belongs to root, which must be
     * a Parqueos; the terminal is not copied.
     */
    public Object getNewObject(Object root, int row) {
        AsignacionCajas asignacion=(AsignacionCajas)(((StructTable)dataList.get(row)).getObject());
        AsignacionCajas newasignacion=new AsignacionCajas();
        Parqueos parqueo=(Parqueos)root;
        newasignacion.setParqueo(parqueo);
        newasignacion.setCaja(asignacion.getCaja());
        return newasignacion;
    }
    
    public void removeObject(String filter, Object object) {
        AsignacionCajas asignacion=(AsignacionCajas)(object);
        for(int index=0;index<dataList.size();index++){
            // Removes only the first row whose filter key equals filter and whose Cajas matches by
            // Objects.equals, so two null cajas match; filter must not be null, and no match
            // leaves the table unchanged.
            if(filter.equals(((StructTable)dataList.get(index)).getIdfiltro())){
                AsignacionCajas objdelete=(AsignacionCajas)(((StructTable)dataList.get(index)).getObject());
                if(Objects.equals(objdelete.getCaja(), asignacion.getCaja())){
                    removeRow(index, objdelete.getIdasignacion());
                    break;
                }
            }
        }
    }
}
