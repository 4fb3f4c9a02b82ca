/*
 * A report category with its reports, or one report with its bit value within its category.
 */
package landelin.bns;

import java.util.List;

/**
 * One class serves two levels. A category carries value 0, or a selection sum, and holds a
 * reportesList. A single report carries one bit (1, 2, 4, …) and has a null reportesList. selected
 * is the only field that can change after construction.
 */
public class CategoriaReporte {

    private final String descripcion;
    private final String codigo;
    private final int value;
    private boolean selected;
    /**
     * This is package-private so ReportesList can fill it directly. It stays null for single
     * reports.
     */
    List<CategoriaReporte> reportesList;

    public CategoriaReporte(String descripcion, String codigo, int value) {
        this.descripcion = descripcion;
        this.codigo = codigo;
        this.value = value;
    }

    public String getDescripcion() { return descripcion; }
    public String getCodigo() { return codigo; }
    public int getValue() { return value; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public List<CategoriaReporte> getReportesList() { return reportesList; }
}
