/*
 * Stand-in for the maker's licence server, which cannot be had here. It always refuses an
 * activation, so the licence check stays in force.
 */
package licencia;

public class ServidorLicencias {

    public static boolean activar(String empresa, String codigo) {
        return false;
    }
}
