package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TrfRestoTy complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TrfRestoTy"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="idPagoOriginal" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="idOriginador" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="nombreOriginador" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="estado" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="razon" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="idOrdDos" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="libre" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrfRestoTy", propOrder = {
    "idPagoOriginal",
    "idOriginador",
    "nombreOriginador",
    "estado",
    "razon",
    "idOrdDos",
    "libre"
})
public class TrfRestoTy {

    @XmlElement(required = true)
    protected String idPagoOriginal;
    @XmlElement(required = true)
    protected String idOriginador;
    @XmlElement(required = true)
    protected String nombreOriginador;
    @XmlElement(required = true)
    protected String estado;
    @XmlElement(required = true)
    protected String razon;
    @XmlElement(required = true)
    protected String idOrdDos;
    @XmlElement(required = true)
    protected String libre;

    /**
     * Gets the value of the idPagoOriginal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdPagoOriginal() {
        return idPagoOriginal;
    }

    /**
     * Sets the value of the idPagoOriginal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdPagoOriginal(String value) {
        this.idPagoOriginal = value;
    }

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
     * Gets the value of the estado property.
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
     * Sets the value of the estado property.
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
     * Gets the value of the razon property.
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
     * Sets the value of the razon property.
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
     * Gets the value of the idOrdDos property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdOrdDos() {
        return idOrdDos;
    }

    /**
     * Sets the value of the idOrdDos property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdOrdDos(String value) {
        this.idOrdDos = value;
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
