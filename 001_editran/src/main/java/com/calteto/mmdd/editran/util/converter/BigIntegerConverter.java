package com.calteto.mmdd.editran.util.converter;

import it.assist.jrecordbind.Converter;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * BigIntegerConverter
 * 
 * Conversor Hilo => String y viceversa para el tipo nativo BigInteger.
 * 
 * Hilo => String: Devuelve la representación en String del valor, o "0" si es nulo.
 * 
 * String => Hilo: Devuelve el BigInteger del String recortado, o null si el String está vacío.
 * 
 * 
 */
public class BigIntegerConverter implements Converter {
	
	/**
	 * Surrounding spaces are ignored, so " 42 " gives 42. Text that is not an integer throws
	 * NumberFormatException.
	 */
	@Override
	public BigInteger convert(String value) {
		//Si el String está vacío, se devuelve null.
		return value == null || value.trim().isEmpty() ? null : new BigInteger(value.trim());
	}
	
	/**
	 * A null value is written as "0", so reading it back gives 0, not null.
	 */
	@Override
	public String toString(Object value) {
		return value == null? new BigInteger("0").toString(): value.toString();
	}
	
	public String toString(BigInteger value) {
		return value == null? new BigInteger("0").toString(): value.toString();
	}
	
	public String toString(BigDecimal value) {
		// Plain notation keeps exponents out of the field, so 1E+3 is written as "1000".
		return value == null? new BigDecimal("0").toString(): value.toPlainString();
	}

}
