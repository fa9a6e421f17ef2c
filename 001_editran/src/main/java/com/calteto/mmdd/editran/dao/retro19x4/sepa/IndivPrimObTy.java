package com.calteto.mmdd.editran.dao.retro19x4.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for indivPrimObTy complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="indivPrimObTy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="codReg" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="versCuad" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="numDat" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="refAde" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="refMan" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="tipoAd" type="{sepa1914retrocesion.editran.mmdd.calteto.com}tipoAdTy"/>
 *         &lt;element name="catProp" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="impAd" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="fechFirmMand" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="bicDeudor" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="nomDeudor" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="adrDeu" type="{sepa1914retrocesion.editran.mmdd.calteto.com}address"/>
 *         &lt;element name="tipoIdDeu" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="idDeuCod" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idDeuEmiCod" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idCuen" type="{sepa1914retrocesion.editran.mmdd.calteto.com}idCuenTy"/>
 *         &lt;element name="cuenDeu" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="propAde" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="cpto" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="motCancel" type="{sepa1914retrocesion.editran.mmdd.calteto.com}motCancelTy"/>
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
@XmlType(name = "indivPrimObTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "refAde",
    "refMan",
    "tipoAd",
    "catProp",
    "impAd",
    "fechFirmMand",
    "bicDeudor",
    "nomDeudor",
    "adrDeu",
    "tipoIdDeu",
    "idDeuCod",
    "idDeuEmiCod",
    "idCuen",
    "cuenDeu",
    "propAde",
    "cpto",
    "motCancel",
    "libre"
})
public class IndivPrimObTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected String refAde;
    @XmlElement(required = true)
    protected String refMan;
    @XmlElement(required = true)
    protected TipoAdTy tipoAd;
    @XmlElement(required = true)
    protected String catProp;
    @XmlElement(required = true)
    protected BigInteger impAd;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechFirmMand;
    @XmlElement(required = true)
    protected String bicDeudor;
    @XmlElement(required = true)
    protected String nomDeudor;
    @XmlElement(required = true)
    protected Address adrDeu;
    protected int tipoIdDeu;
    @XmlElement(required = true)
    protected String idDeuCod;
    @XmlElement(required = true)
    protected String idDeuEmiCod;
    @XmlElement(required = true)
    protected IdCuenTy idCuen;
    @XmlElement(required = true)
    protected String cuenDeu;
    @XmlElement(required = true)
    protected String propAde;
    @XmlElement(required = true)
    protected String cpto;
    @XmlElement(required = true)
    protected MotCancelTy motCancel;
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
     * Gets the value of the versCuad property.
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
     * Sets the value of the versCuad property.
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
     * Gets the value of the numDat property.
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
     * Sets the value of the numDat property.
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
     * Gets the value of the refAde property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRefAde() {
        return refAde;
    }

    /**
     * Sets the value of the refAde property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRefAde(String value) {
        this.refAde = value;
    }

    /**
     * Gets the value of the refMan property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRefMan() {
        return refMan;
    }

    /**
     * Sets the value of the refMan property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRefMan(String value) {
        this.refMan = value;
    }

    /**
     * Gets the value of the tipoAd property.
     * 
     * @return
     *     possible object is
     *     {@link TipoAdTy }
     *     
     */
    public TipoAdTy getTipoAd() {
        return tipoAd;
    }

    /**
     * Sets the value of the tipoAd property.
     * 
     * @param value
     *     allowed object is
     *     {@link TipoAdTy }
     *     
     */
    public void setTipoAd(TipoAdTy value) {
        this.tipoAd = value;
    }

    /**
     * Gets the value of the catProp property.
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
     * Sets the value of the catProp property.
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
     * Gets the value of the impAd property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getImpAd() {
        return impAd;
    }

    /**
     * Sets the value of the impAd property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setImpAd(BigInteger value) {
        this.impAd = value;
    }

    /**
     * Gets the value of the fechFirmMand property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getFechFirmMand() {
        return fechFirmMand;
    }

    /**
     * Sets the value of the fechFirmMand property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setFechFirmMand(XMLGregorianCalendar value) {
        this.fechFirmMand = value;
    }

    /**
     * Gets the value of the bicDeudor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBicDeudor() {
        return bicDeudor;
    }

    /**
     * Sets the value of the bicDeudor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBicDeudor(String value) {
        this.bicDeudor = value;
    }

    /**
     * Gets the value of the nomDeudor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNomDeudor() {
        return nomDeudor;
    }

    /**
     * Sets the value of the nomDeudor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNomDeudor(String value) {
        this.nomDeudor = value;
    }

    /**
     * Gets the value of the adrDeu property.
     * 
     * @return
     *     possible object is
     *     {@link Address }
     *     
     */
    public Address getAdrDeu() {
        return adrDeu;
    }

    /**
     * Sets the value of the adrDeu property.
     * 
     * @param value
     *     allowed object is
     *     {@link Address }
     *     
     */
    public void setAdrDeu(Address value) {
        this.adrDeu = value;
    }

    /**
     * Gets the value of the tipoIdDeu property.
     * 
     */
    public int getTipoIdDeu() {
        return tipoIdDeu;
    }

    /**
     * Sets the value of the tipoIdDeu property.
     * 
     */
    public void setTipoIdDeu(int value) {
        this.tipoIdDeu = value;
    }

    /**
     * Gets the value of the idDeuCod property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdDeuCod() {
        return idDeuCod;
    }

    /**
     * Sets the value of the idDeuCod property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdDeuCod(String value) {
        this.idDeuCod = value;
    }

    /**
     * Gets the value of the idDeuEmiCod property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdDeuEmiCod() {
        return idDeuEmiCod;
    }

    /**
     * Sets the value of the idDeuEmiCod property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdDeuEmiCod(String value) {
        this.idDeuEmiCod = value;
    }

    /**
     * Gets the value of the idCuen property.
     * 
     * @return
     *     possible object is
     *     {@link IdCuenTy }
     *     
     */
    public IdCuenTy getIdCuen() {
        return idCuen;
    }

    /**
     * Sets the value of the idCuen property.
     * 
     * @param value
     *     allowed object is
     *     {@link IdCuenTy }
     *     
     */
    public void setIdCuen(IdCuenTy value) {
        this.idCuen = value;
    }

    /**
     * Gets the value of the cuenDeu property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCuenDeu() {
        return cuenDeu;
    }

    /**
     * Sets the value of the cuenDeu property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCuenDeu(String value) {
        this.cuenDeu = value;
    }

    /**
     * Gets the value of the propAde property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPropAde() {
        return propAde;
    }

    /**
     * Sets the value of the propAde property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPropAde(String value) {
        this.propAde = value;
    }

    /**
     * Gets the value of the cpto property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCpto() {
        return cpto;
    }

    /**
     * Sets the value of the cpto property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCpto(String value) {
        this.cpto = value;
    }

    /**
     * Gets the value of the motCancel property.
     * 
     * @return
     *     possible object is
     *     {@link MotCancelTy }
     *     
     */
    public MotCancelTy getMotCancel() {
        return motCancel;
    }

    /**
     * Sets the value of the motCancel property.
     * 
     * @param value
     *     allowed object is
     *     {@link MotCancelTy }
     *     
     */
    public void setMotCancel(MotCancelTy value) {
        this.motCancel = value;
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
