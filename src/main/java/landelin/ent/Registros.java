/*
 * Registros entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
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

import landelin.enu.TipoEstadoDoc;

@Entity
public class Registros implements Serializable {

    /**
     * The id is null until the database generates it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idregistro;
    /**
     * Holds the Parqueos entity and writes its key into idparqueo. It is loaded eagerly by
     * default.
     */
    @ManyToOne
    @JoinColumn(name = "idparqueo")
    private Parqueos idparqueo;
    /**
     * Links the record to a Vehiculos through the idvehiculo column.
     */
    @ManyToOne
    @JoinColumn(name = "idvehiculo")
    private Vehiculos idvehiculo;
    /**
     * Links the record to a Documentos through iddocumento. numero below is a separate nullable
     * Long.
     */
    @ManyToOne
    @JoinColumn(name = "iddocumento")
    private Documentos iddocumento;
    private Long numero;
    /**
     * fecha keeps only the calendar day, while entrada and salida are TIMESTAMPs that also keep
     * the time of day.
     */
    @Temporal(TemporalType.DATE)
    private Date fecha;
    @Temporal(TemporalType.TIMESTAMP)
    private Date entrada;
    /**
     * salida can stay null. Nothing in this class sets it or checks that it comes after entrada.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date salida;
    /**
     * multa is stored as given and may be null. This class does not derive it from entrada or
     * salida.
     */
    private Double multa;
    /**
     * Raw TipoEstadoDoc code. The accessors convert it and keep null as null.
     */
    private Integer estado;

    public Integer getIdregistro() { return idregistro; }
    public void setIdregistro(Integer idregistro) { this.idregistro = idregistro; }
    public Parqueos getParqueo() { return idparqueo; }
    public void setParqueo(Parqueos idparqueo) { this.idparqueo = idparqueo; }
    public Vehiculos getVehiculo() { return idvehiculo; }
    public void setVehiculo(Vehiculos idvehiculo) { this.idvehiculo = idvehiculo; }
    public Documentos getDocumento() { return iddocumento; }
    public void setDocumento(Documentos iddocumento) { this.iddocumento = iddocumento; }
    public Long getNumero() { return numero; }
    public void setNumero(Long numero) { this.numero = numero; }
    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public Date getEntrada() { return entrada; }
    public void setEntrada(Date entrada) { this.entrada = entrada; }
    public Date getSalida() { return salida; }
    public void setSalida(Date salida) { this.salida = salida; }
    public Double getMulta() { return multa; }
    public void setMulta(Double multa) { this.multa = multa; }
    /**
     * Converts the code with TipoEstadoDoc.getEnum, or returns null when no code is stored.
     */
    public TipoEstadoDoc getEstado() { return estado == null ? null : TipoEstadoDoc.getEnum(estado); }
    public void setEstado(TipoEstadoDoc estado) { this.estado = estado == null ? null : estado.getValue(); }

    @Override
    public int hashCode() {
        // The hash is based on idregistro alone, so every unsaved record hashes to 0.
        return idregistro == null ? 0 : idregistro.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Registros)) {
            return false;
        }
        Registros other = (Registros) object;
        // Without an id, a record equals only itself. With one, equal ids mean equal records.
        return idregistro == null ? this == other : idregistro.equals(other.idregistro);
    }

}
