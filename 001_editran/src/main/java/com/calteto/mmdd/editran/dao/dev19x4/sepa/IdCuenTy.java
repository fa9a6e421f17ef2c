/*
 * Maps the XML simple type idCuenTy to two constants, each written and read as its own name.
 */
package com.calteto.mmdd.editran.dao.dev19x4.sepa;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for idCuenTy.
 */
@XmlType(name = "idCuenTy")
@XmlEnum
public enum IdCuenTy {

	A, B;

	public String value() {
		return name();
	}

	/**
	 * Matching is exact, so unknown or lowercase text throws IllegalArgumentException and null
	 * throws NullPointerException.
	 */
	public static IdCuenTy fromValue(final String v) {
		return valueOf(v);
	}

}
