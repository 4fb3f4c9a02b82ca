/*
 * AsignacionCajas entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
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
 * Links a Cajas row to a Terminales row and a Parqueos row. Sesion picks the session's caja from
 * the first row whose idterminal matches the terminal. The fields keep the id-prefixed names that
 * JPQL uses (a.idterminal), while the accessors drop the prefix, so queries must name the fields.
 * Equality follows the generated id.
 */
@Entity
public class AsignacionCajas implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idasignacion;
    @ManyToOne
    @JoinColumn(name = "idcaja")
    private Cajas idcaja;
    @ManyToOne
    @JoinColumn(name = "idterminal")
    private Terminales idterminal;
    @ManyToOne
    @JoinColumn(name = "idparqueo")
    private Parqueos idparqueo;

    public Integer getIdasignacion() { return idasignacion; }
    public void setIdasignacion(Integer idasignacion) { this.idasignacion = idasignacion; }
    public Cajas getCaja() { return idcaja; }
    public void setCaja(Cajas idcaja) { this.idcaja = idcaja; }
    public Terminales getTerminal() { return idterminal; }
    public void setTerminal(Terminales idterminal) { this.idterminal = idterminal; }
    public Parqueos getParqueo() { return idparqueo; }
    public void setParqueo(Parqueos idparqueo) { this.idparqueo = idparqueo; }

    @Override
    public int hashCode() {
        // While idasignacion is null, every instance hashes to 0 and equals only itself, so two
        // new rows stay distinct. Once an id is assigned, the hash changes, so an unsaved instance
        // placed in a hash set cannot be found there after it is persisted.
        return idasignacion == null ? 0 : idasignacion.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AsignacionCajas)) {
            return false;
        }
        AsignacionCajas other = (AsignacionCajas) object;
        return idasignacion == null ? this == other : idasignacion.equals(other.idasignacion);
    }

}
