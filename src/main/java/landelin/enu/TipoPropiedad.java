/*
 * Property kinds keyed by codes 1 to 4: CONSTANTE, VARIABLE, FORMULA and DATO.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoPropiedad implements EnumInterface {
	CONSTANTE(1),
	VARIABLE (2),
	FORMULA	 (3),
	DATO	 (4);

	private final int value;

	private TipoPropiedad(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	/**
	 * Linear scan over values(); codes outside 1 to 4 return null.
	 */
	public static TipoPropiedad getEnum(int value) {
		for (TipoPropiedad tp : TipoPropiedad.values())
			if (tp.getValue() == value) return tp;
		return null;
	}
	public Enum getData(int value) {
		return getEnum(value);
	}
}
