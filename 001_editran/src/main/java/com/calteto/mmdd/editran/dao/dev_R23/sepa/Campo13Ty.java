package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para Campo13Ty complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Campo13Ty", propOrder = {
    "trfIdOrdSegundo",
    "adLibre"
})
public class Campo13Ty {

    @XmlElement(name = "trf-idOrdSegundo")
    protected String trfIdOrdSegundo;
    @XmlElement(name = "ad-libre")
    protected String adLibre;

    /**
     * Obtiene el valor de la propiedad trfIdOrdSegundo.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrfIdOrdSegundo() {
        return trfIdOrdSegundo;
    }

    /**
     * Define el valor de la propiedad trfIdOrdSegundo.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrfIdOrdSegundo(String value) {
        this.trfIdOrdSegundo = value;
    }

    /**
     * Obtiene el valor de la propiedad adLibre.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdLibre() {
        return adLibre;
    }

    /**
     * Define el valor de la propiedad adLibre.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdLibre(String value) {
        this.adLibre = value;
    }

}
