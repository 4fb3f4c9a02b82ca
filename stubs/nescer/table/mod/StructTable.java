/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * A table row: the object, its state and its filter id.
 */
package nescer.table.mod;

import nescer.table.enu.DataState;

public class StructTable {

    private Object object;
    private DataState state;
    private String idfiltro;

    public StructTable(Object object, DataState state) {
        this.object = object;
        this.state = state;
    }

    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    public DataState getState() { return state; }
    public void setState(DataState state) { this.state = state; }
    public String getIdfiltro() { return idfiltro; }
    public void setIdfiltro(String idfiltro) { this.idfiltro = idfiltro; }
}
