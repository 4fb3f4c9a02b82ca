/*
 * The program's reports by category. A group's reportes string holds, per category, its code
 * followed by the sum of the chosen reports' values, e.g. "A5,B2".
 */
package landelin.bns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import landelin.ent.GrupoUsuarios;

/**
 * The constructor builds a fixed catalogue of two categories. setReportesGrupo decodes one group's
 * string against that catalogue into categoriasList, replacing the previous result. Decoding never
 * changes the catalogue: each selection creates new category objects that reuse the catalogue's
 * report objects.
 */
public class ReportesList {

    private final List<CategoriaReporte> dataList = new ArrayList<>();
    private final List<CategoriaReporte> categoriasList = new ArrayList<>();

    public ReportesList() {
        // The order of the names fixes each report's bit. In Operaciones, Bitácora is 1, Registros
        // is 2 and Movimientos de Caja is 4.
        dataList.add(categoria("Operaciones", "A", "Bitácora", "Registros", "Movimientos de Caja"));
        dataList.add(categoria("Catálogos", "B", "Clientes", "Precios", "Precios por Descripción"));
    }

    private static CategoriaReporte categoria(String descripcion, String codigo, String... reportes) {
        CategoriaReporte categoria = new CategoriaReporte(descripcion, codigo, 0);
        categoria.reportesList = new ArrayList<>();
        for (int i = 0; i < reportes.length; i++) {
            // Each report takes bit 1 << i and the category's code.
            categoria.reportesList.add(new CategoriaReporte(reportes[i], codigo, 1 << i));
        }
        return categoria;
    }

    public List<CategoriaReporte> getDataList() {
        return dataList;
    }

    /**
     * Keeps, for each category named in the group's reportes string, the reports whose value is
     * part of its sum.
     */
    public void setReportesGrupo(GrupoUsuarios grupo) {
        // The list is cleared first, so a group with null reportes yields an empty list instead of
        // the previous group's selection.
        categoriasList.clear();
        if (grupo.getReportes() == null) {
            return;
        }
        // Example: "A5,B2". A5 gives suma 5 = 4 + 1, so Operaciones keeps Bitácora and Movimientos
        // de Caja. B2 keeps only Precios.
        List<String> partes = Arrays.asList(grupo.getReportes().split(","));
        for (CategoriaReporte categoria : dataList) {
            for (String parte : partes) {
                // The match is by prefix. Each matching part adds its own entry, so a code that
                // appears twice yields two entries. A part holding only the code, with no digits,
                // makes parseInt throw NumberFormatException.
                if (parte.startsWith(categoria.getCodigo())) {
                    int suma = Integer.parseInt(parte.substring(categoria.getCodigo().length()));
                    CategoriaReporte elegida = new CategoriaReporte(categoria.getDescripcion(), categoria.getCodigo(), suma);
                    elegida.reportesList = new ArrayList<>();
                    for (CategoriaReporte reporte : categoria.getReportesList()) {
                        if ((suma & reporte.getValue()) != 0) {
                            elegida.reportesList.add(reporte);
                        }
                    }
                    categoriasList.add(elegida);
                }
            }
        }
    }

    public List<CategoriaReporte> getCategoriasList() {
        return categoriasList;
    }
}
