package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BenSgOpTy complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BenSgOpTy", propOrder = {
    "codReg",
    "codOp",
    "versCuad",
    "numDat",
    "refOrd",
    "tipoIdOrd",
    "idOrdCodOrg",
    "idOrdEmiCodOrg",
    "idOrdCodPer",
    "idOrdEmiCodPer",
    "nomUltOrd",
    "tipoIdUltOrd",
    "idUltOrdCodOrg",
    "idUltOrdEmiCodOrg",
    "idUltOrdCodPer",
    "idUltOrdEmiCodPer",
    "idOrdCodOrgSecond",
    "idUltOrdCodOrgSecond",
    "libre"
})
public class BenSgOpTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String codOp;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected String refOrd;
    @XmlElement(required = true)
    protected BigInteger tipoIdOrd;
    @XmlElement(required = true)
    protected String idOrdCodOrg;
    @XmlElement(required = true)
    protected String idOrdEmiCodOrg;
    @XmlElement(required = true)
    protected String idOrdCodPer;
    @XmlElement(required = true)
    protected String idOrdEmiCodPer;
    @XmlElement(required = true)
    protected String nomUltOrd;
    @XmlElement(required = true)
    protected BigInteger tipoIdUltOrd;
    @XmlElement(required = true)
    protected String idUltOrdCodOrg;
    @XmlElement(required = true)
    protected String idUltOrdEmiCodOrg;
    @XmlElement(required = true)
    protected String idUltOrdCodPer;
    @XmlElement(required = true)
    protected String idUltOrdEmiCodPer;
    @XmlElement(required = true)
    protected String idOrdCodOrgSecond;
    @XmlElement(required = true)
    protected String idUltOrdCodOrgSecond;
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;

    /**
     * Gets the value of the codReg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodReg() {
        return codReg;
    }

    /**
     * Sets the value of the codReg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodReg(String value) {
        this.codReg = value;
    }

    /**
     * Gets the value of the codOp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodOp() {
        return codOp;
    }

    /**
     * Sets the value of the codOp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodOp(String value) {
        this.codOp = value;
    }

    /**
     * Gets the value of the versCuad property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersCuad() {
        return versCuad;
    }

    /**
     * Sets the value of the versCuad property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersCuad(String value) {
        this.versCuad = value;
    }

    /**
     * Gets the value of the numDat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumDat() {
        return numDat;
    }

    /**
     * Sets the value of the numDat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumDat(String value) {
        this.numDat = value;
    }

    /**
     * Gets the value of the refOrd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRefOrd() {
        return refOrd;
    }

    /**
     * Sets the value of the refOrd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRefOrd(String value) {
        this.refOrd = value;
    }

    /**
     * Gets the value of the tipoIdOrd property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getTipoIdOrd() {
        return tipoIdOrd;
    }

    /**
     * Sets the value of the tipoIdOrd property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setTipoIdOrd(BigInteger value) {
        this.tipoIdOrd = value;
    }

    /**
     * Gets the value of the idOrdCodOrg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdOrdCodOrg() {
        return idOrdCodOrg;
    }

    /**
     * Sets the value of the idOrdCodOrg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdOrdCodOrg(String value) {
        this.idOrdCodOrg = value;
    }

    /**
     * Gets the value of the idOrdEmiCodOrg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdOrdEmiCodOrg() {
        return idOrdEmiCodOrg;
    }

    /**
     * Sets the value of the idOrdEmiCodOrg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdOrdEmiCodOrg(String value) {
        this.idOrdEmiCodOrg = value;
    }

    /**
     * Gets the value of the idOrdCodPer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdOrdCodPer() {
        return idOrdCodPer;
    }

    /**
     * Sets the value of the idOrdCodPer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdOrdCodPer(String value) {
        this.idOrdCodPer = value;
    }

    /**
     * Gets the value of the idOrdEmiCodPer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdOrdEmiCodPer() {
        return idOrdEmiCodPer;
    }

    /**
     * Sets the value of the idOrdEmiCodPer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdOrdEmiCodPer(String value) {
        this.idOrdEmiCodPer = value;
    }

    /**
     * Gets the value of the nomUltOrd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNomUltOrd() {
        return nomUltOrd;
    }

    /**
     * Sets the value of the nomUltOrd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNomUltOrd(String value) {
        this.nomUltOrd = value;
    }

    /**
     * Gets the value of the tipoIdUltOrd property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getTipoIdUltOrd() {
        return tipoIdUltOrd;
    }

    /**
     * Sets the value of the tipoIdUltOrd property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setTipoIdUltOrd(BigInteger value) {
        this.tipoIdUltOrd = value;
    }

    /**
     * Gets the value of the idUltOrdCodOrg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdUltOrdCodOrg() {
        return idUltOrdCodOrg;
    }

    /**
     * Sets the value of the idUltOrdCodOrg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdUltOrdCodOrg(String value) {
        this.idUltOrdCodOrg = value;
    }

    /**
     * Gets the value of the idUltOrdEmiCodOrg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdUltOrdEmiCodOrg() {
        return idUltOrdEmiCodOrg;
    }

    /**
     * Sets the value of the idUltOrdEmiCodOrg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdUltOrdEmiCodOrg(String value) {
        this.idUltOrdEmiCodOrg = value;
    }

    /**
     * Gets the value of the idUltOrdCodPer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdUltOrdCodPer() {
        return idUltOrdCodPer;
    }

    /**
     * Sets the value of the idUltOrdCodPer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdUltOrdCodPer(String value) {
        this.idUltOrdCodPer = value;
    }

    /**
     * Gets the value of the idUltOrdEmiCodPer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdUltOrdEmiCodPer() {
        return idUltOrdEmiCodPer;
    }

    /**
     * Sets the value of the idUltOrdEmiCodPer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdUltOrdEmiCodPer(String value) {
        this.idUltOrdEmiCodPer = value;
    }

    /**
     * Gets the value of the idOrdCodOrgSecond property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdOrdCodOrgSecond() {
        return idOrdCodOrgSecond;
    }

    /**
     * Sets the value of the idOrdCodOrgSecond property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdOrdCodOrgSecond(String value) {
        this.idOrdCodOrgSecond = value;
    }

    /**
     * Gets the value of the idUltOrdCodOrgSecond property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdUltOrdCodOrgSecond() {
        return idUltOrdCodOrgSecond;
    }

    /**
     * Sets the value of the idUltOrdCodOrgSecond property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdUltOrdCodOrgSecond(String value) {
        this.idUltOrdCodOrgSecond = value;
    }

    /**
     * Gets the value of the libre property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibre() {
        return libre;
    }

    /**
     * Sets the value of the libre property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibre(String value) {
        this.libre = value;
    }

}
