package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para LibrePresTrfTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LibrePresTrfTy", propOrder = {
    "treUltBIC",
    "horaCreacionFich",
    "estado",
    "razon",
    "idMsgOrig",
    "libre"
})
public class LibrePresTrfTy {

    @XmlElement(required = true)
    protected String treUltBIC;
    @XmlElement(required = true)
    protected String horaCreacionFich;
    @XmlElement(required = true)
    protected String estado;
    @XmlElement(required = true)
    protected String razon;
    @XmlElement(required = true)
    protected String idMsgOrig;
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
     * Obtiene el valor de la propiedad estado.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEstado() {
        return estado;
    }

    /**
     * Define el valor de la propiedad estado.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEstado(String value) {
        this.estado = value;
    }

    /**
     * Obtiene el valor de la propiedad razon.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRazon() {
        return razon;
    }

    /**
     * Define el valor de la propiedad razon.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRazon(String value) {
        this.razon = value;
    }

    /**
     * Obtiene el valor de la propiedad idMsgOrig.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdMsgOrig() {
        return idMsgOrig;
    }

    /**
     * Define el valor de la propiedad idMsgOrig.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdMsgOrig(String value) {
        this.idMsgOrig = value;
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
