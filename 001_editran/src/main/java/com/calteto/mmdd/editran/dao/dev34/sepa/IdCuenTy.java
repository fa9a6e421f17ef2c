package com.calteto.mmdd.editran.dao.dev34.sepa;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para idCuenTy.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que haya aquí.
 * <p>
 * <pre>
 * &lt;simpleType name="idCuenTy">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="A"/>
 *     &lt;enumeration value="B"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "idCuenTy")
@XmlEnum
public enum IdCuenTy {

    A,

    B;

    public String value() {
        return name();
    }

    public static IdCuenTy fromValue(String v) {
        return valueOf(v);
    }

}
