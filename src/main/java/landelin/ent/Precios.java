/*
 * Precios entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
 * int codes.
 */
package landelin.ent;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class Precios implements Serializable {

    /**
     * The id stays null until the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idprecio;
    private String descripcion;

    public Integer getIdprecio() { return idprecio; }
    public void setIdprecio(Integer idprecio) { this.idprecio = idprecio; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }

    @Override
    public int hashCode() {
        // The hash is taken from idprecio alone, so it is 0 until an id exists.
        return idprecio == null ? 0 : idprecio.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Precios)) {
            return false;
        }
        Precios other = (Precios) object;
        // Price entries with equal ids are equal. Without an id, an entry is equal only to itself.
        return idprecio == null ? this == other : idprecio.equals(other.idprecio);
    }

    @Override
    public String toString() {
        // Shows the descripcion, which can be null.
        return descripcion;
    }
}
