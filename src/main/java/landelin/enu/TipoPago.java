/*
 * Direction of a cash movement: money in or out.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

/**
 * Codes are fixed: 0 is INGRESO, 1 is EGRESO, and getEnum returns null for any other code.
 */
public enum TipoPago implements EnumInterface {
	INGRESO(0),
	EGRESO (1);

	private final int value;

	private TipoPago(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	public static TipoPago getEnum(int value) {
		for (TipoPago te : TipoPago.values())
			if (te.getValue() == value) return te;
		return null;
	}
	/**
	 * The same lookup, exposed through EnumInterface.
	 */
	public Enum getData(int value) {
		return getEnum(value);
	}
}
