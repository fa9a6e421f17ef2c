/*
 * Defines the two constants of the XML enum idCuenTy, marshalled by constant name.
 */
package com.calteto.mmdd.editran.dao.pres19x4.ceca;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "idCuenTy")
@XmlEnum
public enum IdCuenTy {

    A,
    B;

    public String value() {
        return name();
    }

    /**
     * Unknown strings throw IllegalArgumentException.
     */
    public static IdCuenTy fromValue(String v) {
        return valueOf(v);
    }

}
