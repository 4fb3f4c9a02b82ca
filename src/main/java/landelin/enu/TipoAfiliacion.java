/*
 * Pairs each affiliation constant with a stored integer code and a Spanish label.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoAfiliacion implements EnumInterface{
	GEN (1),
	EXE (2),
	PEQ (3);

	private final int value;

	private TipoAfiliacion(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	public Enum getData(int i){
		return getEnum(i);
	}
	/**
	 * Scans values() in order and returns the first match, so getEnum(3) gives PEQ and an unknown
	 * code such as 0 gives null.
	 */
	public static TipoAfiliacion getEnum(int value) {
		for (TipoAfiliacion ta : TipoAfiliacion.values())
			if (ta.getValue() == value) return ta;
		return null;
	}

	public String getDescripcion() {
		switch (value) {
			case  1: return "GENERAL";
			case  2: return "EXENTO";
			case  3: return "PEQUEÑO CONTRIBUYENTE";
			default: return null;
		}
	}
}
