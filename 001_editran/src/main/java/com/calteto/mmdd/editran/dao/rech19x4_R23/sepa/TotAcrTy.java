/*
 * Holds one totals record as a JAXB-bound XML type. It has six required elements written in
 * propOrder sequence, and plain getters and setters that do no validation. Amounts and counts are
 * BigInteger, so large values read from XML cannot overflow.
 */
package com.calteto.mmdd.editran.dao.rech19x4_R23.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds the protected fields directly and bypasses the accessors. Every name in
 * propOrder must match a field, so renaming a field means updating this list, or JAXB rejects the
 * class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TotAcrTy", propOrder = {
    "codReg",
    "idAcr",
    "totImp",
    "numAdeuds",
    "numTotRegs",
    "libre"
})
public class TotAcrTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String idAcr;
    @XmlElement(required = true)
    protected BigInteger totImp;
    @XmlElement(required = true)
    protected BigInteger numAdeuds;
    @XmlElement(required = true)
    protected BigInteger numTotRegs;
    // The default applies only when unmarshalling an empty element. A null field is still omitted
    // on marshalling despite required = true, because nothing here fills it in.
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;

    public String getCodReg() {
        return codReg;
    }

    public void setCodReg(String value) {
        this.codReg = value;
    }

    public String getIdAcr() {
        return idAcr;
    }

    public void setIdAcr(String value) {
        this.idAcr = value;
    }

    public BigInteger getTotImp() {
        return totImp;
    }

    public void setTotImp(BigInteger value) {
        this.totImp = value;
    }

    public BigInteger getNumAdeuds() {
        return numAdeuds;
    }

    public void setNumAdeuds(BigInteger value) {
        this.numAdeuds = value;
    }

    public BigInteger getNumTotRegs() {
        return numTotRegs;
    }

    public void setNumTotRegs(BigInteger value) {
        this.numTotRegs = value;
    }

    public String getLibre() {
        return libre;
    }

    public void setLibre(String value) {
        this.libre = value;
    }

}
