/*
 * Documentos entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
 * int codes.
 */
package landelin.ent;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import landelin.enu.TipoDTE;
import landelin.enu.TipoDocumento;
import nescer.system.enu.TipoEstado;

@Entity
public class Documentos implements Serializable {

    /**
     * The id is null until the row is inserted and the database returns the generated key.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer iddocumento;
    private String descripcion;
    /**
     * A primitive long, so a new instance starts at 0 and the value can never be null.
     */
    private long correlativo;
    /**
     * tipo and tipodte keep the raw int codes of TipoDocumento and TipoDTE. A null code stays null
     * through both getter and setter.
     */
    private Integer tipo;
    private Integer tipodte;
    /**
     * A primitive int, so maxLines is 0 unless it is set.
     */
    private int maxLines;
    private Integer estado;

    public Integer getIddocumento() { return iddocumento; }
    public void setIddocumento(Integer iddocumento) { this.iddocumento = iddocumento; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    public long getCorrelativo() { return correlativo; }
    public void setCorrelativo(long correlativo) { this.correlativo = correlativo; }
    /**
     * Maps the stored code through TipoDocumento.getEnum. A null code returns null without calling
     * getEnum.
     */
    public TipoDocumento getTipo() { return tipo == null ? null : TipoDocumento.getEnum(tipo); }
    public void setTipo(TipoDocumento tipo) { this.tipo = tipo == null ? null : tipo.getValue(); }
    public TipoDTE getTipoDTE() { return tipodte == null ? null : TipoDTE.getEnum(tipodte); }
    /**
     * Saves tipodte.getValue() into the tipodte column. Null clears it.
     */
    public void setTipoDTE(TipoDTE tipodte) { this.tipodte = tipodte == null ? null : tipodte.getValue(); }
    public int getMaxLines() { return maxLines; }
    public void setMaxLines(int maxLines) { this.maxLines = maxLines; }
    /**
     * Uses TipoEstado from nescer.system.enu, not the TipoEstadoC used by Clientes, so the two
     * state codes are decoded by different enums.
     */
    public TipoEstado getEstado() { return estado == null ? null : TipoEstado.getEnum(estado); }
    public void setEstado(TipoEstado estado) { this.estado = estado == null ? null : estado.getValue(); }

    @Override
    public int hashCode() {
        return iddocumento == null ? 0 : iddocumento.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Documentos)) {
            return false;
        }
        Documentos other = (Documentos) object;
        // Equality follows iddocumento once it is assigned. Before that, an instance equals only
        // itself.
        return iddocumento == null ? this == other : iddocumento.equals(other.iddocumento);
    }

    @Override
    public String toString() {
        // Displays the descripcion, or null when it is unset.
        return descripcion;
    }
}
