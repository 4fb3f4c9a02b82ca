/*
 * Editable grid of Usuarios records showing name, login, password field, group and state. Rows are
 * StructTable wrappers keyed by idusuario. Each setValueAt writes into the wrapped entity, marks
 * the row with setUpdate and fires a single-cell update. The password column stores the result of
 * GenCod.Code on the entered text rather than the text itself.
 */
package landelin.tbm;

import nescer.system.enu.TipoEstado;
import nescer.system.utl.GenCod;
import nescer.table.mod.DynamicTableModel;
import nescer.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.GrupoUsuarios;
import landelin.ent.Usuarios;

/**
 * Table model para usuarios
 *
 */
public class UsuariosTableModel extends DynamicTableModel
{

    public UsuariosTableModel()
    {
        // The false flag is passed on to the inherited setVarList.
        setVarList(Usuarios.class, DBM.getDataBaseManager(), false);
        columnNames = new String[]
        {
            "Nombre",
            "Usuario",
            "Clave",
            "Grupo",
            "Estado"
        };
        columnTitles = columnNames;
        // Names the entity's identifier property to the base model.
        setIdKey("idusuario");

    }

    @Override
    public Class getColumnClass(int column)
    {
        if (column == 4)
        {
            // Reporting TipoEstado for the state column lets the table pick a renderer and editor
            // registered for that class.
            return TipoEstado.class;
        } else
        {
            return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        Usuarios usuario = (Usuarios) ((StructTable) dataList.get(row)).getObject();
        switch (column)
        {
            case 0:
                return usuario.getNombre();
            case 1:
                return usuario.getUsuario();
            case 2:
                // The stored clave is shown as it is, so after an edit the cell shows the encoded
                // form, not what was typed.
                return usuario.getClave();
            case 3:
                // A user without a group shows an empty cell instead of failing on the null group.
                if (usuario.getGrupo() != null)
                {
                    return usuario.getGrupo().getDescripcion();
                } else
                {
                    return null;
                }
            case 4:
                return usuario.getEstado();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        Usuarios usuario = (Usuarios) ((StructTable) dataList.get(row)).getObject();
        switch (column)
        {
            case 0:
                usuario.setNombre(value.toString());
                setUpdate(row);
                fireTableCellUpdated(row, column);
                break;
            case 1:
                usuario.setUsuario(value.toString());
                setUpdate(row);
                fireTableCellUpdated(row, column);
                break;
            case 2:
                // The typed text is passed through GenCod.Code before storing; the false argument
                // is given as is. The stored clave committed unchanged from the cell is kept, not
                // encoded again.
                if (!value.toString().equals(usuario.getClave()))
                {
                    usuario.setClave(GenCod.Code(value.toString(), false));
                    setUpdate(row);
                    fireTableCellUpdated(row, column);
                }
                break;
            case 3:
                // Although the cell shows the group's description, an edit must supply a
                // GrupoUsuarios object or the cast fails.
                usuario.setGrupo((GrupoUsuarios) value);
                setUpdate(row);
                fireTableCellUpdated(row, column);
                break;
            case 4:
                usuario.setEstado((TipoEstado) value);
                setUpdate(row);
                fireTableCellUpdated(row, column);
                // Any other column index is ignored, with no update flag and no event.
                break;
        }
    }

}
