/*
 * Binds one postal address of four string elements to the XML type address through JAXB field
 * access, and other types in this package nest it as an element.
 */
package com.calteto.mmdd.editran.dao.pres19x4.ceca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "address", propOrder = {
    "dirViaNomNumDom",
    "dirCpLoc",
    "dirProv",
    "pais"
})
public class Address {

    @XmlElement(required = true)
    protected String dirViaNomNumDom;
    @XmlElement(required = true)
    protected String dirCpLoc;
    @XmlElement(required = true)
    protected String dirProv;
    // The element is written as Pais with a capital P, while the other elements use the field
    // names unchanged. propOrder still lists the Java field name pais, as JAXB requires.
    @XmlElement(name = "Pais", required = true)
    protected String pais;

    public String getDirViaNomNumDom() {
        return dirViaNomNumDom;
    }

    public void setDirViaNomNumDom(String value) {
        this.dirViaNomNumDom = value;
    }

    public String getDirCpLoc() {
        return dirCpLoc;
    }

    public void setDirCpLoc(String value) {
        this.dirCpLoc = value;
    }

    public String getDirProv() {
        return dirProv;
    }

    public void setDirProv(String value) {
        this.dirProv = value;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String value) {
        this.pais = value;
    }

}
