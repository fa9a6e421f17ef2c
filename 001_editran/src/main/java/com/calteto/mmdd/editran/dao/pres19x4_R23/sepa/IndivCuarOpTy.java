package com.calteto.mmdd.editran.dao.pres19x4_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Objeto con los datos originales del mandato del adeudo
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndivCuarOpTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "refAde",
    "refUnMan",
    "refUnManOrig",
    "nomAcrOrig",
    "idAcrOrig",
    "cuenDeuOrig",
    "entDeuOrig",
    "libre"
})
public class IndivCuarOpTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected String refAde;
    @XmlElement(required = true)
    protected String refUnMan;
    @XmlElement(required = true)
    protected String refUnManOrig;
    @XmlElement(required = true)
    protected String nomAcrOrig;
    @XmlElement(required = true)
    protected String idAcrOrig;
    @XmlElement(required = true)
    protected String cuenDeuOrig;
    @XmlElement(required = true)
    protected String entDeuOrig;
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
     * Obtiene el valor de la propiedad refAde.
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
     * Define el valor de la propiedad refAde.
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
     * Obtiene el valor de la propiedad refUnMan.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRefUnMan() {
        return refUnMan;
    }

    /**
     * Define el valor de la propiedad refUnMan.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRefUnMan(String value) {
        this.refUnMan = value;
    }

    /**
     * Obtiene el valor de la propiedad refUnManOrig.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRefUnManOrig() {
        return refUnManOrig;
    }

    /**
     * Define el valor de la propiedad refUnManOrig.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRefUnManOrig(String value) {
        this.refUnManOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad nomAcrOrig.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNomAcrOrig() {
        return nomAcrOrig;
    }

    /**
     * Define el valor de la propiedad nomAcrOrig.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNomAcrOrig(String value) {
        this.nomAcrOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad idAcrOrig.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdAcrOrig() {
        return idAcrOrig;
    }

    /**
     * Define el valor de la propiedad idAcrOrig.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdAcrOrig(String value) {
        this.idAcrOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad cuenDeuOrig.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCuenDeuOrig() {
        return cuenDeuOrig;
    }

    /**
     * Define el valor de la propiedad cuenDeuOrig.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCuenDeuOrig(String value) {
        this.cuenDeuOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad entDeuOrig.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEntDeuOrig() {
        return entDeuOrig;
    }

    /**
     * Define el valor de la propiedad entDeuOrig.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEntDeuOrig(String value) {
        this.entDeuOrig = value;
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
