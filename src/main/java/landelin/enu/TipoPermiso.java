/*
 * Permission kinds coded 1 for MENU and 2 for INFORME.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoPermiso implements EnumInterface {
	MENU	(1),
	INFORME	(2);

	private final int value;

	private TipoPermiso(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	public static TipoPermiso getEnum(int value) {
		for (TipoPermiso tp : TipoPermiso.values())
			if (tp.getValue() == value) return tp;
		return null;
	}
	/**
	 * Resolves the argument code via getEnum; getData(3) returns null.
	 */
	public Enum getData(int value) {
		return getEnum(value);
	}
}
