/*
 * Maps the four tipoAdTy XML values to and from text by their exact constant names.
 */
package com.calteto.mmdd.editran.dao.dev19x4.sepa;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tipoAdTy.
 */
@XmlType(name = "tipoAdTy")
@XmlEnum
public enum TipoAdTy {

	FNAL, FRST, OOFF, RCUR;

	public String value() {
		return name();
	}

	/**
	 * Unknown or differently cased text throws IllegalArgumentException, and null throws
	 * NullPointerException.
	 */
	public static TipoAdTy fromValue(final String v) {
		return valueOf(v);
	}

}
