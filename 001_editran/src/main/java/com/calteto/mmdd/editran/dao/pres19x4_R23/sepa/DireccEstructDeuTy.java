package com.calteto.mmdd.editran.dao.pres19x4_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Objeto que representa la direccion estructurada del deudor
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DireccEstructDeuTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "estructDirecc"
})
public class DireccEstructDeuTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected StructAddressTy estructDirecc;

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
     * Obtiene el valor de la propiedad estructDirecc.
     * 
     * @return
     *     possible object is
     *     {@link StructAddressTy }
     *     
     */
    public StructAddressTy getEstructDirecc() {
        return estructDirecc;
    }

    /**
     * Define el valor de la propiedad estructDirecc.
     * 
     * @param value
     *     allowed object is
     *     {@link StructAddressTy }
     *     
     */
    public void setEstructDirecc(StructAddressTy value) {
        this.estructDirecc = value;
    }

}
