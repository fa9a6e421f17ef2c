/*
 * JAXB-bound enum whose XML string values are exactly the constant names A and B.
 */
package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para IdCuenTy.
 */
@XmlType(name = "IdCuenTy")
@XmlEnum
public enum IdCuenTy {

    A,
    B;

    public String value() {
        return name();
    }

    /**
     * Unknown text makes valueOf throw IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static IdCuenTy fromValue(String v) {
        return valueOf(v);
    }

}
