/*
 * Vehiculos entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
 * int codes.
 */
package landelin.ent;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Vehicle row; the id stays null until the IDENTITY insert assigns it.
 */
@Entity
public class Vehiculos implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idvehiculo;
    private String placa;

    public Integer getIdvehiculo() { return idvehiculo; }
    public void setIdvehiculo(Integer idvehiculo) { this.idvehiculo = idvehiculo; }
    public String getPlaca() { return placa; }
    public void setPlaca(String placa) { this.placa = placa; }

    @Override
    public int hashCode() {
        // Unsaved instances all hash to 0, and once the insert assigns the id the hash becomes the
        // id's hash, so the value changes after the first save.
        return idvehiculo == null ? 0 : idvehiculo.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Vehiculos)) {
            return false;
        }
        Vehiculos other = (Vehiculos) object;
        // Equal ids mean equal rows; with a null id only the same instance is equal.
        return idvehiculo == null ? this == other : idvehiculo.equals(other.idvehiculo);
    }

    @Override
    public String toString() {
        // The plate is what a JComboBox shows for each vehicle, as in MainForm.vehiculos; it is
        // null if no plate is set.
        return placa;
    }
}
