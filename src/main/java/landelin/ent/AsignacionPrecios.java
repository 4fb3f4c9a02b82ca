/*
 * AsignacionPrecios entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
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
 * One price for one service: a Servicios row, a Precios row, the amount valor, a cantidadMin and a
 * predeterminado flag. ListaPrecios files a value under the Precios description, so two rows whose
 * Precios rows share a description for the same service collapse into one entry there.
 */
@Entity
public class AsignacionPrecios implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idasignacion;
    @ManyToOne
    @JoinColumn(name = "idservicio")
    private Servicios idservicio;
    @ManyToOne
    @JoinColumn(name = "idprecio")
    private Precios idprecio;
    /**
     * valor and cantidadMin are boxed, so either can be null. Callers doing arithmetic with them
     * must check for null first, or unboxing throws NullPointerException.
     */
    private Double valor;
    private Double cantidadMin;
    /**
     * As in AsignacionDocs, JPQL must name this field preo. isPredeterminado returns the boxed
     * value, which may be null.
     */
    private Boolean preo;

    public Integer getIdasignacion() { return idasignacion; }
    public void setIdasignacion(Integer idasignacion) { this.idasignacion = idasignacion; }
    public Servicios getServicio() { return idservicio; }
    public void setServicio(Servicios idservicio) { this.idservicio = idservicio; }
    public Precios getPrecio() { return idprecio; }
    public void setPrecio(Precios idprecio) { this.idprecio = idprecio; }
    public Double getValor() { return valor; }
    public void setValor(Double valor) { this.valor = valor; }
    public Double getCantidadMin() { return cantidadMin; }
    public void setCantidadMin(Double cantidadMin) { this.cantidadMin = cantidadMin; }
    public Boolean isPredeterminado() { return preo; }
    public void setPredeterminado(Boolean preo) { this.preo = preo; }

    @Override
    public int hashCode() {
        // Unsaved rows hash to 0 and equal only themselves. Persisting assigns the id and changes
        // the hash.
        return idasignacion == null ? 0 : idasignacion.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AsignacionPrecios)) {
            return false;
        }
        AsignacionPrecios other = (AsignacionPrecios) object;
        return idasignacion == null ? this == other : idasignacion.equals(other.idasignacion);
    }

}
