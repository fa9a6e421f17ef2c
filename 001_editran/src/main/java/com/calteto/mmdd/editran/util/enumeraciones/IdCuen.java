/*
 * Two constants whose string code equals the constant's own name, "A" or "B".
 */
package com.calteto.mmdd.editran.util.enumeraciones;

public enum IdCuen {
	A("A"),B("B");
	
	private String value;
	
	IdCuen(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
