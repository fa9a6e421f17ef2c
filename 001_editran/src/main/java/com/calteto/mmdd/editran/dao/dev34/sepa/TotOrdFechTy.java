package com.calteto.mmdd.editran.dao.dev34.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Clase Java para totOrdFechTy complex type.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="totOrdFechTy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="codReg" type="{}codRegTy"/>
 *         &lt;element name="idOrd" type="{}idOrdTy"/>
 *         &lt;element name="fechDevo" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="totImp" type="{}totImpTy"/>
 *         &lt;element name="numAdeuds" type="{}numAdeudsTy"/>
 *         &lt;element name="numTotRegs" type="{}numTotRegsTy"/>
 *         &lt;element name="libre" type="{}libreTy" default=" " />
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "totOrdFechTy", propOrder = {
	"codReg",
	"idOrd",
	"fechDevo",
	"totImp",
	"numAdeuds",
	"numTotRegs",
	"libre"
})
public class TotOrdFechTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String idOrd;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechDevo;
    @XmlElement(required = true)
    protected BigInteger totImp;
    @XmlElement(required = true)
    protected BigInteger numAdeuds;
    @XmlElement(required = true)
    protected BigInteger numTotRegs;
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
     * Obtiene el valor de la propiedad totImp.
     * 
     */
    public BigInteger getTotImp() {
        return totImp;
    }

    /**
     * Define el valor de la propiedad totImp.
     * 
     */
    public void setTotImp(BigInteger value) {
        this.totImp = value;
    }

    /**
     * Obtiene el valor de la propiedad numAdeuds.
     * 
     */
    public BigInteger getNumAdeuds() {
        return numAdeuds;
    }

    /**
     * Define el valor de la propiedad numAdeuds.
     * 
     */
    public void setNumAdeuds(BigInteger value) {
        this.numAdeuds = value;
    }

    /**
     * Obtiene el valor de la propiedad numTotRegs.
     * 
     */
    public BigInteger getNumTotRegs() {
        return numTotRegs;
    }

    /**
     * Define el valor de la propiedad numTotRegs.
     * 
     */
    public void setNumTotRegs(BigInteger value) {
        this.numTotRegs = value;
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
