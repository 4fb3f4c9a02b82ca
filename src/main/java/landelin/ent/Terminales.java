/*
 * Terminales entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
 * int codes.
 */
package landelin.ent;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class Terminales implements Serializable {

    /**
     * The id is generated by the database on insert and is null before that.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idterminal;
    private String nombre;
    private String descripcion;

    public Integer getIdterminal() { return idterminal; }
    public void setIdterminal(Integer idterminal) { this.idterminal = idterminal; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }

    @Override
    public int hashCode() {
        // The hash depends only on idterminal, so it changes when an id is assigned.
        return idterminal == null ? 0 : idterminal.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Terminales)) {
            return false;
        }
        Terminales other = (Terminales) object;
        // Without an id, a terminal equals only itself. Otherwise equality follows idterminal.
        return idterminal == null ? this == other : idterminal.equals(other.idterminal);
    }

    @Override
    public String toString() {
        // Shows the nombre rather than the descripcion, and returns null when it is unset.
        return nombre;
    }
}
