/*
 * Bitacora entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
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

/**
 * A log row: the day and time of the entry, the user and terminal involved, a description, and
 * identidad with ctype, exposed as getIdEntidad and getType. JPQL must use the field names, not
 * the accessor names. Equality and hashing follow idbitacora.
 */
@Entity
public class Bitacora implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idbitacora;
    /**
     * TemporalType.DATE keeps only the calendar day and TIME keeps only the time of day. A caller
     * can therefore pass the same Date to both setters, and each column stores its own part.
     */
    @Temporal(TemporalType.DATE)
    private Date fecha;
    @Temporal(TemporalType.TIME)
    private Date hora;
    @ManyToOne
    @JoinColumn(name = "idusuario")
    private Usuarios idusuario;
    @ManyToOne
    @JoinColumn(name = "idterminal")
    private Terminales idterminal;
    private String descripcion;
    /**
     * Both fields are free values with no relation mapped, so nothing here checks that they refer
     * to an existing row.
     */
    private Integer identidad;
    private String ctype;

    public Integer getIdbitacora() { return idbitacora; }
    public void setIdbitacora(Integer idbitacora) { this.idbitacora = idbitacora; }
    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public Date getHora() { return hora; }
    public void setHora(Date hora) { this.hora = hora; }
    public Usuarios getUsuario() { return idusuario; }
    public void setUsuario(Usuarios idusuario) { this.idusuario = idusuario; }
    public Terminales getTerminal() { return idterminal; }
    public void setTerminal(Terminales idterminal) { this.idterminal = idterminal; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    public Integer getIdEntidad() { return identidad; }
    public void setIdEntidad(Integer identidad) { this.identidad = identidad; }
    public String getType() { return ctype; }
    public void setType(String ctype) { this.ctype = ctype; }

    @Override
    public int hashCode() {
        // Unsaved entries hash to 0 and equal only themselves until the database assigns
        // idbitacora.
        return idbitacora == null ? 0 : idbitacora.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Bitacora)) {
            return false;
        }
        Bitacora other = (Bitacora) object;
        return idbitacora == null ? this == other : idbitacora.equals(other.idbitacora);
    }

}
