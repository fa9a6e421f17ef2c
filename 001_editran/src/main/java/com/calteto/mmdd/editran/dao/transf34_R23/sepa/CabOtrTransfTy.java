package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CabOtrTransfTy complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CabOtrTransfTy", propOrder = {
    "codReg",
    "codOp",
    "versCuad",
    "idOrd",
    "sufOrd",
    "libre"
})
public class CabOtrTransfTy {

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
     * Gets the value of the idOrd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdOrd() {
        return idOrd;
    }

    /**
     * Sets the value of the idOrd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdOrd(String value) {
        this.idOrd = value;
    }

    /**
     * Gets the value of the sufOrd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSufOrd() {
        return sufOrd;
    }

    /**
     * Sets the value of the sufOrd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSufOrd(String value) {
        this.sufOrd = value;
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
