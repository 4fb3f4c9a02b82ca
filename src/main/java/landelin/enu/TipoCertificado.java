/*
 * Certificate options keyed by integer code, where 0 means NINGUNO.
 */
package landelin.enu;

public enum TipoCertificado {
	NINGUNO		(0),
	DESHABILITAR(1);

	private final int value;

	private TipoCertificado(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	/**
	 * Unknown codes return null, for example getEnum(2).
	 */
	public static TipoCertificado getEnum(int value) {
		for (TipoCertificado tc : TipoCertificado.values())
			if (tc.getValue() == value) return tc;
		return null;
	}
}
