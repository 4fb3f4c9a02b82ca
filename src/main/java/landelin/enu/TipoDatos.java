/*
 * Kinds of data field, each stored as an integer code from 1 to 9 that getEnum resolves back to
 * its constant.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoDatos implements EnumInterface {

	DESCRIPTIVO	(1),
	TELEFONO	(2),
	DIRECCION	(3),
	DOCUMENTO	(4),
	EMAIL		(5),
	REDSOCIAL	(6),
	FECHA		(7),
	VALOR		(8),
	CLIENTES	(9);

	private final int value;

	private TipoDatos(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns null for codes outside 1 to 9.
	 */
	public static TipoDatos getEnum(int value) {
		for (TipoDatos td : TipoDatos.values())
			if (td.getValue() == value) return td;
		return null;
	}
	public Enum getData(int i) {
		return getEnum(i);
	}
}
