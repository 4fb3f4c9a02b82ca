/*
 * Certificadores entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
 * int codes.
 */
package landelin.ent;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class Certificadores implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idcertificador;
    private String nombre;

    public Integer getIdcertificador() { return idcertificador; }
    public void setIdcertificador(Integer idcertificador) { this.idcertificador = idcertificador; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }

    @Override
    public int hashCode() {
        // Only the id is hashed, so every unsaved instance hashes to 0, and the hash changes once
        // the database assigns an id.
        return idcertificador == null ? 0 : idcertificador.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Certificadores)) {
            return false;
        }
        Certificadores other = (Certificadores) object;
        // Without an id, an instance equals only itself. With an id, any Certificadores holding
        // the same id is equal, whatever its nombre.
        return idcertificador == null ? this == other : idcertificador.equals(other.idcertificador);
    }

    @Override
    public String toString() {
        // Returns the nombre as display text, which is null when it has not been set.
        return nombre;
    }
}
