/*
 * Group kinds keyed by codes 1 to 7, laid out in three blocks: 1 to 3, then 4 and 5, then 6 and 7.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoGrupo implements EnumInterface {
	SISTEMA			(1),
	USUARIO			(2),
	REPORTE			(3),

	CLIENTES		(4),
	PROVEEDORES		(5),

	COMPRAS			(6),
	VENTAS			(7);

	private final int value;

	private TipoGrupo(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	public static TipoGrupo getEnum(int value) {
		for (TipoGrupo cl : TipoGrupo.values())
			if (cl.getValue() == value) return cl;
		return null;
	}
	/**
	 * Resolves the argument through getEnum, so getData(7) returns VENTAS.
	 */
	public Enum getData(int value) {
		return getEnum(value);
	}
}
