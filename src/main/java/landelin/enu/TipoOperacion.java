/*
 * Kinds of operation; a sale is the one this program records.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoOperacion implements EnumInterface {
	VENTA(0);

	private final int value;

	private TipoOperacion(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	public static TipoOperacion getEnum(int value) {
		for (TipoOperacion te : TipoOperacion.values())
			if (te.getValue() == value) return te;
		return null;
	}
	public Enum getData(int value) {
		return getEnum(value);
	}
}
