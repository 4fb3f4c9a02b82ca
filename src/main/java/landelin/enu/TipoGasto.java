/*
 * Expense categories keyed by integer codes 1 to 5, with NO_DEDUCIBLE at 4 and OTROS at 5.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoGasto implements EnumInterface{
	PRODUCCION		(1),
	VENTA			(2),
	OPERACION		(3),
	NO_DEDUCIBLE	(4),
	OTROS			(5);

	private final int value;

	private TipoGasto(int value){
		this.value = value;
	}
	public int getValue(){
		return value;
	}
	/**
	 * Unmatched codes such as 0 or 6 return null.
	 */
	public static TipoGasto getEnum(int value){
		for(TipoGasto td: TipoGasto.values()){
			if(td.getValue() == value) return td;
		}
		return null;
	}
	public Enum getData(int i){
		return getEnum(i);
	}
}
