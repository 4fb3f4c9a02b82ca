/*
 * Status constants with codes 0 to 2, where 0 is DESHABILITADO.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoEstadoC implements EnumInterface {
	DESHABILITADO(0),
	HABILITADO	 (1),
	BLOQUEADO	 (2);

	private final int value;

	private TipoEstadoC(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	public static TipoEstadoC getEnum(int value) {
		for (TipoEstadoC te : TipoEstadoC.values())
			if (te.getValue() == value) return te;
		return null;
	}
	/**
	 * Delegates to getEnum with the given code, so getData(2) returns BLOQUEADO and getData(5)
	 * returns null.
	 */
	public Enum getData(int value) {
		return getEnum(value);
	}
}
