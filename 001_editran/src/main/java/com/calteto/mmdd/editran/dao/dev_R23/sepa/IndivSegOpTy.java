package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para IndivSegOpTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndivSegOpTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "resto"
})
public class IndivSegOpTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected RestoTy resto;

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
     * Obtiene el valor de la propiedad resto.
     * 
     * @return
     *     possible object is
     *     {@link RestoTy }
     *     
     */
    public RestoTy getResto() {
        return resto;
    }

    /**
     * Define el valor de la propiedad resto.
     * 
     * @param value
     *     allowed object is
     *     {@link RestoTy }
     *     
     */
    public void setResto(RestoTy value) {
        this.resto = value;
    }

}
