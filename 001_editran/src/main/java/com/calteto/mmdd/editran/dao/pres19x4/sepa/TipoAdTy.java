/*
 * Enumerates the schema's tipoAdTy codes, bound by constant name.
 */
package com.calteto.mmdd.editran.dao.pres19x4.sepa;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "tipoAdTy")
@XmlEnum
public enum TipoAdTy {

	FNAL, FRST, OOFF, RCUR;

	public String value() {
		return name();
	}

	/**
	 * valueOf rejects unknown or null codes with an exception.
	 */
	public static TipoAdTy fromValue(final String v) {
		return valueOf(v);
	}

}
