/*
 * Read-only list of enabled users showing login name and full name. cargarDatos empties the model,
 * then queries Usuarios whose estado equals the enabled value, ordered by name, and adds each one
 * as an unchanged row. Because of this, calling it again refreshes the list instead of duplicating
 * it.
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
import landelin.ent.Usuarios;

public class ReadUsuariosTableModel extends DynamicTableModel {
    
    public ReadUsuariosTableModel(){

        setVarList(Usuarios.class, DBM.getDataBaseManager(),false);
        
        columnNames= new String[2];        
        columnNames[0]="Usuario";
        columnNames[1]="Nombre";
        
        columnTitles = columnNames;

        setIdKey("idusuario");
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
        
        // Each row's object is a Usuarios wrapped in a StructTable; any column beyond 1 yields
        // null.
        Usuarios usuario = (Usuarios)((StructTable)dataList.get(row)).getObject();
                
        switch(column){
            case 0:
                return usuario.getUsuario();
            case 1:
                return usuario.getNombre();
        }
   
        return null;
        
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
            
           //No definido 
    }
    
    //Nos permite cargar los datos
    public void cargarDatos(){
        
        // Clearing first makes each reload replace the rows.
        clearData();
        
        EntityManager em  = getDataBaseManager().getEntityManagerFactory().createEntityManager();
        
        try{
            Query qr = em.createQuery("SELECT u FROM Usuarios u WHERE u.estado = :estado ORDER BY u.nombre",Usuarios.class);
            qr.setParameter("estado", TipoEstado.HABILITADO.getValue());

            List<Usuarios>  resultlist = qr.getResultList();

            // NONE marks each row as loaded, so nothing is pending for saving.
            for(Usuarios usuario : resultlist)
                addRow(usuario,DataState.NONE);
            
        }catch(Exception ex){
            // On a query failure the error is logged and the table stays empty, since it was
            // cleared beforehand.
            Logger.getLogger(ReadUsuariosTableModel.class.getName()).log(Level.SEVERE,null,ex);
        }finally{
            // The entity manager is closed on both success and failure.
            em.close();
        }
    }
    
    
    public String getModelName(){
        return "ReadUsuarios";
    }
    
}
