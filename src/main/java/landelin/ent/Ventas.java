/*
 * Ventas entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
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
import javax.validation.constraints.NotNull;

import landelin.enu.TipoEstadoOpe;

/**
 * Sale row whose relation fields hold the related entity objects, each joined through the column
 * named in its JoinColumn, although the fields carry id names.
 */
@Entity
public class Ventas implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idventa;
    @ManyToOne
    @JoinColumn(name = "iddocumento")
    private Documentos iddocumento;
    private Long numero;
    /**
     * Validation rejects a null date with this message; TemporalType.DATE keeps only the day and
     * drops any time of day.
     */
    @NotNull(message = "Debe ingresar la fecha")
    @Temporal(TemporalType.DATE)
    private Date fecha;
    @ManyToOne
    @JoinColumn(name = "idcliente")
    private Clientes idcliente;
    @ManyToOne
    @JoinColumn(name = "idparqueo")
    private Parqueos idparqueo;
    @ManyToOne
    @JoinColumn(name = "idregistro")
    private Registros idregistro;
    @ManyToOne
    @JoinColumn(name = "idusuario")
    private Usuarios idusuario;
    private Double monto;
    /**
     * Holds the TipoEstadoOpe code rather than the constant; only the getter and setter below
     * convert it.
     */
    private Integer estado;

    public Integer getIdventa() { return idventa; }
    public void setIdventa(Integer idventa) { this.idventa = idventa; }
    /**
     * Mapping annotations sit on the fields, so JPA uses field access: queries must name
     * iddocumento, idcliente and so on, whatever the getters are called.
     */
    public Documentos getDocumento() { return iddocumento; }
    public void setDocumento(Documentos iddocumento) { this.iddocumento = iddocumento; }
    public Long getNumero() { return numero; }
    public void setNumero(Long numero) { this.numero = numero; }
    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public Clientes getCliente() { return idcliente; }
    public void setCliente(Clientes idcliente) { this.idcliente = idcliente; }
    public Parqueos getParqueo() { return idparqueo; }
    public void setParqueo(Parqueos idparqueo) { this.idparqueo = idparqueo; }
    public Registros getRegistro() { return idregistro; }
    public void setRegistro(Registros idregistro) { this.idregistro = idregistro; }
    public Usuarios getUsuario() { return idusuario; }
    public void setUsuario(Usuarios idusuario) { this.idusuario = idusuario; }
    public Double getMonto() { return monto; }
    public void setMonto(Double monto) { this.monto = monto; }
    /**
     * Null stays null; any other code is turned back into a constant by TipoEstadoOpe.getEnum.
     */
    public TipoEstadoOpe getEstado() { return estado == null ? null : TipoEstadoOpe.getEnum(estado); }
    /**
     * Stores the constant's getValue code, or null to clear the column.
     */
    public void setEstado(TipoEstadoOpe estado) { this.estado = estado == null ? null : estado.getValue(); }

    @Override
    public int hashCode() {
        // Same id-based rule as the other entities: 0 while the id is null.
        return idventa == null ? 0 : idventa.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Ventas)) {
            return false;
        }
        Ventas other = (Ventas) object;
        // Unsaved sales (null id) equal only themselves; saved ones compare by id.
        return idventa == null ? this == other : idventa.equals(other.idventa);
    }

}
