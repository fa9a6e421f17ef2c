package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para CodigoTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CodigoTy", propOrder = {
    "trfProposito",
    "adSecuencia"
})
public class CodigoTy {

    @XmlElement(name = "trf-proposito")
    protected String trfProposito;
    @XmlElement(name = "ad-secuencia")
    protected String adSecuencia;

    /**
     * Obtiene el valor de la propiedad trfProposito.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrfProposito() {
        return trfProposito;
    }

    /**
     * Define el valor de la propiedad trfProposito.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrfProposito(String value) {
        this.trfProposito = value;
    }

    /**
     * Obtiene el valor de la propiedad adSecuencia.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdSecuencia() {
        return adSecuencia;
    }

    /**
     * Define el valor de la propiedad adSecuencia.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdSecuencia(String value) {
        this.adSecuencia = value;
    }

}
