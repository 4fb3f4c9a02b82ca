/*
 * Search list of enabled clients with NIT, name, company and address columns. Unlike the
 * DynamicTableModel classes, the rows here are the Clientes entities themselves. cargarDatos
 * clears the model and replaces dataList with the query result, ordered by name.
 */
package landelin.tbm;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import nescer.table.mod.ListTableModel;

import landelin.com.DBM;
import landelin.ent.Clientes;
import landelin.enu.TipoEstadoC;

public class SearchClientesTableModel extends ListTableModel {
    
    
    public SearchClientesTableModel(){
        
        setVarList(Clientes.class,DBM.getDataBaseManager());
        
        columnNames=new String[4];        
        columnNames[0]="NIT";
        columnNames[1]="Cliente";
        columnNames[2]="Empresa";
        columnNames[3]="Direccion";
        
        columnTitles = columnNames;        
    }
    
    
    @Override
    public Class getColumnClass(int column){
        
        return String.class;        
    }

    @Override
    public Object getValueAt(int row, int column) {
        
            // The row object is the entity itself, with no StructTable wrapper.
            Clientes cliente = (Clientes)dataList.get(row);
            
            switch(column){
                case 0:
                    return cliente.getNit();
                case 1:
                    return cliente.getNombre();
                case 2:
                    return cliente.getEmpresa();
                case 3:
                    return cliente.getDireccion();                    
            }
            
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }
    
    
    public void cargarDatos()
    { 
        EntityManager em = getDataBaseManager().getEntityManagerFactory().createEntityManager();
        clearData();
        
        try 
        {
            
            // Only clients whose estado matches TipoEstadoC.HABILITADO are listed.
            Query qr = em.createQuery("SELECT c FROM Clientes c WHERE c.estado = :estado ORDER BY c.nombre",Clientes.class);
            qr.setParameter("estado", TipoEstadoC.HABILITADO.getValue());

            // The result list replaces dataList as a whole, so listeners must be told through
            // fireTableDataChanged.
            dataList=qr.getResultList(); 
            
            fireTableDataChanged();
            
        } catch (Exception ex) 
        {
            // If the query fails the error is logged and the model stays cleared.
            Logger.getLogger(SearchClientesTableModel.class.getName()).log(Level.SEVERE,null,ex);
        }finally{
            em.close();
        }
    }
    
    public String getModelName(){
        // The fixed name "ClientesSearch" identifies this model.
        return "ClientesSearch";
    }
    
}
