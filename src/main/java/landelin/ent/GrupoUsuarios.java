/*
 * GrupoUsuarios entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
 * int codes.
 */
package landelin.ent;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

import landelin.enu.TipoUsuario;

@Entity
public class GrupoUsuarios implements Serializable {

    /**
     * The id is null until the insert assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idgrupo;
    private String descripcion;
    /**
     * Raw code of TipoUsuario. The getter and setter convert it, and null stays null both ways.
     */
    private Integer tipo;
    private String reportes;
    /**
     * This is the inverse side of the relationship. mappedBy names the idgrupo field of Permisos,
     * so the foreign key is written only from that side. Adding a Permisos to this list without
     * calling its setGrupo stores no link. A OneToMany is lazy by default.
     */
    @OneToMany(mappedBy = "idgrupo")
    private List<Permisos> permisosList;

    public Integer getIdgrupo() { return idgrupo; }
    public void setIdgrupo(Integer idgrupo) { this.idgrupo = idgrupo; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    /**
     * Converts the stored code with TipoUsuario.getEnum, or returns null when no code is stored.
     */
    public TipoUsuario getTipo() { return tipo == null ? null : TipoUsuario.getEnum(tipo); }
    public void setTipo(TipoUsuario tipo) { this.tipo = tipo == null ? null : tipo.getValue(); }
    public String getReportes() { return reportes; }
    public void setReportes(String reportes) { this.reportes = reportes; }
    /**
     * Returns the list held by the entity itself, so changes made to it by callers act on this
     * entity's list.
     */
    public List<Permisos> getPermisosList() { return permisosList; }
    public void setPermisosList(List<Permisos> permisosList) { this.permisosList = permisosList; }

    @Override
    public int hashCode() {
        // Only idgrupo is hashed, so every new group hashes to 0.
        return idgrupo == null ? 0 : idgrupo.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrupoUsuarios)) {
            return false;
        }
        GrupoUsuarios other = (GrupoUsuarios) object;
        // Groups with equal ids are equal. A group without an id equals only itself.
        return idgrupo == null ? this == other : idgrupo.equals(other.idgrupo);
    }

    @Override
    public String toString() {
        // Shows the descripcion, or null when it is unset.
        return descripcion;
    }
}
