/*
 * Three constants, each holding a one-digit string code from "1" to "3", returned by getValue.
 */
package com.calteto.mmdd.editran.util.enumeraciones;

public enum PropOtTrans {
	UNO("1"),DOS("2"),TRES("3");
	
	private String value;
	
	PropOtTrans(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
