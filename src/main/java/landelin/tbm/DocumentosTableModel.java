/*
 * Edits Documentos records in a grid whose columns come from the entity class through the base
 * model. Choosing a TipoDTE fills in the document's descripcion and, except for FACT, its tipo,
 * and the tipo column is then locked. Save writes pending work through DocumentosJpaController.
 * Queued deletions go first, then creates for NEW rows and edits for UPDATE rows.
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
import landelin.ctr.DocumentosJpaController;
import landelin.ent.Documentos;
import landelin.enu.TipoDTE;

public class DocumentosTableModel extends DynamicTableModel{
    
    public DocumentosTableModel() {
        super(Documentos.class,DBM.getDataBaseManager());
    }
    
    public boolean isCellEditable(int row, int column) {
        String colfield=getColumnField(column);
        Documentos documento=(Documentos)(((StructTable)dataList.get(row)).getObject());
        
        // The tipo field is editable only while no TipoDTE is chosen; every other field is always
        // editable.
        return (documento.getTipoDTE()==null || !"tipo".equals(colfield));
    }
    
    @Override
    public void setValueAt(Object value, int row, int column) {
        Documentos documento=(Documentos)(((StructTable)dataList.get(row)).getObject());
        String colfield=this.getColumnField(column);
        
        if("tipodte".equals(colfield)){
            // Clearing the TipoDTE leaves tipo and descripcion as they were, but unlocks the tipo
            // column.
            if(value==null){
                documento.setTipoDTE(null);

                setUpdate(row);
                this.fireTableCellUpdated(row, column);
            }else{
                TipoDTE tipodte=(TipoDTE) value;
                documento.setTipoDTE(tipodte);
                // For FACT the current tipo is kept; because the tipo column locks once a TipoDTE
                // is set, it has to be entered before choosing FACT or after clearing it.
                if(tipodte!=TipoDTE.FACT){
                    documento.setTipo(tipodte.getTipoDocumento());
                }
                documento.setDescripcion(tipodte.getDescripcion());

                setUpdate(row);
                // Several fields change, so the whole row repaints.
                this.fireTableRowsUpdated(row, row);
            }
        }else super.setValueAt(value, row, column);
    }
    
    public void cargarDatos(){
        EntityManager em=this.getDataBaseManager().getEntityManagerFactory().createEntityManager();
        try {
            // Rows come sorted by descripcion.
            Query qr=em.createQuery("SELECT d FROM Documentos d ORDER BY d.descripcion", Documentos.class);

            List<Object> resultlist=qr.getResultList();
            super.cargarDatos(resultlist);
        } catch (Exception ex) {
            Logger.getLogger(DocumentosTableModel.class.getName()).log(Level.SEVERE, null, ex);
        } finally{
            em.close();
        }
    }
    
    public void Save() {
        // A read-only model writes nothing.
        if(!this.isReadOnly()){
            DocumentosJpaController docjpa=new DocumentosJpaController(DBM.getEntityManagerFactory());
        
            // Deletions run before the inserts and updates below, with each queued id passed to
            // destroy.
            if (isDelete){
                if(!listaEliminar.isEmpty()){
                    for (int i=0;i<listaEliminar.size();i++){
                        Object id=listaEliminar.get(i);
                        docjpa.destroy(id);
                    }
                }
            }
        
            for (int i=0;i<this.dataList.size();i++){
                Documentos documento=(Documentos)(((StructTable)dataList.get(i)).getObject());
                // Rows in any other state, such as NONE, are not written.
                if(((StructTable)dataList.get(i)).getState() == DataState.NEW){
                    docjpa.create(documento);
                } else if(((StructTable)dataList.get(i)).getState() == DataState.UPDATE){
                    docjpa.edit(documento);
                }
            }
        }
    }
}
