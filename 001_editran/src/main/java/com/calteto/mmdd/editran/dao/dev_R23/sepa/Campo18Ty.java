package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para Campo18Ty complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Campo18Ty", propOrder = {
    "trfEstado",
    "adProposito"
})
public class Campo18Ty {

    @XmlElement(name = "trf-estado")
    protected String trfEstado;
    @XmlElement(name = "ad-proposito")
    protected String adProposito;

    /**
     * Obtiene el valor de la propiedad trfEstado.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrfEstado() {
        return trfEstado;
    }

    /**
     * Define el valor de la propiedad trfEstado.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrfEstado(String value) {
        this.trfEstado = value;
    }

    /**
     * Obtiene el valor de la propiedad adProposito.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdProposito() {
        return adProposito;
    }

    /**
     * Define el valor de la propiedad adProposito.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdProposito(String value) {
        this.adProposito = value;
    }

}
