/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * Enabled or disabled state, stored as its int value.
 */
package nescer.system.enu;

public enum TipoEstado implements EnumInterface {
	DESHABILITADO(0),
	HABILITADO	 (1);

	private final int value;

	private TipoEstado(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	public static TipoEstado getEnum(int value) {
		for (TipoEstado te : TipoEstado.values())
			if (te.getValue() == value) return te;
		return null;
	}
	public Enum getData(int value) {
		return getEnum(value);
	}
}
