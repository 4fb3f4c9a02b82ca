/*
 * Search modes of the search cells: with or without a leading asterisk.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoBusqueda implements EnumInterface {
	SIN_ASTERISKO(0),
	CON_ASTERISCO(1);

	private final int value;

	private TipoBusqueda(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	public static TipoBusqueda getEnum(int value) {
		for (TipoBusqueda te : TipoBusqueda.values())
			if (te.getValue() == value) return te;
		return null;
	}
	public Enum getData(int value) {
		return getEnum(value);
	}
}
