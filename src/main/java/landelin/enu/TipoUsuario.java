/*
 * User roles keyed by codes 1 to 3, from ADMINISTRADOR at 1 to USUARIO at 3.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoUsuario implements EnumInterface {
	ADMINISTRADOR(1),
	SUPERVISOR	(2),
	USUARIO		(3);

	private final int value;

	private TipoUsuario(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	/**
	 * Unknown codes, including 0, return null.
	 */
	public static TipoUsuario getEnum(int value) {
		for (TipoUsuario tp : TipoUsuario.values())
			if (tp.getValue() == value) return tp;
		return null;
	}
	public Enum getData(int value) {
		return getEnum(value);
	}
}
