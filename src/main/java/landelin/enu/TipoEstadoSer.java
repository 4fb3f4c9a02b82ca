/*
 * States keyed by integer codes 0 to 2, resolved back to constants by getEnum and getData.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoEstadoSer implements EnumInterface {

	DESHABILITADO	(0),
	EN_ALMACEN		(1),
	EGRESADO		(2);

	private final int value;

	private TipoEstadoSer(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	public static TipoEstadoSer getEnum(int value) {
		for (TipoEstadoSer ts : TipoEstadoSer.values())
			if (ts.getValue() == value) return ts;
		return null;
	}
	/**
	 * getData(1) returns EN_ALMACEN; codes above 2 return null.
	 */
	public Enum getData(int value) {
		return getEnum(value);
	}
}
