/*
 * A coin or bill of the cash count.
 */
package landelin.bns;

/**
 * A plain bean with no checks of its own. valor is a double with no range limit, and the id and
 * description are whatever the caller sets.
 */
public class DenominacionMoneda {

    private int iddenominacion;
    private String descripcion;
    private double valor;

    public int getIddenominacion() { return iddenominacion; }
    public void setIddenominacion(int iddenominacion) { this.iddenominacion = iddenominacion; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    public double getValor() { return valor; }
    public void setValor(double valor) { this.valor = valor; }
}
