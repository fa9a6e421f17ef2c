package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Clase Java para cabOrdFechTy complex type.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="cabOrdFechTy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="codReg" type="{}codRegTy"/>
 *         &lt;element name="versCuad" type="{}versCuadTy"/>
 *         &lt;element name="numDat" type="{}numDatTy"/>
 *         &lt;element name="idOrd" type="{}idOrdTy"/>
 *         &lt;element name="fechDevo" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="nomOrd" type="{}nomOrd"/>
 *         &lt;element name="adrOrd" type="{}address"/>
 *         &lt;element name="cuenOrd" type="{}cuenOrdTy"/>
 *         &lt;element name="idPagoOrig" type="{}idPagoOrig"/>
 *         &lt;element name="idOrig" type="{}idOrig"/>
 *         &lt;element name="nombreOrig" type="{}nombreOrig"/>
 *         &lt;element name="estado" type="{}estadoTy"/>
 *         &lt;element name="razon" type="{}razonTy"/>
 *         &lt;element name="libre" type="{}libreTy" default=" "/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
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
     */
    public String getCodReg() {
        return codReg;
    }

    /**
     * Define el valor de la propiedad codReg.
     * 
     */
    public void setCodReg(String value) {
        this.codReg = value;
    }

    /**
     * Obtiene el valor de la propiedad versCuad.
     * 
     */
    public String getVersCuad() {
        return versCuad;
    }

    /**
     * Define el valor de la propiedad versCuad.
     * 
     */
    public void setVersCuad(String value) {
        this.versCuad = value;
    }

    /**
     * Obtiene el valor de la propiedad numDat.
     * 
     */
    public String getNumDat() {
        return numDat;
    }

    /**
     * Define el valor de la propiedad numDat.
     * 
     */
    public void setNumDat(String value) {
        this.numDat = value;
    }

    /**
     * Obtiene el valor de la propiedad idOrd.
     * 
     */
    public String getIdOrd() {
        return idOrd;
    }

    /**
     * Define el valor de la propiedad idOrd.
     * 
     */
    public void setIdOrd(String value) {
        this.idOrd = value;
    }

    /**
     * Obtiene el valor de la propiedad fechDevo.
     * 
     */
    public XMLGregorianCalendar getFechDevo() {
        return fechDevo;
    }

    /**
     * Define el valor de la propiedad fechDevo.
     * 
     */
    public void setFechDevo(XMLGregorianCalendar value) {
        this.fechDevo = value;
    }

    /**
     * Obtiene el valor de la propiedad nomOrd.
     * 
     */
    public String getNomOrd() {
        return nomOrd;
    }

    /**
     * Define el valor de la propiedad nomOrd.
     * 
     */
    public void setNomOrd(String value) {
        this.nomOrd = value;
    }

    /**
     * Obtiene el valor de la propiedad adrOrd.
     * 
     * @return
     *     possible object is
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
     */
    public String getCuenOrd() {
        return cuenOrd;
    }

    /**
     * Define el valor de la propiedad cuenOrd.
     * 
     */
    public void setCuenOrd(String value) {
        this.cuenOrd = value;
    }

    /**
     * Obtiene el valor de la propiedad idPagoOrig.
     * 
     */
    public String getIdPagoOrig() {
        return idPagoOrig;
    }

    /**
     * Define el valor de la propiedad idPagoOrig.
     * 
     */
    public void setIdPagoOrig(String value) {
        this.idPagoOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad idOrig.
     * 
     */
    public String getIdOrig() {
        return idOrig;
    }

    /**
     * Define el valor de la propiedad idOrig.
     * 
     */
    public void setIdOrig(String value) {
        this.idOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad nombreOrig.
     * 
     */
    public String getNombreOrig() {
        return nombreOrig;
    }

    /**
     * Define el valor de la propiedad nombreOrig.
     * 
     */
    public void setNombreOrig(String value) {
        this.nombreOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad estado.
     * 
     */
    public String getEstado() {
        return estado;
    }

    /**
     * Define el valor de la propiedad estado.
     * 
     */
    public void setEstado(String value) {
        this.estado = value;
    }

    /**
     * Obtiene el valor de la propiedad razon.
     * 
     */
    public String getRazon() {
        return razon;
    }

    /**
     * Define el valor de la propiedad razon.
     * 
     */
    public void setRazon(String value) {
        this.razon = value;
    }

    /**
     * Obtiene el valor de la propiedad libre.
     * 
     */
    public String getLibre() {
        return libre;
    }

    /**
     * Define el valor de la propiedad libre.
     * 
     */
    public void setLibre(String value) {
        this.libre = value;
    }

}
