package com.calteto.mmdd.editran.dao.pres19x4_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Objeto que representa el conjunto de datos de la cabecera
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CabAcrFechTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "idAcr",
    "fechCobro",
    "nomAcr",
    "adrAcr",
    "cuenAcr",
    "libre",
    "catProp",
    "libre1"
})
public class CabAcrFechTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected String idAcr;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechCobro;
    @XmlElement(required = true)
    protected String nomAcr;
    @XmlElement(required = true)
    protected AddressTy adrAcr;
    @XmlElement(required = true)
    protected String cuenAcr;
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;
    @XmlElement(required = true, defaultValue = " ")
    protected String catProp;
    @XmlElement(required = true, defaultValue = " ")
    protected String libre1;

    /**
     * Obtiene el valor de la propiedad codReg.
     * 
     * @return
     *     possible object is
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
     *     possible object is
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
     *     possible object is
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
     * Obtiene el valor de la propiedad idAcr.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdAcr() {
        return idAcr;
    }

    /**
     * Define el valor de la propiedad idAcr.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdAcr(String value) {
        this.idAcr = value;
    }

    /**
     * Obtiene el valor de la propiedad fechCobro.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getFechCobro() {
        return fechCobro;
    }

    /**
     * Define el valor de la propiedad fechCobro.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setFechCobro(XMLGregorianCalendar value) {
        this.fechCobro = value;
    }

    /**
     * Obtiene el valor de la propiedad nomAcr.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNomAcr() {
        return nomAcr;
    }

    /**
     * Define el valor de la propiedad nomAcr.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNomAcr(String value) {
        this.nomAcr = value;
    }

    /**
     * Obtiene el valor de la propiedad adrAcr.
     * 
     * @return
     *     possible object is
     *     {@link AddressTy }
     *     
     */
    public AddressTy getAdrAcr() {
        return adrAcr;
    }

    /**
     * Define el valor de la propiedad adrAcr.
     * 
     * @param value
     *     allowed object is
     *     {@link AddressTy }
     *     
     */
    public void setAdrAcr(AddressTy value) {
        this.adrAcr = value;
    }

    /**
     * Obtiene el valor de la propiedad cuenAcr.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCuenAcr() {
        return cuenAcr;
    }

    /**
     * Define el valor de la propiedad cuenAcr.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCuenAcr(String value) {
        this.cuenAcr = value;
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

    /**
     * Obtiene el valor de la propiedad catProp.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCatProp() {
        return catProp;
    }

    /**
     * Define el valor de la propiedad catProp.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCatProp(String value) {
        this.catProp = value;
    }

    /**
     * Obtiene el valor de la propiedad libre1.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibre1() {
        return libre1;
    }

    /**
     * Define el valor de la propiedad libre1.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibre1(String value) {
        this.libre1 = value;
    }

}
