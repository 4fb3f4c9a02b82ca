/*
 * DetalleVenta entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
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

@Entity
public class DetalleVenta implements Serializable {

    /**
     * The id is generated on insert, so a detail line built in memory has a null id until it is
     * persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer iddetalle;
    /**
     * The field is named idventa but holds the Ventas entity itself. The foreign key goes in the
     * idventa join column, and the accessors are getVenta and setVenta. A ManyToOne is fetched
     * eagerly by default, so loading a detail also loads its Ventas.
     */
    @ManyToOne
    @JoinColumn(name = "idventa")
    private Ventas idventa;
    /**
     * A Short, so positions above 32767 do not fit.
     */
    private Short orden;
    /**
     * Holds the Servicios entity, not its id, and writes the key into the idservicio column.
     */
    @ManyToOne
    @JoinColumn(name = "idservicio")
    private Servicios idservicio;
    /**
     * This class does not compute any monto field from cantidad, precio, descuento or costo. Each
     * value is stored exactly as it was set, including null.
     */
    private Double cantidad;
    private Double precio;
    private Double montoPrecio;
    private Double descuento;
    private Double costo;
    private Double montoCosto;
    private Double montoCostoProducto;
    private String observaciones;

    public Integer getIddetalle() { return iddetalle; }
    public void setIddetalle(Integer iddetalle) { this.iddetalle = iddetalle; }
    /**
     * Returns the Ventas mapped through idventa. It can be null if no sale was set.
     */
    public Ventas getVenta() { return idventa; }
    public void setVenta(Ventas idventa) { this.idventa = idventa; }
    public Short getOrden() { return orden; }
    public void setOrden(Short orden) { this.orden = orden; }
    public Servicios getServicio() { return idservicio; }
    public void setServicio(Servicios idservicio) { this.idservicio = idservicio; }
    public Double getCantidad() { return cantidad; }
    public void setCantidad(Double cantidad) { this.cantidad = cantidad; }
    public Double getPrecio() { return precio; }
    public void setPrecio(Double precio) { this.precio = precio; }
    public Double getMontoPrecio() { return montoPrecio; }
    public void setMontoPrecio(Double montoPrecio) { this.montoPrecio = montoPrecio; }
    public Double getDescuento() { return descuento; }
    public void setDescuento(Double descuento) { this.descuento = descuento; }
    public Double getCosto() { return costo; }
    public void setCosto(Double costo) { this.costo = costo; }
    public Double getMontoCosto() { return montoCosto; }
    public void setMontoCosto(Double montoCosto) { this.montoCosto = montoCosto; }
    public Double getMontoCostoProducto() { return montoCostoProducto; }
    public void setMontoCostoProducto(Double montoCostoProducto) { this.montoCostoProducto = montoCostoProducto; }
    public String getObservaciones() { return observaciones; }
    public void setObservaciones(String observaciones) { this.observaciones = observaciones; }

    @Override
    public int hashCode() {
        // The hash is based on iddetalle alone, so all unsaved lines hash to 0.
        return iddetalle == null ? 0 : iddetalle.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof DetalleVenta)) {
            return false;
        }
        DetalleVenta other = (DetalleVenta) object;
        // Unsaved lines compare by identity, so two new lines with identical values are still
        // different.
        return iddetalle == null ? this == other : iddetalle.equals(other.iddetalle);
    }

}
