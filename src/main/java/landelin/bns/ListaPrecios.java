/*
 * A service with its prices by price description, one row of the price list report.
 */
package landelin.bns;

import java.util.HashMap;
import java.util.Map;

import landelin.ent.Precios;
import landelin.ent.Servicios;

public class ListaPrecios {

    private Servicios servicio;
    private final Map<String, Double> precios = new HashMap<>();

    public Servicios getServicio() { return servicio; }
    public void setServicio(Servicios servicio) { this.servicio = servicio; }

    public void addPrecio(Precios precio, Double valor, Boolean predeterminado) {
        precios.put(precio.getDescripcion(), valor);
    }

    public Double getPrecio(String descripcion) {
        return precios.get(descripcion);
    }
}
