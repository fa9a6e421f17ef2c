package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para ReferenciaIndivUnoTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReferenciaIndivUnoTy", propOrder = {
    "trfIdEstado",
    "adReferenciaAd"
})
public class ReferenciaIndivUnoTy {

    @XmlElement(name = "trf-idEstado")
    protected String trfIdEstado;
    @XmlElement(name = "ad-referenciaAd")
    protected String adReferenciaAd;

    /**
     * Obtiene el valor de la propiedad trfIdEstado.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrfIdEstado() {
        return trfIdEstado;
    }

    /**
     * Define el valor de la propiedad trfIdEstado.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrfIdEstado(String value) {
        this.trfIdEstado = value;
    }

    /**
     * Obtiene el valor de la propiedad adReferenciaAd.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdReferenciaAd() {
        return adReferenciaAd;
    }

    /**
     * Define el valor de la propiedad adReferenciaAd.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdReferenciaAd(String value) {
        this.adReferenciaAd = value;
    }

}
