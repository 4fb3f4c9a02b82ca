/*
 * AsignacionDocs entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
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

/**
 * Ties a Documentos row to a Cajas row and a Parqueos row. preo marks the assignment as
 * predeterminado. JPQL must use the field names (iddocumento, idcaja, idparqueo, preo), not the
 * accessor names. Identity follows the generated id, the same way as in the other assignment
 * entities.
 */
@Entity
public class AsignacionDocs implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idasignacion;
    @ManyToOne
    @JoinColumn(name = "iddocumento")
    private Documentos iddocumento;
    @ManyToOne
    @JoinColumn(name = "idcaja")
    private Cajas idcaja;
    @ManyToOne
    @JoinColumn(name = "idparqueo")
    private Parqueos idparqueo;
    /**
     * This Boolean can be null as well as true or false. isPredeterminado returns it boxed, so
     * testing it directly in an if throws NullPointerException when it is null.
     */
    private Boolean preo;

    public Integer getIdasignacion() { return idasignacion; }
    public void setIdasignacion(Integer idasignacion) { this.idasignacion = idasignacion; }
    public Documentos getDocumento() { return iddocumento; }
    public void setDocumento(Documentos iddocumento) { this.iddocumento = iddocumento; }
    public Cajas getCaja() { return idcaja; }
    public void setCaja(Cajas idcaja) { this.idcaja = idcaja; }
    public Parqueos getParqueo() { return idparqueo; }
    public void setParqueo(Parqueos idparqueo) { this.idparqueo = idparqueo; }
    public Boolean isPredeterminado() { return preo; }
    public void setPredeterminado(Boolean preo) { this.preo = preo; }

    @Override
    public int hashCode() {
        // While unsaved, every instance hashes to 0 and equals only itself. The hash changes once
        // the id is generated.
        return idasignacion == null ? 0 : idasignacion.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AsignacionDocs)) {
            return false;
        }
        AsignacionDocs other = (AsignacionDocs) object;
        return idasignacion == null ? this == other : idasignacion.equals(other.idasignacion);
    }

}
