/*
 * Document states keyed by codes 0 to 3, with ANULADO at 0.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoEstadoDoc implements EnumInterface {
	ANULADO		(0),
	COBRADO		(1),
	EN_COBRO	(2),
	MULTA		(3);

	private final int value;

	private TipoEstadoDoc(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	/**
	 * Narrows the return type to TipoEstadoDoc and resolves the given code, for example getData(3)
	 * returns MULTA.
	 */
	public TipoEstadoDoc getData(int value) {
		return getEnum(value);
	}
	public static TipoEstadoDoc getEnum(int value) {
		for (TipoEstadoDoc te : TipoEstadoDoc.values())
			if (te.getValue() == value) return te;
		return null;
	}
}
