/*
 * Wraps one string as the whole text content of a catPropTy element through @XmlValue, so the
 * element carries no attributes or child elements, only this value.
 */
package com.calteto.mmdd.editran.dao.pres19x4.ceca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "catPropTy", propOrder = {
    "value"
})
public class CatPropTy {

    @XmlValue
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
