/*
 * OperacionesCaja entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
 * int codes.
 */
package landelin.ent;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class OperacionesCaja implements Serializable {

    /**
     * The id is generated on insert and is null before that.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idoperacion;
    /**
     * Holds the Cajas entity and writes its key into idcaja, which is the same column name MovCaja
     * uses for its own cash link.
     */
    @ManyToOne
    @JoinColumn(name = "idcaja")
    private Cajas idcaja;
    /**
     * Stored as a date only, so the time of day is lost on save.
     */
    @Temporal(TemporalType.DATE)
    private Date fecha;
    /**
     * References a Documentos through iddocumento. That entity's correlativo is not read or
     * changed here.
     */
    @ManyToOne
    @JoinColumn(name = "iddocumento")
    private Documentos iddocumento;
    /**
     * A Long wrapper, unlike Documentos.correlativo, which is a primitive long, so numero can be
     * null.
     */
    private Long numero;

    public Integer getIdoperacion() { return idoperacion; }
    public void setIdoperacion(Integer idoperacion) { this.idoperacion = idoperacion; }
    public Cajas getCaja() { return idcaja; }
    public void setCaja(Cajas idcaja) { this.idcaja = idcaja; }
    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public Documentos getDocumento() { return iddocumento; }
    public void setDocumento(Documentos iddocumento) { this.iddocumento = iddocumento; }
    public Long getNumero() { return numero; }
    public void setNumero(Long numero) { this.numero = numero; }

    @Override
    public int hashCode() {
        // Only idoperacion is hashed, so unsaved operations all hash to 0.
        return idoperacion == null ? 0 : idoperacion.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof OperacionesCaja)) {
            return false;
        }
        OperacionesCaja other = (OperacionesCaja) object;
        // Before insert, an operation equals only itself. After insert, equality follows
        // idoperacion.
        return idoperacion == null ? this == other : idoperacion.equals(other.idoperacion);
    }

}
