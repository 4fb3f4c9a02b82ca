/*
 * Resolution modes keyed by codes 0 to 2, where 0 is NINGUNA.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoResolucion implements EnumInterface {

	NINGUNA			(0),
	POR_CAJA		(1),
	MULTIPLE_CAJA	(2);

	private final int value;

	private TipoResolucion(int value) {
		this.value = value;
	}

	/**
	 * Declared final, so no constant body can override it.
	 */
	public final int getValue() {
		return value;
	}
	public Enum getData(int i) {
		return getEnum(i);
	}
	public static TipoResolucion getEnum(int value) {
		for (TipoResolucion tr : TipoResolucion.values())
			if (tr.getValue() == value) return tr;
		return null;
	}
}
