package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para Campo7Ty complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Campo7Ty", propOrder = {
    "trfLibre",
    "adIdDeuSegundo"
})
public class Campo7Ty {

    @XmlElement(name = "trf-libre")
    protected String trfLibre;
    @XmlElement(name = "ad-idDeuSegundo")
    protected String adIdDeuSegundo;

    /**
     * Obtiene el valor de la propiedad trfLibre.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrfLibre() {
        return trfLibre;
    }

    /**
     * Define el valor de la propiedad trfLibre.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrfLibre(String value) {
        this.trfLibre = value;
    }

    /**
     * Obtiene el valor de la propiedad adIdDeuSegundo.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdIdDeuSegundo() {
        return adIdDeuSegundo;
    }

    /**
     * Define el valor de la propiedad adIdDeuSegundo.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdIdDeuSegundo(String value) {
        this.adIdDeuSegundo = value;
    }

}
