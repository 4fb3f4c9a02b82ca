/*
 * Read-only table of Servicios entities showing each one's code and description, keyed by
 * idservicio. No cell is editable, and setValueAt does nothing.
 */
package landelin.tbm;

import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.Servicios;

public class ReadServiciosTableModel extends DynamicTableModel {
    
    public ReadServiciosTableModel(){

        setVarList(Servicios.class, DBM.getDataBaseManager(),false);
        
        columnNames= new String[2];        
        columnNames[0]="Código";
        columnNames[1]="Descripción";
        
        columnTitles = columnNames;

        setIdKey("idservicio");
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {       
        return false;
    }
    
    @Override
    public Class getColumnClass(int column){
        return String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        
        // Each row's object is a Servicios wrapped in a StructTable; any column beyond 1 yields
        // null.
        Servicios servicio = (Servicios)((StructTable)dataList.get(row)).getObject();
                
        switch(column){
            case 0:
                return servicio.getCodigo();
            case 1:
                return servicio.getDescripcion();
        }
   
        return null;
        
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
            
           //No definido 
    }    
    /**
     * The fixed name "ReadServicios" identifies this model.
     */
    public String getModelName(){
        return "ReadServicios";
    }
    
}
