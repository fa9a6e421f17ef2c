package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para Campo15Ty complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Campo15Ty", propOrder = {
    "trfIfExtAExtOrig",
    "adIdBenDeuEmiCod"
})
public class Campo15Ty {

    @XmlElement(name = "trf-ifExtAExtOrig")
    protected String trfIfExtAExtOrig;
    @XmlElement(name = "ad-idBenDeuEmiCod")
    protected String adIdBenDeuEmiCod;

    /**
     * Obtiene el valor de la propiedad trfIfExtAExtOrig.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrfIfExtAExtOrig() {
        return trfIfExtAExtOrig;
    }

    /**
     * Define el valor de la propiedad trfIfExtAExtOrig.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrfIfExtAExtOrig(String value) {
        this.trfIfExtAExtOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad adIdBenDeuEmiCod.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdIdBenDeuEmiCod() {
        return adIdBenDeuEmiCod;
    }

    /**
     * Define el valor de la propiedad adIdBenDeuEmiCod.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdIdBenDeuEmiCod(String value) {
        this.adIdBenDeuEmiCod = value;
    }

}
