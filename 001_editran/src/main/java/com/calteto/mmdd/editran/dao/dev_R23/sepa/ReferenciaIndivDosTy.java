package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para ReferenciaIndivDosTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReferenciaIndivDosTy", propOrder = {
    "trfIdInstrOriginal",
    "adRefUnicMdto"
})
public class ReferenciaIndivDosTy {

    @XmlElement(name = "trf-idInstrOriginal")
    protected String trfIdInstrOriginal;
    @XmlElement(name = "ad-refUnicMdto")
    protected String adRefUnicMdto;

    /**
     * Obtiene el valor de la propiedad trfIdInstrOriginal.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrfIdInstrOriginal() {
        return trfIdInstrOriginal;
    }

    /**
     * Define el valor de la propiedad trfIdInstrOriginal.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrfIdInstrOriginal(String value) {
        this.trfIdInstrOriginal = value;
    }

    /**
     * Obtiene el valor de la propiedad adRefUnicMdto.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdRefUnicMdto() {
        return adRefUnicMdto;
    }

    /**
     * Define el valor de la propiedad adRefUnicMdto.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdRefUnicMdto(String value) {
        this.adRefUnicMdto = value;
    }

}
