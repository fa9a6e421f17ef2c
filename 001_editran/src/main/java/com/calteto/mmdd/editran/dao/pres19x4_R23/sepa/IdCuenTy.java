/*
 * JAXB enumeration with constants A and B, each written to and read from XML as its exact constant
 * name.
 */
package com.calteto.mmdd.editran.dao.pres19x4_R23.sepa;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "IdCuenTy")
@XmlEnum
public enum IdCuenTy {

    A,
    B;

    public String value() {
        return name();
    }

    /**
     * Matching is case-sensitive; any other text throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static IdCuenTy fromValue(String v) {
        return valueOf(v);
    }

}
