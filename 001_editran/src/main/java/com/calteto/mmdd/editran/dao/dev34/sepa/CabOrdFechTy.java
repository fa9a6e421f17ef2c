package com.calteto.mmdd.editran.dao.dev34.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Clase Java para cabOrdFechTy complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que haya aqu√≠.
 * 
 * <pre>
 * &lt;complexType name="cabOrdFechTy"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="codReg" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="versCuad" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="numDat" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="idOrd" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="fechDevo" type="{http://www.w3.org/2001/XMLSchema}date"/&gt;
 *         &lt;element name="nomOrd" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element ref="{}adrOrd"/&gt;
 *         &lt;element name="cuenOrd" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="idPagoOrig" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="idOrig" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="nombreOrig" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="estado" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="razon" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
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
@XmlType(name = "cabOrdFechTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "idOrd",
    "fechDevo",
    "nomOrd",
    "adrOrd",
    "cuenOrd",
    "idPagoOrig",
    "idOrig",
    "nombreOrig",
    "estado",
    "razon",
    "libre"
})
public class CabOrdFechTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected String idOrd;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechDevo;
    @XmlElement(required = true)
    protected String nomOrd;
    @XmlElement(required = true)
    protected Address adrOrd;
    @XmlElement(required = true)
    protected String cuenOrd;
    @XmlElement(required = true)
    protected String idPagoOrig;
    @XmlElement(required = true)
    protected String idOrig;
    @XmlElement(required = true)
    protected String nombreOrig;
    @XmlElement(required = true)
    protected String estado;
    @XmlElement(required = true)
    protected String razon;
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;

    /**
     * Obtiene el valor de la propiedad codReg.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getCodReg() {
        return codReg;
    }

    /**
     * Define el valor de la propiedad codReg.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodReg(String value) {
        this.codReg = value;
    }

    /**
     * Obtiene el valor de la propiedad versCuad.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getVersCuad() {
        return versCuad;
    }

    /**
     * Define el valor de la propiedad versCuad.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersCuad(String value) {
        this.versCuad = value;
    }

    /**
     * Obtiene el valor de la propiedad numDat.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getNumDat() {
        return numDat;
    }

    /**
     * Define el valor de la propiedad numDat.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumDat(String value) {
        this.numDat = value;
    }

    /**
     * Obtiene el valor de la propiedad idOrd.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getIdOrd() {
        return idOrd;
    }

    /**
     * Define el valor de la propiedad idOrd.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdOrd(String value) {
        this.idOrd = value;
    }

    /**
     * Obtiene el valor de la propiedad fechDevo.
     * 
     * @return
     *     posible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getFechDevo() {
        return fechDevo;
    }

    /**
     * Define el valor de la propiedad fechDevo.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setFechDevo(XMLGregorianCalendar value) {
        this.fechDevo = value;
    }

    /**
     * Obtiene el valor de la propiedad nomOrd.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getNomOrd() {
        return nomOrd;
    }

    /**
     * Define el valor de la propiedad nomOrd.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNomOrd(String value) {
        this.nomOrd = value;
    }

    /**
     * Obtiene el valor de la propiedad adrOrd.
     * 
     * @return
     *     posible object is
     *     {@link Address }
     *     
     */
    public Address getAdrOrd() {
        return adrOrd;
    }

    /**
     * Define el valor de la propiedad adrOrd.
     * 
     * @param value
     *     allowed object is
     *     {@link Address }
     *     
     */
    public void setAdrOrd(Address value) {
        this.adrOrd = value;
    }

    /**
     * Obtiene el valor de la propiedad cuenOrd.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getCuenOrd() {
        return cuenOrd;
    }

    /**
     * Define el valor de la propiedad cuenOrd.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCuenOrd(String value) {
        this.cuenOrd = value;
    }

    /**
     * Obtiene el valor de la propiedad idPagoOrig.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getIdPagoOrig() {
        return idPagoOrig;
    }

    /**
     * Define el valor de la propiedad idPagoOrig.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdPagoOrig(String value) {
        this.idPagoOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad idOrig.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getIdOrig() {
        return idOrig;
    }

    /**
     * Define el valor de la propiedad idOrig.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdOrig(String value) {
        this.idOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad nombreOrig.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getNombreOrig() {
        return nombreOrig;
    }

    /**
     * Define el valor de la propiedad nombreOrig.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNombreOrig(String value) {
        this.nombreOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad estado.
     * 
     * @return
     *     posible object is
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
     *     posible object is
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
     * Obtiene el valor de la propiedad libre.
     * 
     * @return
     *     posible object is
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
