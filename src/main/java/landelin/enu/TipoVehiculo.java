/*
 * Vehicle kinds keyed by codes 1 to 6, with getSign giving a one-letter abbreviation for most of
 * them.
 */
package landelin.enu;

import nescer.system.enu.EnumInterface;

public enum TipoVehiculo implements EnumInterface {

	PARTICULAR	(1),
	COMERCIAL	(2),
	OFICIAL		(3),
	ALQUILER	(4),
	MOTO		(5),
	OTRO		(6);

	private final int value;

	private TipoVehiculo(int value){
		this.value = value;
	}
	public int getValue(){
		return value;
	}
	public static TipoVehiculo getEnum(int value){
		for(TipoVehiculo td: TipoVehiculo.values()){
			if(td.getValue() == value) return td;
		}
		return null;
	}
	public Enum getData(int value) {
		return getEnum(value);
	}

	/**
	 * Switches on the constant itself; OTRO has no case and falls to the default, so it yields an
	 * empty string rather than null.
	 */
	public String getSign() {
		switch (this) {
			case PARTICULAR:return "P";
			case COMERCIAL:	return "C";
			case ALQUILER:	return "A";
			case OFICIAL:	return "O";
			case MOTO:		return "M";
			default:		return "";

		}
	}
}
