/*
 * Three constants whose getValue returns BigInteger 0, 1 or 2, converted from the constructor's
 * int.
 */
package com.calteto.mmdd.editran.util.enumeraciones;

import java.math.BigInteger;

public enum IdOrd {
	CERO(0),UNO(1),DOS(2);
	
	private BigInteger value;
	
	IdOrd(int value) {
		this.value = new BigInteger(Integer.toString(value));
	}
	
	public BigInteger getValue() {
		return value;
	}
}
