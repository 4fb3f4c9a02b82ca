/*
 * MovCaja entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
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
public class MovCaja implements Serializable {

    /**
     * The database assigns the id on insert, so it is null on a fresh instance.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idmovcaja;
    /**
     * Holds the Cajas entity and writes its key to the idcaja column. A ManyToOne is eager by
     * default, so the Cajas is loaded along with the movement.
     */
    @ManyToOne
    @JoinColumn(name = "idcaja")
    private Cajas idcaja;
    /**
     * TemporalType.DATE keeps only the calendar day, so any time of day in the Date passed in is
     * dropped when stored.
     */
    @Temporal(TemporalType.DATE)
    private Date fecha;
    private String descripcion;
    /**
     * ingreso and egreso are separate nullable amounts. This class does not net them, check their
     * signs, or require exactly one of them.
     */
    private Double ingreso;
    private Double egreso;
    /**
     * Links the movement to an OperacionesCaja through the idoperacion column. It may be null when
     * no operation is set.
     */
    @ManyToOne
    @JoinColumn(name = "idoperacion")
    private OperacionesCaja idoperacion;

    public Integer getIdmovcaja() { return idmovcaja; }
    public void setIdmovcaja(Integer idmovcaja) { this.idmovcaja = idmovcaja; }
    public Cajas getCaja() { return idcaja; }
    public void setCaja(Cajas idcaja) { this.idcaja = idcaja; }
    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    public Double getIngreso() { return ingreso; }
    public void setIngreso(Double ingreso) { this.ingreso = ingreso; }
    public Double getEgreso() { return egreso; }
    public void setEgreso(Double egreso) { this.egreso = egreso; }
    public OperacionesCaja getOperacion() { return idoperacion; }
    public void setOperacion(OperacionesCaja idoperacion) { this.idoperacion = idoperacion; }

    @Override
    public int hashCode() {
        // The hash is based on idmovcaja alone, so all unsaved movements hash to 0.
        return idmovcaja == null ? 0 : idmovcaja.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof MovCaja)) {
            return false;
        }
        MovCaja other = (MovCaja) object;
        // Movements without an id are equal only to themselves. After insert, equal ids make them
        // equal.
        return idmovcaja == null ? this == other : idmovcaja.equals(other.idmovcaja);
    }

}
