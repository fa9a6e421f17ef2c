/*
 * Holds six text fields that JAXB binds to XML elements in the fixed order given by propOrder.
 * Values pass through plain accessors with no checks or conversion.
 */
package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CabTransfSepaTy", propOrder = {
    "codReg",
    "codOp",
    "versCuad",
    "idOrd",
    "sufOrd",
    "libre"
})
public class CabTransfSepaTy {

    // Every field is marked required in the mapping. Nothing in this class enforces that, so a
    // field left null is just left out when the object is written.
    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String codOp;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String idOrd;
    @XmlElement(required = true)
    protected String sufOrd;
    // This field declares a single-space default, like the matching field in CabTGSSTy.
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;

    public String getCodReg() {
        return codReg;
    }

    public void setCodReg(String value) {
        this.codReg = value;
    }

    public String getCodOp() {
        return codOp;
    }

    public void setCodOp(String value) {
        this.codOp = value;
    }

    public String getVersCuad() {
        return versCuad;
    }

    public void setVersCuad(String value) {
        this.versCuad = value;
    }

    public String getIdOrd() {
        return idOrd;
    }

    public void setIdOrd(String value) {
        this.idOrd = value;
    }

    public String getSufOrd() {
        return sufOrd;
    }

    public void setSufOrd(String value) {
        this.sufOrd = value;
    }

    public String getLibre() {
        return libre;
    }

    public void setLibre(String value) {
        this.libre = value;
    }

}
