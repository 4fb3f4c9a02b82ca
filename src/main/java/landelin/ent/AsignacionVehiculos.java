/*
 * AsignacionVehiculos entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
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
 * A join row between a Clientes row and a Vehiculos row, so one client can hold several vehicles
 * and one vehicle can appear in several rows. Nothing in the entity rejects a repeated
 * client–vehicle pair. JPQL must use the field names idcliente and idvehiculo.
 */
@Entity
public class AsignacionVehiculos implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idasignacion;
    @ManyToOne
    @JoinColumn(name = "idcliente")
    private Clientes idcliente;
    @ManyToOne
    @JoinColumn(name = "idvehiculo")
    private Vehiculos idvehiculo;

    public Integer getIdasignacion() { return idasignacion; }
    public void setIdasignacion(Integer idasignacion) { this.idasignacion = idasignacion; }
    public Clientes getCliente() { return idcliente; }
    public void setCliente(Clientes idcliente) { this.idcliente = idcliente; }
    public Vehiculos getVehiculo() { return idvehiculo; }
    public void setVehiculo(Vehiculos idvehiculo) { this.idvehiculo = idvehiculo; }

    @Override
    public int hashCode() {
        // The hash is 0 and equality is by reference until the id is generated. After that, two
        // instances with the same id are equal even if their other fields differ.
        return idasignacion == null ? 0 : idasignacion.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AsignacionVehiculos)) {
            return false;
        }
        AsignacionVehiculos other = (AsignacionVehiculos) object;
        return idasignacion == null ? this == other : idasignacion.equals(other.idasignacion);
    }

}
