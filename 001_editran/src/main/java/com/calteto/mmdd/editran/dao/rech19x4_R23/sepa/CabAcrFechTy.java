package com.calteto.mmdd.editran.dao.rech19x4_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CabAcrFechTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "idAcr",
    "fechCobroOriginal",
    "nomAcr",
    "adrAcr",
    "cuenAcr",
    "idFichOriginal",
    "orgnlPmtInfId",
    "orgtr",
    "statusReason",
    "libre"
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
    protected XMLGregorianCalendar fechCobroOriginal;
    @XmlElement(required = true)
    protected String nomAcr;
    @XmlElement(required = true)
    protected AddressTy adrAcr;
    @XmlElement(required = true)
    protected String cuenAcr;
    @XmlElement(required = true)
    protected String idFichOriginal;
    @XmlElement(required = true)
    protected String orgnlPmtInfId;
    @XmlElement(required = true)
    protected String orgtr;
    @XmlElement(required = true)
    protected String statusReason;
    @XmlElement(required = true)
    protected String libre;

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
     * Obtiene el valor de la propiedad fechCobroOriginal.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getFechCobroOriginal() {
        return fechCobroOriginal;
    }

    /**
     * Define el valor de la propiedad fechCobroOriginal.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setFechCobroOriginal(XMLGregorianCalendar value) {
        this.fechCobroOriginal = value;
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
     * Obtiene el valor de la propiedad idFichOriginal.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdFichOriginal() {
        return idFichOriginal;
    }

    /**
     * Define el valor de la propiedad idFichOriginal.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdFichOriginal(String value) {
        this.idFichOriginal = value;
    }

    /**
     * Obtiene el valor de la propiedad orgnlPmtInfId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrgnlPmtInfId() {
        return orgnlPmtInfId;
    }

    /**
     * Define el valor de la propiedad orgnlPmtInfId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrgnlPmtInfId(String value) {
        this.orgnlPmtInfId = value;
    }

    /**
     * Obtiene el valor de la propiedad orgtr.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrgtr() {
        return orgtr;
    }

    /**
     * Define el valor de la propiedad orgtr.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrgtr(String value) {
        this.orgtr = value;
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
