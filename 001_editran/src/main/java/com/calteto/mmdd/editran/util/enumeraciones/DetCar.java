/*
 * Two constants whose getValue returns BigInteger 0 or 1, converted from the constructor's int.
 */
package com.calteto.mmdd.editran.util.enumeraciones;

import java.math.BigInteger;

public enum DetCar {
	CERO(0),UNO(1);
	
	private BigInteger value;
	
	DetCar(int value) {
		this.value = new BigInteger(Integer.toString(value));
	}
	
	public BigInteger getValue() {
		return value;
	}
}
