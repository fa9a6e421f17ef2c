/*
 * Four constants whose string code is the same four-letter text as the constant name.
 */
package com.calteto.mmdd.editran.util.enumeraciones;

public enum TipoAdeudo {
	FNAL("FNAL"),FRST("FRST"),OOFF("OOFF"),RCUR("RCUR");
	
	private String value;
	
	TipoAdeudo(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
