/*
 * Read-only search list of cash movements dated on or after a given date that are not tied to an
 * operation. cargarDatos picks the expense or income query by payment type, then replaces dataList
 * with the result ordered by date. The date and amount columns report Date and Double classes, so
 * the table renders them by type rather than as text.
 */
package landelin.tbm;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import nescer.table.mod.ListTableModel;

import landelin.com.DBM;
import landelin.ent.MovCaja;
import landelin.enu.TipoPago;

public class SearchMovCajaTableModel extends ListTableModel {
    
    
    public SearchMovCajaTableModel(){
        
        setVarList(MovCaja.class,DBM.getDataBaseManager());
        
        columnNames=new String[4];        
        columnNames[0]="Fecha";
        columnNames[1]="Caja";
        columnNames[2]="Monto";
        columnNames[3]="Descripción";

        columnTitles = columnNames;
        setReadOnly(true);
    }
    
    
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    @Override
    public Class getColumnClass(int column){
        
        switch(column){
            case 0://fecha
                return Date.class;
            case 2://Monto
                return Double.class;
            default: //Otros
                return String.class;
        }                
    }

    @Override
    public Object getValueAt(int row, int column) {
        
            MovCaja movcaja = (MovCaja)dataList.get(row);
            
            switch(column){
                case 0:
                    return movcaja.getFecha();
                case 1:
                    // Each movement must have a caja, because its description is read directly.
                    return movcaja.getCaja().getDescripcion();
                case 2:
                    // The amount is ingreso plus egreso; for example, ingreso 0 and egreso 50
                    // shows 50.
                    return movcaja.getIngreso()+movcaja.getEgreso();
                case 3:
                    return movcaja.getDescripcion();
            }
            
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }
    
    
    public void cargarDatos(Date fecha, TipoPago tipo)
    { 
                
        EntityManager em = getDataBaseManager().getEntityManagerFactory().createEntityManager();
        
        try 
        {
            Query qr;
            
            // EGRESO selects movements with egreso above zero; any other type, null included,
            // selects those with ingreso above zero. Both queries exclude movements that have an
            // idoperacion.
            if (tipo==TipoPago.EGRESO)
                qr = em.createQuery("SELECT m FROM MovCaja m WHERE m.egreso > 0 AND m.fecha >= :fecha AND m.idoperacion is null ORDER by m.fecha",MovCaja.class);
            else
                qr = em.createQuery("SELECT m FROM MovCaja m WHERE m.ingreso > 0 AND m.fecha >= :fecha AND m.idoperacion is null ORDER by m.fecha",MovCaja.class);
             
            // The comparison is >=, so movements dated exactly at fecha are included.
            qr.setParameter("fecha", fecha);
            
            dataList=qr.getResultList(); 
            
            // Listeners get a full data-changed event because the whole list was replaced.
            fireTableDataChanged();
            
        } catch (Exception ex) 
        {
            Logger.getLogger(SearchMovCajaTableModel.class.getName()).log(Level.SEVERE,null,ex);
        }finally{
            // The entity manager is closed on both success and failure.
            em.close();
        }
    }
    

}
