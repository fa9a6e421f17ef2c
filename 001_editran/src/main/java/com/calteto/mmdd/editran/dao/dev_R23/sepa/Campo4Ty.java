package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para Campo4Ty complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Campo4Ty", propOrder = {
    "trfLibre",
    "adStatusId"
})
public class Campo4Ty {

    @XmlElement(name = "trf-libre")
    protected String trfLibre;
    @XmlElement(name = "ad-statusId")
    protected String adStatusId;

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
     * Obtiene el valor de la propiedad adStatusId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdStatusId() {
        return adStatusId;
    }

    /**
     * Define el valor de la propiedad adStatusId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdStatusId(String value) {
        this.adStatusId = value;
    }

}
