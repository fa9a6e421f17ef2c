package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Clase Java para CabOrdAcrFechTy complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que
 * haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="CabOrdAcrFechTy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="codReg" type="{}codRegTy"/>
 *         &lt;element name="versCuad" type="{}versCuadTy"/>
 *         &lt;element name="numDat" type="{}numDatTy"/>
 *         &lt;element name="idOrdAcr" type="{}idAcreedorTy"/>
 *         &lt;element name="fechDevo" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="nomOrdAcr" type="{}nomOrdAcrTy"/>
 *         &lt;element name="adrOrdAcr" type="{}AddressTy"/>
 *         &lt;element name="cuenOrdAcr" type="{}cuenOrdAcrTy"/>
 *         &lt;element name="resto" type="{}RestoCabTy"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CabOrdAcrFechTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "idOrdAcr",
    "fechDevo",
    "nomOrdAcr",
    "adrOrdAcr",
    "cuenOrdAcr",
    "resto"
})
public class CabOrdAcrFechTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected String idOrdAcr;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechDevo;
    @XmlElement(required = true)
    protected String nomOrdAcr;
    @XmlElement(required = true)
    protected AddressTy adrOrdAcr;
    @XmlElement(required = true)
    protected String cuenOrdAcr;
    @XmlElement(required = true)
    protected RestoCabTy resto;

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
     * Obtiene el valor de la propiedad idOrdAcr.
     * 
     */
    public String getIdOrdAcr() {
        return idOrdAcr;
    }

    /**
     * Define el valor de la propiedad idOrdAcr.
     * 
     */
    public void setIdOrdAcr(String value) {
        this.idOrdAcr = value;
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
     * Obtiene el valor de la propiedad nomOrdAcr.
     * 
     */
    public String getNomOrdAcr() {
        return nomOrdAcr;
    }

    /**
     * Define el valor de la propiedad nomOrdAcr.
     * 
     */
    public void setNomOrdAcr(String value) {
        this.nomOrdAcr = value;
    }

    /**
     * Obtiene el valor de la propiedad adrOrdAcr.
     * 
     * @return possible object is {@link AddressTy }
     * 
     */
    public AddressTy getAdrOrdAcr() {
        return adrOrdAcr;
    }

    /**
     * Define el valor de la propiedad adrOrdAcr.
     * 
     * @param value
     *            allowed object is {@link AddressTy }
     * 
     */
    public void setAdrOrdAcr(AddressTy value) {
        this.adrOrdAcr = value;
    }

    /**
     * Obtiene el valor de la propiedad cuenOrdAcr.
     * 
     */
    public String getCuenOrdAcr() {
        return cuenOrdAcr;
    }

    /**
     * Define el valor de la propiedad cuenOrdAcr.
     * 
     */
    public void setCuenOrdAcr(String value) {
        this.cuenOrdAcr = value;
    }

    /**
     * Obtiene el valor de la propiedad resto.
     * 
     * @return possible object is {@link RestoCabTy }
     * 
     */
    public RestoCabTy getResto() {
        return resto;
    }

    /**
     * Define el valor de la propiedad resto.
     * 
     * @param value
     *            allowed object is {@link RestoCabTy }
     * 
     */
    public void setResto(RestoCabTy value) {
        this.resto = value;
    }

}
