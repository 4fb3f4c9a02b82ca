/*
 * Read-only search list of enabled documents. cargarDatos clears the model, queries Documentos
 * ordered by description, and puts the result straight into dataList. Each row shows the
 * document's own toString and its type's toString.
 */
package landelin.tbm;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import nescer.system.enu.TipoEstado;
import nescer.table.mod.ListTableModel;

import landelin.com.DBM;
import landelin.ent.Documentos;

public class SearchDocumentosTableModel extends ListTableModel {
    
    
    public SearchDocumentosTableModel(){
        
        setVarList(Documentos.class,DBM.getDataBaseManager());
        
        columnNames=new String[2];        
        columnNames[0]="Documento";
        columnNames[1]="Tipo";
        
        columnTitles = columnNames;        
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
        
            // The row object is the Documentos entity itself; any column beyond 1 yields null.
            Documentos documento = (Documentos)dataList.get(row);
            
            switch(column){
                case 0:
                    return documento.toString();
                case 1:
                    // A loaded document must have a type, because toString is called on it
                    // directly.
                    return documento.getTipo().toString();                    
            }
            
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }
    
    
    public void cargarDatos()
    { 
        clearData();
        
        EntityManager em = getDataBaseManager().getEntityManagerFactory().createEntityManager();
        
        try 
        {            
            Query qr = em.createQuery("SELECT d FROM Documentos d WHERE d.estado = :estado ORDER BY d.descripcion",Documentos.class);
            qr.setParameter("estado", TipoEstado.HABILITADO.getValue());
            
            // Replacing dataList as a whole requires the full data-changed event that follows.
            dataList=qr.getResultList();             
            fireTableDataChanged();
            
        } catch (Exception ex) 
        {
            // A failed query is logged, and the model stays cleared.
            Logger.getLogger(SearchDocumentosTableModel.class.getName()).log(Level.SEVERE,null,ex);            
        }finally{
            em.close();
        }        
    }    
}
