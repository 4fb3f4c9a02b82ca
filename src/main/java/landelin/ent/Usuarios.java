/*
 * Usuarios entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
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

import nescer.system.enu.TipoEstado;

@Entity
public class Usuarios implements Serializable {

    /**
     * The id stays null until the database assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idusuario;
    private String usuario;
    private String nombre;
    /**
     * clave is stored exactly as passed to setClave, and this class does not transform it.
     */
    private String clave;
    /**
     * This field is the owning link to GrupoUsuarios, through the idgrupo column. The group entity
     * keeps no list of its users.
     */
    @ManyToOne
    @JoinColumn(name = "idgrupo")
    private GrupoUsuarios idgrupo;
    private Integer estado;

    public Integer getIdusuario() { return idusuario; }
    public void setIdusuario(Integer idusuario) { this.idusuario = idusuario; }
    public String getUsuario() { return usuario; }
    public void setUsuario(String usuario) { this.usuario = usuario; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getClave() { return clave; }
    public void setClave(String clave) { this.clave = clave; }
    public GrupoUsuarios getGrupo() { return idgrupo; }
    public void setGrupo(GrupoUsuarios idgrupo) { this.idgrupo = idgrupo; }
    /**
     * Decodes the stored code with TipoEstado.getEnum, or returns null when no code is stored.
     */
    public TipoEstado getEstado() { return estado == null ? null : TipoEstado.getEnum(estado); }
    public void setEstado(TipoEstado estado) { this.estado = estado == null ? null : estado.getValue(); }

    @Override
    public int hashCode() {
        // Every unsaved user hashes to 0, because only idusuario is hashed.
        return idusuario == null ? 0 : idusuario.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Usuarios)) {
            return false;
        }
        Usuarios other = (Usuarios) object;
        // Users with equal ids are equal regardless of usuario or nombre. Without an id, only the
        // same object is equal.
        return idusuario == null ? this == other : idusuario.equals(other.idusuario);
    }

    @Override
    public String toString() {
        // Shows the usuario login field rather than nombre, and returns null when it is unset.
        return usuario;
    }
}
