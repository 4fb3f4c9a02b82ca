/*
 * Cajas entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
 * int codes.
 */
package landelin.ent;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import nescer.system.enu.TipoEstado;

/**
 * A cash register with a description and a state. Sesion reads it through AsignacionCajas. estado
 * is stored as an Integer code and converted to and from TipoEstado on every get and set, so the
 * mapped column holds the code, not an enum name.
 */
@Entity
public class Cajas implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idcaja;
    private String descripcion;
    private Integer estado;

    public Integer getIdcaja() { return idcaja; }
    public void setIdcaja(Integer idcaja) { this.idcaja = idcaja; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    /**
     * Null passes through both conversions unchanged. Any other code is converted anew on each
     * call, so the getter returns no cached enum.
     */
    public TipoEstado getEstado() { return estado == null ? null : TipoEstado.getEnum(estado); }
    public void setEstado(TipoEstado estado) { this.estado = estado == null ? null : estado.getValue(); }

    @Override
    public int hashCode() {
        // Like the other entities, identity uses idcaja when it is set and reference equality
        // while it is null.
        return idcaja == null ? 0 : idcaja.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Cajas)) {
            return false;
        }
        Cajas other = (Cajas) object;
        return idcaja == null ? this == other : idcaja.equals(other.idcaja);
    }

    @Override
    public String toString() {
        // toString returns the description alone, so anything that renders a Cajas through
        // toString shows that text, and a null description yields a null string.
        return descripcion;
    }
}
