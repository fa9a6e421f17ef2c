package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para ReferenciaCabTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReferenciaCabTy", propOrder = {
    "trfOrgnlMsgId",
    "adIdFichOriginal"
})
public class ReferenciaCabTy {

    @XmlElement(name = "trf-orgnlMsgId")
    protected String trfOrgnlMsgId;
    @XmlElement(name = "ad-idFichOriginal")
    protected String adIdFichOriginal;

    /**
     * Obtiene el valor de la propiedad trfOrgnlMsgId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrfOrgnlMsgId() {
        return trfOrgnlMsgId;
    }

    /**
     * Define el valor de la propiedad trfOrgnlMsgId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrfOrgnlMsgId(String value) {
        this.trfOrgnlMsgId = value;
    }

    /**
     * Obtiene el valor de la propiedad adIdFichOriginal.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdIdFichOriginal() {
        return adIdFichOriginal;
    }

    /**
     * Define el valor de la propiedad adIdFichOriginal.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdIdFichOriginal(String value) {
        this.adIdFichOriginal = value;
    }

}
