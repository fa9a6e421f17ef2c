/*
 * Binds a record of the XML type indivQuintoOpTy to eight string fields through JAXB field access.
 * Each accessor only reads or replaces its field, so marshalled output is the fields' current
 * values in propOrder sequence.
 */
package com.calteto.mmdd.editran.dao.pres19x4.ceca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The element names come straight from the field names, email and tlfnMovil included. Renaming any
 * field changes the XML and requires the same change in propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indivQuintoOpTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "amplCpto",
    "email",
    "tlfnMovil",
    "tpAcc",
    "libre"
})
public class IndivQuintoOpTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected String amplCpto;
    // No format check happens here: whatever string is set is written as it is, and null leaves
    // the element out.
    @XmlElement(required = true)
    protected String email;
    @XmlElement(required = true)
    protected String tlfnMovil;
    @XmlElement(required = true)
    protected String tpAcc;
    // The single-space default is for a generated schema, and the field itself is null until a
    // setter runs.
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;

    public String getCodReg() {
        return codReg;
    }

    public void setCodReg(String value) {
        this.codReg = value;
    }

    public String getVersCuad() {
        return versCuad;
    }

    public void setVersCuad(String value) {
        this.versCuad = value;
    }

    public String getNumDat() {
        return numDat;
    }

    public void setNumDat(String value) {
        this.numDat = value;
    }

    public String getAmplCpto() {
        return amplCpto;
    }

    public void setAmplCpto(String value) {
        this.amplCpto = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getTlfnMovil() {
        return tlfnMovil;
    }

    public void setTlfnMovil(String value) {
        this.tlfnMovil = value;
    }

    public String getTpAcc() {
        return tpAcc;
    }

    public void setTpAcc(String value) {
        this.tpAcc = value;
    }

    public String getLibre() {
        return libre;
    }

    public void setLibre(String value) {
        this.libre = value;
    }

}
