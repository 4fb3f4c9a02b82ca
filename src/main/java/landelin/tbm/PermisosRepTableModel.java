/*
 * Shows report permissions for one user group as a checklist, and writes the ticked reports back
 * onto the group as one coded string. The constructor flattens every category's reports into
 * detalleList rows named "category.report", each carrying its category code and a numeric value.
 * cargarDatos must run before changeRow, because it creates gruposList. changeRow binds a group,
 * ticks the rows the group already holds and remembers the group. Ticking a box rebuilds the
 * group's string with getReportes, and Save writes every remembered group through its JPA
 * controller.
 */
package landelin.tbm;

import java.util.ArrayList;
import java.util.List;

import nescer.table.enu.DataState;
import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import landelin.bns.CategoriaReporte;
import landelin.bns.ReportesList;
import landelin.com.DBM;
import landelin.ent.GrupoUsuarios;

public class PermisosRepTableModel extends DynamicTableModel {
    
    /**
     * One row per report, shared by the table and getPermisosList; its order decides how
     * getReportes groups codes.
     */
    List<CategoriaReporte> detalleList;
    /**
     * Groups shown since the last cargarDatos; Save writes each of them, whether or not it was
     * changed.
     */
    List<GrupoUsuarios> gruposList;
    /**
     * Wrapper of the group currently shown; it is null until changeRow runs, and setValueAt
     * ignores edits while it is null.
     */
    StructTable dataobject;
        
    public PermisosRepTableModel(){

        setVarList(CategoriaReporte.class, DBM.getDataBaseManager(),true);
        
        columnNames= new String[3];        
        columnNames[0]="filtro";
        columnNames[1]="Descripcion";
        columnNames[2]="Seleccion";        
        
        columnTitles = columnNames;

        setIdKey("idpermiso");


        obtenerPermisos();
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
    public int getRowCount(){
        // The row count comes from detalleList rather than the inherited data, so the table lists
        // every report whatever group is shown.
        return detalleList.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        CategoriaReporte reporte = detalleList.get(row);                
        
        switch(column){
            case 0:
                return null;
                
            case 1:
                return reporte.getDescripcion();
            case 2:
                return reporte.isSelected();                
        }
   
        return null;
        
    }

    @Override
    public void addRow(Object object,DataState state,String filtro) {
    }
    
    public void removeRow(int row){
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        
        // Only the checkbox column is written, and only once changeRow has bound a group.
        if(column==2 && dataobject!=null){

            CategoriaReporte reporte = detalleList.get(row);
            GrupoUsuarios grupo = (GrupoUsuarios)dataobject.getObject();
            boolean selected = (boolean)value;

            reporte.setSelected(selected);       

            //Actualizamos los reportes del grupo
            String reportes = getReportes();

            // The string is rebuilt from all rows on each tick rather than patched, so it always
            // matches the checkboxes; the wrapper is then flagged UPDATE.
            grupo.setReportes(reportes);
            dataobject.setState(DataState.UPDATE);
            fireTableCellUpdated(row, column);
        }            
            
    }

    public void changeRow(StructTable object){

        dataobject = object;
        GrupoUsuarios grupo = (GrupoUsuarios)dataobject.getObject();
        
        //Grupos List
        boolean flag=false;
        // Groups are compared with equals, so a group shown twice is stored once and saved once.
        for(GrupoUsuarios grupous : gruposList){
            if(grupous.equals(grupo)){
                flag=true;
                break;
            }        
        }
        if(!flag)
            gruposList.add(grupo);
        
        
        ReportesList reportes = new ReportesList();
                
        reportes.setReportesGrupo(grupo);
        
        // Names are built as "category.report", the same shape obtenerPermisos gives the rows, so
        // matching is plain string equality.
        List<String> reportlist = new ArrayList<>();
        
        for(CategoriaReporte categoria: reportes.getCategoriasList())
            for(CategoriaReporte reporte : categoria.getReportesList())
                    reportlist.add(categoria.getDescripcion()+"."+reporte.getDescripcion());

        for(CategoriaReporte categoria : detalleList){
            // Every row is cleared first so ticks from the previously shown group do not carry
            // over.
            categoria.setSelected(false);
            for(int index=0;index<reportlist.size();index++){
                if(categoria.getDescripcion().equals(reportlist.get(index))){
                    categoria.setSelected(true);
                    // Setting index to the list size ends the search after the first match.
                    index = reportlist.size();
                }
            }            
        }
        
        fireTableDataChanged();
    }
    
    //Nos permite cargar los datos
    public void cargarDatos(){
        
        clearData();        
        gruposList = new ArrayList<>();        
    }
    
    private void obtenerPermisos(){
        
        detalleList = new ArrayList<>();
        //Load permisos
        ReportesList reporteslist = new ReportesList();
        List<CategoriaReporte> datalist = reporteslist.getDataList();
        
        for(CategoriaReporte categoria : datalist)
            if(categoria.getReportesList()!=null)
                for(CategoriaReporte reporte : categoria.getReportesList())
                    detalleList.add(new CategoriaReporte(categoria.getDescripcion()+"."+reporte.getDescripcion(),categoria.getCodigo(),reporte.getValue()));
    
    }
    
    public List<CategoriaReporte> getPermisosList(){
        return detalleList;
    }
    
    private String getReportes(){
        
        String reportes = "";
        String codigo = "";
        int value = 0;
        
        //Sumamos los valores seleccionados de cada codigo consecutivo
        for(CategoriaReporte reporte : detalleList)
            if(reporte.isSelected()){
                // Example with selected rows (A,1), (A,4), (B,2): A sums to 5, the switch to B
                // appends "A5,", and the tail appends "B2", giving "A5,B2". A code that reappears
                // after a different code starts a new entry. Because codigo starts empty, the
                // first selected row never flushes anything.
                if(!codigo.isEmpty() && !reporte.getCodigo().equals(codigo)){
                    reportes+=codigo+value+",";
                    value=0;
                }
                value+=reporte.getValue();
                codigo = reporte.getCodigo();
            }
        // With nothing selected, value stays 0 and the result is the empty string.
        if(value>0)
            reportes+=codigo+value;
        
        return reportes;
    }    
    
    public void Save(){
        
        for(GrupoUsuarios grupo : gruposList){
            
               //Una cadena vacia se guarda como null
               if(grupo.getReportes()!=null && grupo.getReportes().isEmpty())
                    grupo.setReportes(null);
            
               // Each group is written with edit, so it must already be stored in the database.
               DBM.getDataBaseManager().getJpaController(GrupoUsuarios.class).edit(grupo);
        }
        
    }

}
