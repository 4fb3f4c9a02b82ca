/*
 * Shows the application's menu commands as a permission checklist for one user group and saves the
 * ticks as Permisos rows. The constructor walks the given menu bar to build detalleList, a
 * template with one entry per command. addRow, called with the EMPTY state and a DetallePermisos
 * that holds the group, copies the template into table rows and ticks the commands the group
 * already holds. Ticking moves each row's DataState between EMPTY, NEW, NONE and UPDATE. Save
 * turns NEW rows into inserts and UPDATE rows into deletes.
 */
package landelin.tbm;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import nescer.table.enu.DataState;
import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import landelin.bns.DetallePermisos;
import landelin.com.DBM;
import landelin.ent.Permisos;

public class PermisosTableModel extends DynamicTableModel {
    
    /**
     * Template entries carry only a description and a permission code; table rows are fresh
     * copies, so the template is never bound to a group.
     */
    List<DetallePermisos> detalleList;
        
    public PermisosTableModel(JMenuBar jMenuBar){

        setVarList(DetallePermisos.class, DBM.getDataBaseManager(),true);
        
        columnNames= new String[3];        
        columnNames[0]="filtro";
        columnNames[1]="Descripcion";
        columnNames[2]="Seleccion";        
        
        columnTitles = columnNames;

        setIdKey("idpermiso");


        obtenerPermisos(jMenuBar);
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {       
        return column==2;
    }
    
    @Override
    public Class getColumnClass(int column){
        
        if(column==2){
            return Boolean.class;
        }else
            return String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Rows are StructTable wrappers from the inherited dataList whose object is a
        // DetallePermisos.
        DetallePermisos detalle = (DetallePermisos)((StructTable)dataList.get(row)).getObject();                
        
        switch(column){
            case 0:
                return ((StructTable)dataList.get(row)).getIdfiltro();
                
            case 1:
                return detalle.getDescripcion();
            case 2:
                return detalle.isSelected();                
        }
   
        return null;
        
    }

    @Override
    public void addRow(Object object,DataState state,String filtro) {
        
        DetallePermisos newdetalle = (DetallePermisos)object;
        List<Permisos> permisosList = new ArrayList<>();
        
        EntityManager em = null;
        
        try{
            // Any state other than EMPTY adds no rows.
            if(state==DataState.EMPTY){
                
                //Grupos existentes, buscamos
                if(newdetalle.getPermiso().getGrupo().getIdgrupo()!=null){
                    em = getDataBaseManager().getEntityManagerFactory().createEntityManager();

                    Query qr = em.createQuery("SELECT p FROM Permisos p WHERE p.idgrupo = :grupo",Permisos.class);
                    qr.setParameter("grupo", newdetalle.getPermiso().getGrupo());

                    permisosList = qr.getResultList();
                }
                
                for (DetallePermisos detallepermiso : detalleList){

                     DetallePermisos detalle = new DetallePermisos();
                     detalle.setDescripcion(detallepermiso.getDescripcion());
                     detalle.setPermiso(new Permisos());
                     detalle.getPermiso().setPermiso(detallepermiso.getPermiso().getPermiso());
                     // The fresh Permisos is tied to the group passed in, so a later create stores
                     // it for that group.
                     detalle.getPermiso().setGrupo(newdetalle.getPermiso().getGrupo());

                     DataState datastate = DataState.EMPTY;

                     //Buscar coincidencias
                     for (int index=0;index<permisosList.size();index++){
                         Permisos permiso = permisosList.get(index);
                         // Matching is by permission code. A stored Permisos found here replaces
                         // the fresh one, so its id is kept for a later delete.
                         if(permiso.getPermiso().equals(detallepermiso.getPermiso().getPermiso())){

                             detalle.setPermiso(permiso);
                             detalle.setSelected(true);
                             datastate = DataState.NONE;
                             // Setting index to the list size stops at the first match.
                             index = permisosList.size();
                         }
                     }                     
                     // Example: if the group has stored codes for two of five commands, five rows
                     // are added, two ticked as NONE and three unticked as EMPTY.
                     super.addRow(detalle, datastate,filtro);
                }
            }
        
        }catch(Exception ex){
            // A failure in the query or while building rows is logged, and rows already added stay
            // in the table.
            Logger.getLogger(PermisosTableModel.class.getName()).log(Level.SEVERE,null,ex);
        }finally{
            // em stays null when no query ran, so it is closed only when it was opened.
            if (em != null) 
                em.close();
        }
    }
    
    public void removeRow(int row){
        int id = 0;
        // Only rows backed by a stored Permisos (NONE or UPDATE) pass a real id; other rows pass
        // 0.
        if(((StructTable)dataList.get(row)).getState()==DataState.NONE || ((StructTable)dataList.get(row)).getState()==DataState.UPDATE){
            DetallePermisos detalle = (DetallePermisos)((StructTable)dataList.get(row)).getObject();
            id = detalle.getPermiso().getIdpermiso();
        }
        super.removeRow(row, id);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        
        if(column==2){
            
            DetallePermisos detalle = (DetallePermisos)((StructTable)dataList.get(row)).getObject();                
            boolean selected = (boolean)value;

            detalle.setSelected(selected); 

            // NONE means stored and ticked: unticking marks it UPDATE, which Save treats as a
            // delete, and ticking again restores NONE. EMPTY means not stored and unticked:
            // ticking marks it NEW for insert, and unticking returns it to EMPTY. A tick that is
            // undone therefore leaves no database change.
            if(!selected && ((StructTable)dataList.get(row)).getState()==DataState.NONE)
                ((StructTable)dataList.get(row)).setState(DataState.UPDATE);
            else if(selected && ((StructTable)dataList.get(row)).getState()==DataState.UPDATE)
                ((StructTable)dataList.get(row)).setState(DataState.NONE);
            else if (selected && ((StructTable)dataList.get(row)).getState()==DataState.EMPTY)
                ((StructTable)dataList.get(row)).setState(DataState.NEW);
            else if (!selected && ((StructTable)dataList.get(row)).getState()==DataState.NEW)
                ((StructTable)dataList.get(row)).setState(DataState.EMPTY);

            fireTableCellUpdated(row, column);
        }
            
            
    }
    
    
    //Nos permite cargar los datos
    public void cargarDatos(){
        
        clearData();        
           
    }
    
    private void obtenerPermisos(JMenuBar jMenuBar){
        
        detalleList = new ArrayList<>();
        
        // Each top-level element must be a JMenu, each of its entries a JMenu, and each of theirs
        // a JMenuItem; any other component type fails the casts.
        MenuElement[] mtasks = jMenuBar.getSubElements();
        
        for (MenuElement mtask : mtasks){
            JMenu task =(JMenu)mtask;
            Component[] mbands = task.getMenuComponents();
            
            for(Component mband : mbands){
                
                JMenu band = (JMenu)mband;
                Component[] mbuttons = band.getMenuComponents();
               
                for(Component mbutton : mbuttons){
                    
                    JMenuItem button = (JMenuItem)mbutton;                    
                    
                    // Items whose selected flag is set are left out of the list.
                    if(!button.isSelected()){
                    
                        DetallePermisos detalle = new DetallePermisos();
                        // The description is "menu.item" with the item text trimmed, and the
                        // item's component name becomes the permission code.
                        detalle.setDescripcion(task.getText()+"."+button.getText().trim());
                        detalle.setPermiso(new Permisos());
                        detalle.getPermiso().setPermiso(button.getName());                                            

                        detalleList.add(detalle);
                    }
                }
                
            } 
            
        }
        
    }
    
    public List<DetallePermisos> getPermisosList(){
        return detalleList;
    }
    
    public void Save(){
        
        for(int index=0;index<dataList.size();index++){

           Permisos permiso = ((DetallePermisos)((StructTable)dataList.get(index)).getObject()).getPermiso();
           
           // NEW rows insert the Permisos built in addRow, and UPDATE rows (stored, then unticked)
           // are deleted by id. NONE and EMPTY rows need no write.
           if(((StructTable)dataList.get(index)).getState()==DataState.NEW)
               DBM.getDataBaseManager().getJpaController(Permisos.class).create(permiso);
           else if(((StructTable)dataList.get(index)).getState()==DataState.UPDATE){
               int idpermiso = permiso.getIdpermiso();
               DBM.getDataBaseManager().getJpaController(Permisos.class).destroy(idpermiso);
           }

       }
    }
    

}
