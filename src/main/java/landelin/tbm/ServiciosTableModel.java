package landelin.tbm;

import nescer.system.enu.TipoEstado;
import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.Servicios;

/**
 * Editable grid of Servicios records showing code, description, detail and state. Rows are
 * StructTable wrappers around the entities, keyed by idservicio. Each edit writes straight into
 * the wrapped entity, marks the row through setUpdate and repaints that cell. Saving the marked
 * rows is left to the inherited DynamicTableModel behaviour.
 */
public class ServiciosTableModel extends DynamicTableModel
{
    public ServiciosTableModel()
    {
        // The false flag is passed on to the inherited setVarList.
        setVarList(Servicios.class, DBM.getDataBaseManager(), false);
        columnNames = new String[]
        {
            "Código",
            "Descripción",
            "Detalle",
            "Estado",
            null
        };
        columnTitles = columnNames;
        // Names the entity's identifier property to the base model.
        setIdKey("idservicio");
    }

    public boolean isCellEditable(int row, int column)
    {
        // Every cell reports editable, including the trailing unnamed column, whose edits
        // setValueAt ignores.
        return true;
    }

    public Class getColumnClass(int column)
    {
        return String.class;
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        // dataList holds StructTable wrappers, so the entity is unwrapped with getObject.
        Servicios servicio = (Servicios) ((StructTable) dataList.get(row)).getObject();
        switch (column)
        {
            case 0:
                return servicio.getCodigo();
            case 1:
                return servicio.getDescripcion();
            case 2:
                return servicio.getDetalle();
            case 3:
                return servicio.getEstado();
        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        Servicios servicio = (Servicios) ((StructTable) dataList.get(row)).getObject();
        switch (column)
        {
            case 0:
                // Columns 0 to 2 call toString on the value, so the editor must not pass null.
                servicio.setCodigo(value.toString());
                // Marks the row as modified in the base model; without it the edit would change
                // only the in-memory entity.
                setUpdate(row);
                fireTableCellUpdated(row, column);
                break;
            case 1:
                servicio.setDescripcion(value.toString());
                setUpdate(row);
                fireTableCellUpdated(row, column);
                break;
            case 2:
                servicio.setDetalle(value.toString());
                setUpdate(row);
                fireTableCellUpdated(row, column);
                break;
            case 3:
                // The state column expects a TipoEstado instance, not text, even though
                // getColumnClass reports String.
                servicio.setEstado((TipoEstado) value);
                setUpdate(row);
                fireTableCellUpdated(row, column);
                break;
            default:
        }
    }
}
