/*
 * Yes or no flag stored as 0 for NO and 1 for SI.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoOpcion implements EnumInterface {
	NO(0),
	SI(1);
	private final int value;

	private TipoOpcion(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	/**
	 * Any code other than 0 or 1 returns null.
	 */
	public static TipoOpcion getEnum(int value) {
		for (TipoOpcion te : TipoOpcion.values())
			if (te.getValue() == value) return te;
		return null;
	}
	public Enum getData(int value) {
		return getEnum(value);
	}
}
