/*
 * Document type constants with codes 1, 3 and 8, a Spanish label each, and a mapping to the
 * broader TipoDocumento category.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoDTE implements EnumInterface {
	FACT	(1),
	FPEQ	(3),
	RECI	(8);

	private final int value;

	private TipoDTE(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	public Enum getData(int i) {
		return getEnum(i);
	}
	/**
	 * Codes are not contiguous, so getEnum(2) returns null while getEnum(3) returns FPEQ.
	 */
	public static TipoDTE getEnum(int value) {
		for (TipoDTE tp : TipoDTE.values())
			if (tp.getValue() == value) return tp;
		return null;
	}
	public String getDescripcion() {
		switch (value) {
			case  1: return "FACTURA";
			case  3: return "FACTURA PEQUEÑO CONTRIBUYENTE";
			case  8: return "RECIBO";
			default: return null;
		}
	}
	/**
	 * Each of the three constants, FACT, FPEQ and RECI, maps to TipoDocumento.VENTA.
	 */
	public TipoDocumento getTipoDocumento(){
		switch (value) {
			case  1: return TipoDocumento.VENTA;
			case  3: return TipoDocumento.VENTA;
			case  4: return TipoDocumento.VENTA;
			case  7: return TipoDocumento.CAJA;
			case  8: return TipoDocumento.VENTA;
			default: return null;
		}
	}
}
