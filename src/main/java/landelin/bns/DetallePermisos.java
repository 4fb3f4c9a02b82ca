/*
 * A menu item of the permissions screen with the group's permission row behind it.
 */
package landelin.bns;

import landelin.ent.Permisos;

public class DetallePermisos {

    private String descripcion;
    private Permisos permiso;
    private boolean selected;

    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    public Permisos getPermiso() { return permiso; }
    public void setPermiso(Permisos permiso) { this.permiso = permiso; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
