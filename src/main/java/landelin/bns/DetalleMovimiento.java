/*
 * One row of the cash movements report.
 */
package landelin.bns;

import java.util.Date;

/**
 * A mutable bean with no logic of its own. Every numeric field is boxed, so any of them can be
 * null when a row lacks that value, and unboxing such a null throws NullPointerException. ingreso
 * and egreso are kept as two separate amounts rather than one signed value.
 */
public class DetalleMovimiento {

    private String cuenta;
    private String descripcion;
    private Date fecha;
    /**
     * saldo is stored as given. Nothing here derives it from ingreso and egreso, so whoever fills
     * the rows must keep it consistent.
     */
    private Double saldo;
    private String documento;
    private String formaPago;
    private Long numero;
    private Double ingreso;
    private Double egreso;

    public String getCuenta() { return cuenta; }
    public void setCuenta(String cuenta) { this.cuenta = cuenta; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public Double getSaldo() { return saldo; }
    public void setSaldo(Double saldo) { this.saldo = saldo; }
    public String getDocumento() { return documento; }
    public void setDocumento(String documento) { this.documento = documento; }
    public String getFormaPago() { return formaPago; }
    public void setFormaPago(String formaPago) { this.formaPago = formaPago; }
    public Long getNumero() { return numero; }
    public void setNumero(Long numero) { this.numero = numero; }
    public Double getIngreso() { return ingreso; }
    public void setIngreso(Double ingreso) { this.ingreso = ingreso; }
    public Double getEgreso() { return egreso; }
    public void setEgreso(Double egreso) { this.egreso = egreso; }
}
