/*
 * Certifier constants, each carrying a fixed integer code from 1 to 5 that getEnum turns back into
 * the constant.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoCertificador implements EnumInterface {

	MEGAPRINT	(1),
	DIGIFACT	(2),
	INFILE		(3),
	G4S			(4),
	TOTALDOC	(5);

	private final	int value;

	private TipoCertificador(int value) {
		this.value = value;
	}
	public final int getValue() {
		return value;
	}
	public Enum getData(int i) {
		return getEnum(i);
	}
	/**
	 * Any code outside 1 to 5 returns null.
	 */
	public static TipoCertificador getEnum(int value) {
		for (TipoCertificador tc : TipoCertificador.values())
			if (tc.getValue() == value) return tc;
		return null;
	}
}
