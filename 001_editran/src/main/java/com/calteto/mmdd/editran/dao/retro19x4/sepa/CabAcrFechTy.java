package com.calteto.mmdd.editran.dao.retro19x4.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Clase Java para cabAcrFechTy complex type.
 * <p>
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="cabAcrFechTy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="codReg" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="versCuad" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="numDat" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idAcr" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="fechCobOrig" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="nomAcr" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="adrAcr" type="{http://www.schemas.example/Interbancario}address"/>
 *         &lt;element name="cuenAcr" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idFichOrig" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="libre" type="{http://www.w3.org/2001/XMLSchema}string" default=" "/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cabAcrFechTy", propOrder = {"codReg", "versCuad", "numDat", "idAcr", "fechCobOrig", "nomAcr",
        "adrAcr", "cuenAcr", "idFichOrig", "libre"})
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
    protected XMLGregorianCalendar fechCobOrig;
    @XmlElement(required = true)
    protected String nomAcr;
    @XmlElement(required = true)
    protected Address adrAcr;
    @XmlElement(required = true)
    protected String cuenAcr;
    @XmlElement(required = true)
    protected String idFichOrig;
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;

    /**
     * Obtiene el valor de la propiedad codReg.
     * @return possible object is
     * {@link String }
     */
    public String getCodReg() {
        return codReg;
    }

    /**
     * Define el valor de la propiedad codReg.
     * @param value allowed object is
     * {@link String }
     */
    public void setCodReg(String value) {
        this.codReg = value;
    }

    /**
     * Obtiene el valor de la propiedad versCuad.
     * @return possible object is
     * {@link String }
     */
    public String getVersCuad() {
        return versCuad;
    }

    /**
     * Define el valor de la propiedad versCuad.
     * @param value allowed object is
     * {@link String }
     */
    public void setVersCuad(String value) {
        this.versCuad = value;
    }

    /**
     * Obtiene el valor de la propiedad numDat.
     * @return possible object is
     * {@link String }
     */
    public String getNumDat() {
        return numDat;
    }

    /**
     * Define el valor de la propiedad numDat.
     * @param value allowed object is
     * {@link String }
     */
    public void setNumDat(String value) {
        this.numDat = value;
    }

    /**
     * Obtiene el valor de la propiedad idAcr.
     * @return possible object is
     * {@link String }
     */
    public String getIdAcr() {
        return idAcr;
    }

    /**
     * Define el valor de la propiedad idAcr.
     * @param value allowed object is
     * {@link String }
     */
    public void setIdAcr(String value) {
        this.idAcr = value;
    }

    /**
     * Obtiene el valor de la propiedad fechCobOrig.
     * @return possible object is
     * {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getFechCobOrig() {
        return fechCobOrig;
    }

    /**
     * Define el valor de la propiedad fechCobOrig.
     * @param value allowed object is
     * {@link XMLGregorianCalendar }
     */
    public void setFechCobOrig(XMLGregorianCalendar value) {
        this.fechCobOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad nomAcr.
     * @return possible object is
     * {@link String }
     */
    public String getNomAcr() {
        return nomAcr;
    }

    /**
     * Define el valor de la propiedad nomAcr.
     * @param value allowed object is
     * {@link String }
     */
    public void setNomAcr(String value) {
        this.nomAcr = value;
    }

    /**
     * Obtiene el valor de la propiedad adrAcr.
     * @return possible object is
     * {@link Address }
     */
    public Address getAdrAcr() {
        return adrAcr;
    }

    /**
     * Define el valor de la propiedad adrAcr.
     * @param value allowed object is
     * {@link Address }
     */
    public void setAdrAcr(Address value) {
        this.adrAcr = value;
    }

    /**
     * Obtiene el valor de la propiedad cuenAcr.
     * @return possible object is
     * {@link String }
     */
    public String getCuenAcr() {
        return cuenAcr;
    }

    /**
     * Define el valor de la propiedad cuenAcr.
     * @param value allowed object is
     * {@link String }
     */
    public void setCuenAcr(String value) {
        this.cuenAcr = value;
    }

    /**
     * Obtiene el valor de la propiedad idFichOrig.
     * @return possible object is
     * {@link String }
     */
    public String getIdFichOrig() {
        return idFichOrig;
    }

    /**
     * Define el valor de la propiedad idFichOrig.
     * @param value allowed object is
     * {@link String }
     */
    public void setIdFichOrig(String value) {
        this.idFichOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad libre.
     * @return possible object is
     * {@link String }
     */
    public String getLibre() {
        return libre;
    }

    /**
     * Define el valor de la propiedad libre.
     * @param value allowed object is
     * {@link String }
     */
    public void setLibre(String value) {
        this.libre = value;
    }

}
