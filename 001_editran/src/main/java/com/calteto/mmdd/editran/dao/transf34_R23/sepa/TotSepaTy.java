/*
 * JAXB-bound value holder for the totals record that closes a TransfSepaTy, mapped field by field
 * to XML elements. Fields are read and written directly during marshalling, and the getters and
 * setters do no validation and derive nothing.
 */
package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TotSepaTy", propOrder = { "codReg", "codOp", "totImp", "numRegIndiv", "numRegTot", "totImp18", "numRegIndiv15", "libre" })
public class TotSepaTy {

	// Every element is marked required for the derived schema, but the setters accept null and
	// this class never checks it.
	@XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String codOp;
    // Amounts and counts are BigInteger, so any number of digits fits without overflow.
    @XmlElement(required = true)
    protected BigInteger totImp;
    @XmlElement(required = true)
    protected BigInteger numRegIndiv;
    @XmlElement(required = true)
    protected BigInteger numRegTot;
    @XmlElement(required = true)
    protected BigInteger totImp18;
    @XmlElement(required = true)
    protected BigInteger numRegIndiv15;
    // The single-space default applies to the XML element; the Java field still starts as null
    // until set.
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

    public BigInteger getTotImp() {
        return totImp;
    }

    public void setTotImp(BigInteger value) {
        this.totImp = value;
    }

    public BigInteger getNumRegIndiv() {
        return numRegIndiv;
    }

    public void setNumRegIndiv(BigInteger value) {
        this.numRegIndiv = value;
    }

    public BigInteger getNumRegTot() {
        return numRegTot;
    }

    public void setNumRegTot(BigInteger value) {
        this.numRegTot = value;
    }

    public BigInteger getTotImp18() {
        return totImp18;
    }

    public void setTotImp18(BigInteger value) {
        this.totImp18 = value;
    }

    public BigInteger getNumRegIndiv15() {
        return numRegIndiv15;
    }

    public void setNumRegIndiv15(BigInteger value) {
        this.numRegIndiv15 = value;
    }

    public String getLibre() {
        return libre;
    }

    public void setLibre(String value) {
        this.libre = value;
    }

}
