package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TrfSegundoOpcionalTy complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TrfSegundoOpcionalTy"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="idOriginador" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="nombreOriginador" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="infAdicional" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="libre" type="{http://www.w3.org/2001/XMLSchema}string" default=" "/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrfSegundoOpcionalTy", propOrder = {
    "idOriginador",
    "nombreOriginador",
    "infAdicional",
    "libre"
})
public class TrfSegundoOpcionalTy {

    @XmlElement(required = true)
    protected String idOriginador;
    @XmlElement(required = true)
    protected String nombreOriginador;
    @XmlElement(required = true)
    protected String infAdicional;
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;

    /**
     * Gets the value of the idOriginador property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdOriginador() {
        return idOriginador;
    }

    /**
     * Sets the value of the idOriginador property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdOriginador(String value) {
        this.idOriginador = value;
    }

    /**
     * Gets the value of the nombreOriginador property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNombreOriginador() {
        return nombreOriginador;
    }

    /**
     * Sets the value of the nombreOriginador property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNombreOriginador(String value) {
        this.nombreOriginador = value;
    }

    /**
     * Gets the value of the infAdicional property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInfAdicional() {
        return infAdicional;
    }

    /**
     * Sets the value of the infAdicional property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInfAdicional(String value) {
        this.infAdicional = value;
    }

    /**
     * Gets the value of the libre property.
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
     * Sets the value of the libre property.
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
