/*
 * Parqueos entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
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
public class Parqueos implements Serializable {

    /**
     * The id is null until the database generates it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idparqueo;
    private String descripcion;
    /**
     * Holds the owning Empresas and writes its key into idempresa. A ManyToOne is eager by
     * default, so the company is loaded with the parking record.
     */
    @ManyToOne
    @JoinColumn(name = "idempresa")
    private Empresas idempresa;
    /**
     * Raw TipoEstado code, kept as an Integer so the column can stay null.
     */
    private Integer estado;

    public Integer getIdparqueo() { return idparqueo; }
    public void setIdparqueo(Integer idparqueo) { this.idparqueo = idparqueo; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    public Empresas getEmpresa() { return idempresa; }
    public void setEmpresa(Empresas idempresa) { this.idempresa = idempresa; }
    /**
     * Decodes the code with TipoEstado.getEnum. A null code returns null.
     */
    public TipoEstado getEstado() { return estado == null ? null : TipoEstado.getEnum(estado); }
    public void setEstado(TipoEstado estado) { this.estado = estado == null ? null : estado.getValue(); }

    @Override
    public int hashCode() {
        // The hash uses idparqueo only, so it changes once an id is assigned.
        return idparqueo == null ? 0 : idparqueo.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Parqueos)) {
            return false;
        }
        Parqueos other = (Parqueos) object;
        // Two parking records with the same id are equal regardless of descripcion or empresa.
        return idparqueo == null ? this == other : idparqueo.equals(other.idparqueo);
    }

    @Override
    public String toString() {
        // Displays the descripcion, or null when it is unset.
        return descripcion;
    }
}
