/*
 * Propiedades entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
 * int codes.
 */
package landelin.ent;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import landelin.enu.TipoGrupo;
import landelin.enu.TipoPropiedad;

@Entity
public class Propiedades implements Serializable {

    /**
     * The id is generated on insert, yet the five-argument constructor also lets callers fill it
     * in directly.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idpropiedad;
    private String descripcion;
    private String valor;
    /**
     * tipo and grupo hold the int codes of TipoPropiedad and TipoGrupo, and null is kept as null.
     */
    private Integer tipo;
    private Integer grupo;

    /**
     * JPA needs a no-argument constructor. Because another constructor is declared, this one has
     * to be written out.
     */
    public Propiedades() {
    }

    /**
     * Routes tipo and grupo through their setters so the enums are turned into codes. A
     * TipoPropiedad whose value is 3, for example, is stored as 3, and passing null leaves the
     * column null.
     */
    public Propiedades(Integer idpropiedad, String descripcion, String valor, TipoPropiedad tipo, TipoGrupo grupo) {
        this.idpropiedad = idpropiedad;
        this.descripcion = descripcion;
        this.valor = valor;
        setTipo(tipo);
        setGrupo(grupo);
    }

    public Integer getIdpropiedad() { return idpropiedad; }
    public void setIdpropiedad(Integer idpropiedad) { this.idpropiedad = idpropiedad; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    public String getValor() { return valor; }
    public void setValor(String valor) { this.valor = valor; }
    /**
     * Decodes the stored code through TipoPropiedad.getEnum, or returns null when no code is
     * stored.
     */
    public TipoPropiedad getTipo() { return tipo == null ? null : TipoPropiedad.getEnum(tipo); }
    public void setTipo(TipoPropiedad tipo) { this.tipo = tipo == null ? null : tipo.getValue(); }
    public TipoGrupo getGrupo() { return grupo == null ? null : TipoGrupo.getEnum(grupo); }
    /**
     * Stores grupo.getValue(), or null when grupo is null.
     */
    public void setGrupo(TipoGrupo grupo) { this.grupo = grupo == null ? null : grupo.getValue(); }

    @Override
    public int hashCode() {
        // Hashes idpropiedad only, so entries built without an id all hash to 0.
        return idpropiedad == null ? 0 : idpropiedad.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Propiedades)) {
            return false;
        }
        Propiedades other = (Propiedades) object;
        // Properties with the same id are equal even if descripcion or valor differ.
        return idpropiedad == null ? this == other : idpropiedad.equals(other.idpropiedad);
    }

}
