/*
 * Servicios entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
 * int codes.
 */
package landelin.ent;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import nescer.system.enu.TipoEstado;

@Entity
public class Servicios implements Serializable {

    /**
     * The id is assigned on insert and is null before that.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idservicio;
    /**
     * codigo is a plain string column. Nothing in this class checks that it is unique or present.
     */
    private String codigo;
    private String descripcion;
    private String detalle;
    /**
     * Holds the TipoEstado code rather than the enum constant.
     */
    private Integer estado;

    public Integer getIdservicio() { return idservicio; }
    public void setIdservicio(Integer idservicio) { this.idservicio = idservicio; }
    public String getCodigo() { return codigo; }
    public void setCodigo(String codigo) { this.codigo = codigo; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    public String getDetalle() { return detalle; }
    public void setDetalle(String detalle) { this.detalle = detalle; }
    /**
     * Decodes the stored code with TipoEstado.getEnum. A null code returns null.
     */
    public TipoEstado getEstado() { return estado == null ? null : TipoEstado.getEnum(estado); }
    public void setEstado(TipoEstado estado) { this.estado = estado == null ? null : estado.getValue(); }

    @Override
    public int hashCode() {
        // Only idservicio is hashed, so every new service hashes to 0.
        return idservicio == null ? 0 : idservicio.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Servicios)) {
            return false;
        }
        Servicios other = (Servicios) object;
        // Services with the same id are equal even if codigo or descripcion differ.
        return idservicio == null ? this == other : idservicio.equals(other.idservicio);
    }

    @Override
    public String toString() {
        // Displays the descripcion, so the service name appears wherever a Servicios is rendered
        // as text.
        return descripcion;
    }
}
