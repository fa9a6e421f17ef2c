/*
 * Two constants holding the zero-padded two-character string codes "01" and "02".
 */
package com.calteto.mmdd.editran.util.enumeraciones;

public enum ClasPag {
	UNO("01"),DOS("02");
	
	private String value;
	
	ClasPag(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
