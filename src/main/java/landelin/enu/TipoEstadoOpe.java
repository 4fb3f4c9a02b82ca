/*
 * Operation states keyed by codes 0 to 4, with ANULADO at 0 and ENVIADO at 4.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoEstadoOpe implements EnumInterface {
	ANULADO		(0),
	OPERADO		(1),
	PENDIENTE	(2),
	EN_PROCESO	(3),
	ENVIADO		(4);

	private final int value;

	private TipoEstadoOpe(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	public static TipoEstadoOpe getEnum(int value) {
		for (TipoEstadoOpe td : TipoEstadoOpe.values())
			if (td.getValue() == value) return td;
		return null;
	}
	/**
	 * Resolves the argument code through getEnum; unknown codes return null.
	 */
	public Enum getData(int value) {
		return getEnum(value);
	}
}
