package com.calteto.mmdd.editran.dao.rech19x4.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Clase Java para totAcrFechTy complex type.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="totAcrFechTy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="codReg" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idAcr" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="fechCob" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="totImp" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="numAdeuds" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="numTotRegs" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="libre" type="{http://www.w3.org/2001/XMLSchema}string" default=" "/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "totAcrFechTy", propOrder = {
    "codReg",
    "idAcr",
    "fechCob",
    "totImp",
    "numAdeuds",
    "numTotRegs",
    "libre"
})
public class TotAcrFechTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String idAcr;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechCob;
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
     * Obtiene el valor de la propiedad fechCob.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getFechCob() {
        return fechCob;
    }

    /**
     * Define el valor de la propiedad fechCob.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setFechCob(XMLGregorianCalendar value) {
        this.fechCob = value;
    }

    /**
     * Obtiene el valor de la propiedad totImp.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getTotImp() {
        return totImp;
    }

    /**
     * Define el valor de la propiedad totImp.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setTotImp(BigInteger value) {
        this.totImp = value;
    }

    /**
     * Obtiene el valor de la propiedad numAdeuds.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNumAdeuds() {
        return numAdeuds;
    }

    /**
     * Define el valor de la propiedad numAdeuds.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setNumAdeuds(BigInteger value) {
        this.numAdeuds = value;
    }

    /**
     * Obtiene el valor de la propiedad numTotRegs.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNumTotRegs() {
        return numTotRegs;
    }

    /**
     * Define el valor de la propiedad numTotRegs.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setNumTotRegs(BigInteger value) {
        this.numTotRegs = value;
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
