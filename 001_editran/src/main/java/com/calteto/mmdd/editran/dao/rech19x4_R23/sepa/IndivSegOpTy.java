package com.calteto.mmdd.editran.dao.rech19x4_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndivSegOpTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "libre",
    "idDeuCodSecond",
    "libre1"
})
public class IndivSegOpTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected String libre;
    @XmlElement(required = true)
    protected String idDeuCodSecond;
    @XmlElement(required = true, defaultValue = " ")
    protected String libre1;

    /**
     * Obtiene el valor de la propiedad codReg.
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
     * Define el valor de la propiedad codReg.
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
     * Obtiene el valor de la propiedad versCuad.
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
     * Define el valor de la propiedad versCuad.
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
     * Obtiene el valor de la propiedad numDat.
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
     * Define el valor de la propiedad numDat.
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
     * Obtiene el valor de la propiedad libre.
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
     * Define el valor de la propiedad libre.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibre(String value) {
        this.libre = value;
    }

    /**
     * Obtiene el valor de la propiedad idDeuCodSecond.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdDeuCodSecond() {
        return idDeuCodSecond;
    }

    /**
     * Define el valor de la propiedad idDeuCodSecond.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdDeuCodSecond(String value) {
        this.idDeuCodSecond = value;
    }

    /**
     * Obtiene el valor de la propiedad libre1.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibre1() {
        return libre1;
    }

    /**
     * Define el valor de la propiedad libre1.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibre1(String value) {
        this.libre1 = value;
    }

}
