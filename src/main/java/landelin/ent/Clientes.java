/*
 * Clientes entity. Attribute names are the ones the JPQL strings use; enum values are stored as their
 * int codes.
 */
package landelin.ent;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import landelin.enu.TipoEstadoC;

@Entity
public class Clientes implements Serializable {

    /**
     * The id stays null until the insert returns the generated value. Because of this, a new
     * Clientes cannot be told apart from another new one by id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idcliente;
    private String nit;
    private String nombre;
    private String codigo;
    private String empresa;
    private String direccion;
    private String telefono;
    private String email;
    /**
     * Holds the raw int code of TipoEstadoC. Null means no state, and both accessors pass it
     * through as null instead of mapping it to a constant.
     */
    private Integer estado;
    /**
     * This is a bare Integer column, not a mapped relationship, so nothing is joined or loaded
     * through it.
     */
    private Integer idlocalidad;
    /**
     * These wrapper types let the columns stay null. Unboxing an unset value into double or int
     * arithmetic throws NullPointerException.
     */
    private Double limitec;
    private Integer maxventasc;
    private Integer diascredito;

    public Integer getIdcliente() { return idcliente; }
    public void setIdcliente(Integer idcliente) { this.idcliente = idcliente; }
    public String getNit() { return nit; }
    public void setNit(String nit) { this.nit = nit; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getCodigo() { return codigo; }
    public void setCodigo(String codigo) { this.codigo = codigo; }
    public String getEmpresa() { return empresa; }
    public void setEmpresa(String empresa) { this.empresa = empresa; }
    public String getDireccion() { return direccion; }
    public void setDireccion(String direccion) { this.direccion = direccion; }
    public String getTelefono() { return telefono; }
    public void setTelefono(String telefono) { this.telefono = telefono; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    /**
     * Converts the stored code through TipoEstadoC.getEnum on every call. A null code
     * short-circuits to null before getEnum is reached.
     */
    public TipoEstadoC getEstado() { return estado == null ? null : TipoEstadoC.getEnum(estado); }
    /**
     * Stores estado.getValue(), so a constant whose value is 2 is saved as 2. Passing null clears
     * the column.
     */
    public void setEstado(TipoEstadoC estado) { this.estado = estado == null ? null : estado.getValue(); }
    public Integer getIdlocalidad() { return idlocalidad; }
    public void setIdlocalidad(Integer idlocalidad) { this.idlocalidad = idlocalidad; }
    public Double getLimitec() { return limitec; }
    public void setLimitec(Double limitec) { this.limitec = limitec; }
    public Integer getMaxventasc() { return maxventasc; }
    public void setMaxventasc(Integer maxventasc) { this.maxventasc = maxventasc; }
    public Integer getDiascredito() { return diascredito; }
    public void setDiascredito(Integer diascredito) { this.diascredito = diascredito; }

    @Override
    public int hashCode() {
        // The hash depends only on idcliente, so all unsaved clients share hash 0.
        return idcliente == null ? 0 : idcliente.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Clientes)) {
            return false;
        }
        Clientes other = (Clientes) object;
        // Two unsaved clients are equal only when they are the same object. Once ids exist, equal
        // ids mean equal clients, even if nit or nombre differ.
        return idcliente == null ? this == other : idcliente.equals(other.idcliente);
    }

    @Override
    public String toString() {
        // Shows the nombre, so lists and combo boxes display the client name, or null when it is
        // unset.
        return nombre;
    }
}
