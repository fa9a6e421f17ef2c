package com.calteto.mmdd.editran.dao.confGrSts;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para estadoTy.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * <pre>
 * &lt;simpleType name="estadoTy">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ACTC"/>
 *     &lt;enumeration value="RJCT"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "estadoTy")
@XmlEnum
public enum EstadoTy {

    ACTC, RJCT;

    public String value() {
        return name();
    }

    public static EstadoTy fromValue(String v) {
        return valueOf(v);
    }

}
