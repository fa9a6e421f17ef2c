package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para LibreTrfTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LibreTrfTy", propOrder = {
    "treUltBIC",
    "horaCreacionFich",
    "statusReason",
    "libre"
})
public class LibreTrfTy {

    @XmlElement(required = true)
    protected String treUltBIC;
    @XmlElement(required = true)
    protected String horaCreacionFich;
    @XmlElement(required = true)
    protected String statusReason;
    @XmlElement(required = true)
    protected String libre;

    /**
     * Obtiene el valor de la propiedad treUltBIC.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTreUltBIC() {
        return treUltBIC;
    }

    /**
     * Define el valor de la propiedad treUltBIC.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTreUltBIC(String value) {
        this.treUltBIC = value;
    }

    /**
     * Obtiene el valor de la propiedad horaCreacionFich.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHoraCreacionFich() {
        return horaCreacionFich;
    }

    /**
     * Define el valor de la propiedad horaCreacionFich.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHoraCreacionFich(String value) {
        this.horaCreacionFich = value;
    }

    /**
     * Obtiene el valor de la propiedad statusReason.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatusReason() {
        return statusReason;
    }

    /**
     * Define el valor de la propiedad statusReason.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatusReason(String value) {
        this.statusReason = value;
    }

    /**
     * Obtiene el valor de la propiedad libre.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibre() {
        return libre;
    }

    /**
     * Define el valor de la propiedad libre.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibre(String value) {
        this.libre = value;
    }

}
