/*
 * Read-only table of enabled parking lots, each row showing the lot's description and its
 * company's name. cargarDatos queries Parqueos whose estado equals the enabled value, ordered by
 * description, and adds each one as an unchanged NONE row. No cell is editable, and setValueAt
 * does nothing.
 */
package landelin.tbm;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import nescer.system.enu.TipoEstado;
import nescer.table.enu.DataState;
import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.Parqueos;

public class ReadParqueosTableModel extends DynamicTableModel {
    
    public ReadParqueosTableModel(){

        setVarList(Parqueos.class, DBM.getDataBaseManager(),false);
        
        columnNames= new String[2];        
        columnNames[0]="Parqueo";
        columnNames[1]="Empresa";
        columnTitles = columnNames;

        setIdKey("idparqueo");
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
        
        // Each row's object is a Parqueos wrapped in a StructTable; any column beyond 1 yields
        // null.
        Parqueos parqueo = (Parqueos)((StructTable)dataList.get(row)).getObject();
        
        switch(column){
            case 0:
                return parqueo.getDescripcion();
            case 1:
                // A lot with no company shows an empty cell instead of failing on the null.
                if(parqueo.getEmpresa()!=null)
                    return parqueo.getEmpresa().getNombre();
                else
                    return null;
        }
   
        return null;
        
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
            
           //No definido 
    }
    
    //Nos permite cargar los datos
    public void cargarDatos(){
        
        EntityManager em  = getDataBaseManager().getEntityManagerFactory().createEntityManager();
        
        try{
            Query qr = em.createQuery("SELECT p FROM Parqueos p WHERE p.estado = :estado ORDER BY p.descripcion",Parqueos.class);
            qr.setParameter("estado", TipoEstado.HABILITADO.getValue());

            List<Parqueos>  resultlist = qr.getResultList();

            // Each result is added as NONE, so no row is pending for saving.
            for(Parqueos parqueo : resultlist)
                addRow(parqueo,DataState.NONE);
            
        }catch(Exception ex){
            // A failed query is logged, and the rows already in the model are kept.
            Logger.getLogger(ReadParqueosTableModel.class.getName()).log(Level.SEVERE,null,ex);
        }finally{
            // The entity manager is closed on both success and failure.
            em.close();
        }
        
    }
    
    /**
     * The fixed name "ReadParqueos" identifies this model.
     */
    public String getModelName(){
        return "ReadParqueos";
    }
}
