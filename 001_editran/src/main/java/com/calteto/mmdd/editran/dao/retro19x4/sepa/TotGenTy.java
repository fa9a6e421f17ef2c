package com.calteto.mmdd.editran.dao.retro19x4.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for totGenTy complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="totGenTy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="codReg" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "totGenTy", propOrder = {
    "codReg",
    "totImp",
    "numAdeuds",
    "numTotRegs",
    "libre"
})
public class TotGenTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected BigInteger totImp;
    @XmlElement(required = true)
    protected BigInteger numAdeuds;
    @XmlElement(required = true)
    protected BigInteger numTotRegs;
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;

    /**
     * Gets the value of the codReg property.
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
     * Sets the value of the codReg property.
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
     * Gets the value of the totImp property.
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
     * Sets the value of the totImp property.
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
     * Gets the value of the numAdeuds property.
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
     * Sets the value of the numAdeuds property.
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
     * Gets the value of the numTotRegs property.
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
     * Sets the value of the numTotRegs property.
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
