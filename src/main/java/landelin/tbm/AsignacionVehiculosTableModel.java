/*
 * Presents AsignacionVehiculos rows as a filter key plus the assigned Clientes' nit and name, read
 * through each row's StructTable wrapper. Only the name column can be edited. It takes a whole
 * Clientes, which also changes the nit shown. getNewObject and removeObject copy or drop a client
 * assignment for a given Vehiculos and filter key.
 */
package landelin.tbm;

import java.util.Objects;

import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.AsignacionVehiculos;
import landelin.ent.Clientes;
import landelin.ent.Vehiculos;

public class AsignacionVehiculosTableModel extends DynamicTableModel{

    public AsignacionVehiculosTableModel() {
        this.setVarList(AsignacionVehiculos.class, DBM.getDataBaseManager(),true);
        
        //definir titulos de grilla y columnas
        columnNames = new String[]{
                "filtro",
                "Nit",
                "Nombre"
        };
        columnTitles = columnNames;
        setIdKey("idasignacion");
    }
    
    public Class getColumnClass(int column) {
        return String.class;
    }
    
    public boolean isCellEditable(int row, int column) {
        // Only column 2 opens an editor; column 1 follows from whatever Clientes is set there.
        return (column==2);
    }
    
    @Override
    public Object getValueAt(int row, int column) {
        if(column==0) return ((StructTable)dataList.get(row)).getIdfiltro();
        AsignacionVehiculos asignacion=(AsignacionVehiculos)(((StructTable)dataList.get(row)).getObject());
        // Without a client, both nit and name read null, while column 0 still returns the key.
        if(asignacion.getCliente()!=null){
            switch (column) {
                case 1:
                    return asignacion.getCliente().getNit();
                case 2:
                    return asignacion.getCliente().getNombre();
            }
        }
        return null;
    }
    
    @Override
    public void setValueAt(Object value, int row, int column) {
        AsignacionVehiculos asignacion=(AsignacionVehiculos)(((StructTable)dataList.get(row)).getObject());
        switch (column){
            case 0:
                ((StructTable)dataList.get(row)).setIdfiltro(value.toString());
                break;
            case 2:
                // The editor must supply a Clientes, not typed text, or the cast throws
                // ClassCastException; the whole row repaints because the nit changes too.
                asignacion.setCliente((Clientes)value);
                setUpdate(row);
                fireTableRowsUpdated(row, row);
                break;
        }
    }
    
    /**
     * Returns an unsaved assignment that links root, which must be a Vehiculos, to the client of
     * the given row.
     */
    public Object getNewObject(Object root, int row) {
        AsignacionVehiculos asignacion=(AsignacionVehiculos)(((StructTable)dataList.get(row)).getObject());
        AsignacionVehiculos newasignacion=new AsignacionVehiculos();
        Vehiculos vehiculo=(Vehiculos)root;
        newasignacion.setVehiculo(vehiculo);
        newasignacion.setCliente(asignacion.getCliente());
        return newasignacion;
    }
    
    public void removeObject(String filter, Object object) {
        AsignacionVehiculos asignacion=(AsignacionVehiculos)(object);
        for(int index=0;index<dataList.size();index++){
            // Stops at the first row with the same filter key and an equal client by
            // Objects.equals; filter must not be null, and no match removes nothing.
            if(filter.equals(((StructTable)dataList.get(index)).getIdfiltro())){
                AsignacionVehiculos objdelete=(AsignacionVehiculos)(((StructTable)dataList.get(index)).getObject());
                if(Objects.equals(objdelete.getCliente(), asignacion.getCliente())){
                    removeRow(index, objdelete.getIdasignacion());
                    break;
                }
            }
        }
    }
}
