/*
 * Broad document categories with codes 1 to 3; TipoDTE.getTipoDocumento returns these constants.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoDocumento implements EnumInterface{
	VENTA		(1),
	REGISTRO	(2),
	CAJA		(3);

	private final int value;

	private TipoDocumento(int value){
		this.value = value;
	}
	public int getValue(){
		return value;
	}
	public Enum getData(int i){
		return getEnum(i);
	}
	/**
	 * getEnum(3) gives CAJA; any other unmatched code gives null.
	 */
	public static TipoDocumento getEnum(int value){
		for(TipoDocumento td: TipoDocumento.values()){
			if(td.getValue() == value) return td;
		}
		return null;
	}
}
