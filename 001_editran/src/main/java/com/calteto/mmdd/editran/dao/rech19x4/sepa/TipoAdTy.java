package com.calteto.mmdd.editran.dao.rech19x4.sepa;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para tipoAdTy.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * <p>
 * <pre>
 * &lt;simpleType name="tipoAdTy">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="FNAL"/>
 *     &lt;enumeration value="FRST"/>
 *     &lt;enumeration value="OOFF"/>
 *     &lt;enumeration value="RCUR"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "tipoAdTy")
@XmlEnum
public enum TipoAdTy {

    FNAL,
    FRST,
    OOFF,
    RCUR;

    public String value() {
        return name();
    }

    public static TipoAdTy fromValue(String v) {
        return valueOf(v);
    }

}
