package com.calteto.mmdd.editran.dao.retro19x4.sepa;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for motCancelTy.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="motCancelTy">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="MS02"/>
 *     &lt;enumeration value="AM05"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "motCancelTy")
@XmlEnum
public enum MotCancelTy {

    @XmlEnumValue("MS02")
    MS_02("MS02"),
    @XmlEnumValue("AM05")
    AM_05("AM05");
    private final String value;

    MotCancelTy(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static MotCancelTy fromValue(String v) {
        for (MotCancelTy c: MotCancelTy.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
