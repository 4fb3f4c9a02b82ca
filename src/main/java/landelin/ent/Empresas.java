/*
 * Empresas entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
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
public class Empresas implements Serializable {

    /**
     * The id is generated by the database on insert and stays null before that.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idempresa;
    private String nombre;
    /**
     * Holds the int code of TipoEstado rather than the enum, so the provider stores it as a plain
     * number.
     */
    private Integer estado;

    public Integer getIdempresa() { return idempresa; }
    public void setIdempresa(Integer idempresa) { this.idempresa = idempresa; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    /**
     * Decodes the code with TipoEstado.getEnum. A null code gives null.
     */
    public TipoEstado getEstado() { return estado == null ? null : TipoEstado.getEnum(estado); }
    public void setEstado(TipoEstado estado) { this.estado = estado == null ? null : estado.getValue(); }

    @Override
    public int hashCode() {
        // Hashing uses the id only, so every unsaved company hashes to 0.
        return idempresa == null ? 0 : idempresa.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Empresas)) {
            return false;
        }
        Empresas other = (Empresas) object;
        // Companies with the same id are equal even if their names differ. Without an id, only the
        // same object is equal.
        return idempresa == null ? this == other : idempresa.equals(other.idempresa);
    }

    @Override
    public String toString() {
        // Shows the company nombre, or null when it is unset.
        return nombre;
    }
}
