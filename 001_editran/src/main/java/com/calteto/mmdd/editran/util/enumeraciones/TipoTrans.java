/*
 * Two constants, SALA and PENS, each carrying a string equal to its own name.
 */
package com.calteto.mmdd.editran.util.enumeraciones;

public enum TipoTrans {
	SALA("SALA"),PENS("PENS");
	
	private String value;
	
	TipoTrans(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
