package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BenTrOpTy complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BenTrOpTy", propOrder = {
    "codReg",
    "codOp",
    "versCuad",
    "numDat",
    "refOrd",
    "tipoIdBen",
    "idBenCodOrg",
    "idBenEmiCodOrg",
    "idBenCodPer",
    "idBenEmiCodPer",
    "nomUltBen",
    "tipoIdUltBen",
    "idUltBenCodOrg",
    "idUltBenEmiCodOrg",
    "idUltBenCodPer",
    "idUltBenEmiCodPer",
    "libre"
})
public class BenTrOpTy {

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
    protected BigInteger tipoIdBen;
    @XmlElement(required = true)
    protected String idBenCodOrg;
    @XmlElement(required = true)
    protected String idBenEmiCodOrg;
    @XmlElement(required = true)
    protected String idBenCodPer;
    @XmlElement(required = true)
    protected String idBenEmiCodPer;
    @XmlElement(required = true)
    protected String nomUltBen;
    @XmlElement(required = true)
    protected BigInteger tipoIdUltBen;
    @XmlElement(required = true)
    protected String idUltBenCodOrg;
    @XmlElement(required = true)
    protected String idUltBenEmiCodOrg;
    @XmlElement(required = true)
    protected String idUltBenCodPer;
    @XmlElement(required = true)
    protected String idUltBenEmiCodPer;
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
     * Gets the value of the tipoIdBen property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getTipoIdBen() {
        return tipoIdBen;
    }

    /**
     * Sets the value of the tipoIdBen property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setTipoIdBen(BigInteger value) {
        this.tipoIdBen = value;
    }

    /**
     * Gets the value of the idBenCodOrg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdBenCodOrg() {
        return idBenCodOrg;
    }

    /**
     * Sets the value of the idBenCodOrg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdBenCodOrg(String value) {
        this.idBenCodOrg = value;
    }

    /**
     * Gets the value of the idBenEmiCodOrg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdBenEmiCodOrg() {
        return idBenEmiCodOrg;
    }

    /**
     * Sets the value of the idBenEmiCodOrg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdBenEmiCodOrg(String value) {
        this.idBenEmiCodOrg = value;
    }

    /**
     * Gets the value of the idBenCodPer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdBenCodPer() {
        return idBenCodPer;
    }

    /**
     * Sets the value of the idBenCodPer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdBenCodPer(String value) {
        this.idBenCodPer = value;
    }

    /**
     * Gets the value of the idBenEmiCodPer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdBenEmiCodPer() {
        return idBenEmiCodPer;
    }

    /**
     * Sets the value of the idBenEmiCodPer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdBenEmiCodPer(String value) {
        this.idBenEmiCodPer = value;
    }

    /**
     * Gets the value of the nomUltBen property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNomUltBen() {
        return nomUltBen;
    }

    /**
     * Sets the value of the nomUltBen property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNomUltBen(String value) {
        this.nomUltBen = value;
    }

    /**
     * Gets the value of the tipoIdUltBen property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getTipoIdUltBen() {
        return tipoIdUltBen;
    }

    /**
     * Sets the value of the tipoIdUltBen property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setTipoIdUltBen(BigInteger value) {
        this.tipoIdUltBen = value;
    }

    /**
     * Gets the value of the idUltBenCodOrg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdUltBenCodOrg() {
        return idUltBenCodOrg;
    }

    /**
     * Sets the value of the idUltBenCodOrg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdUltBenCodOrg(String value) {
        this.idUltBenCodOrg = value;
    }

    /**
     * Gets the value of the idUltBenEmiCodOrg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdUltBenEmiCodOrg() {
        return idUltBenEmiCodOrg;
    }

    /**
     * Sets the value of the idUltBenEmiCodOrg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdUltBenEmiCodOrg(String value) {
        this.idUltBenEmiCodOrg = value;
    }

    /**
     * Gets the value of the idUltBenCodPer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdUltBenCodPer() {
        return idUltBenCodPer;
    }

    /**
     * Sets the value of the idUltBenCodPer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdUltBenCodPer(String value) {
        this.idUltBenCodPer = value;
    }

    /**
     * Gets the value of the idUltBenEmiCodPer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdUltBenEmiCodPer() {
        return idUltBenEmiCodPer;
    }

    /**
     * Sets the value of the idUltBenEmiCodPer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdUltBenEmiCodPer(String value) {
        this.idUltBenEmiCodPer = value;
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
