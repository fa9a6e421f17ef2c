package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para RestoCabTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RestoCabTy", propOrder = {
    "trfResto",
    "adResto"
})
public class RestoCabTy {

    @XmlElement(name = "trf-resto")
    protected TrfRestoTy trfResto;
    @XmlElement(name = "ad-resto")
    protected AdRestoTy adResto;

    /**
     * Obtiene el valor de la propiedad trfResto.
     * 
     * @return
     *     possible object is
     *     {@link TrfRestoTy }
     *     
     */
    public TrfRestoTy getTrfResto() {
        return trfResto;
    }

    /**
     * Define el valor de la propiedad trfResto.
     * 
     * @param value
     *     allowed object is
     *     {@link TrfRestoTy }
     *     
     */
    public void setTrfResto(TrfRestoTy value) {
        this.trfResto = value;
    }

    /**
     * Obtiene el valor de la propiedad adResto.
     * 
     * @return
     *     possible object is
     *     {@link AdRestoTy }
     *     
     */
    public AdRestoTy getAdResto() {
        return adResto;
    }

    /**
     * Define el valor de la propiedad adResto.
     * 
     * @param value
     *     allowed object is
     *     {@link AdRestoTy }
     *     
     */
    public void setAdResto(AdRestoTy value) {
        this.adResto = value;
    }

}
