/*
 * Permisos entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
 * int codes.
 */
package landelin.ent;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class Permisos implements Serializable {

    /**
     * The id is assigned by the database on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idpermiso;
    private String permiso;
    /**
     * This is the owning side of the link listed in GrupoUsuarios.permisosList, and the idgrupo
     * column is written from this field. Renaming the field breaks the mappedBy there.
     */
    @ManyToOne
    @JoinColumn(name = "idgrupo")
    private GrupoUsuarios idgrupo;

    public Integer getIdpermiso() { return idpermiso; }
    public void setIdpermiso(Integer idpermiso) { this.idpermiso = idpermiso; }
    public String getPermiso() { return permiso; }
    public void setPermiso(String permiso) { this.permiso = permiso; }
    /**
     * Returns the GrupoUsuarios this permission belongs to, or null when none is set.
     */
    public GrupoUsuarios getGrupo() { return idgrupo; }
    public void setGrupo(GrupoUsuarios idgrupo) { this.idgrupo = idgrupo; }

    @Override
    public int hashCode() {
        // All unsaved permissions hash to 0, because only the id is hashed.
        return idpermiso == null ? 0 : idpermiso.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Permisos)) {
            return false;
        }
        Permisos other = (Permisos) object;
        // Equality follows idpermiso once it is set. Before that, only the same object is equal.
        return idpermiso == null ? this == other : idpermiso.equals(other.idpermiso);
    }

}
