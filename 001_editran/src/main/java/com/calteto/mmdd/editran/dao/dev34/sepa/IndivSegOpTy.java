package com.calteto.mmdd.editran.dao.dev34.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para indivSegOpTy complex type.
 *
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que haya aqu√≠.
 *
 * <pre>
 * &lt;complexType name="indivSegOpTy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="codReg" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="versCuad" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="numDat" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idOriginador" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="nombreOriginador" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="infoAdicional" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "indivSegOpTy", propOrder = {
        "codReg",
        "versCuad",
        "numDat",
        "idOriginador",
        "nombreOriginador",
        "infoAdicional",
        "libre"
})
public class IndivSegOpTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected String idOriginador;
    @XmlElement(required = true)
    protected String nombreOriginador;
    @XmlElement(required = true)
    protected String infoAdicional;
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;

    /**
     * Obtiene el valor de la propiedad codReg.
     *
     * @return posible object is
     * {@link String }
     */
    public String getCodReg() {
        return codReg;
    }

    /**
     * Define el valor de la propiedad codReg.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCodReg(String value) {
        this.codReg = value;
    }

    /**
     * Obtiene el valor de la propiedad versCuad.
     *
     * @return posible object is
     * {@link String }
     */
    public String getVersCuad() {
        return versCuad;
    }

    /**
     * Define el valor de la propiedad versCuad.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setVersCuad(String value) {
        this.versCuad = value;
    }

    /**
     * Obtiene el valor de la propiedad numDat.
     *
     * @return posible object is
     * {@link String }
     */
    public String getNumDat() {
        return numDat;
    }

    /**
     * Define el valor de la propiedad numDat.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNumDat(String value) {
        this.numDat = value;
    }

    /**
     * Obtiene el valor de la propiedad idOriginador.
     *
     * @return posible object is
     * {@link String }
     */
    public String getIdOriginador() {
        return idOriginador;
    }

    /**
     * Define el valor de la propiedad idOriginador.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setIdOriginador(String value) {
        this.idOriginador = value;
    }

    /**
     * Obtiene el valor de la propiedad nombreOriginador.
     *
     * @return posible object is
     * {@link String }
     */
    public String getNombreOriginador() {
        return nombreOriginador;
    }

    /**
     * Define el valor de la propiedad nombreOriginador.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNombreOriginador(String value) {
        this.nombreOriginador = value;
    }

    /**
     * Obtiene el valor de la propiedad infoAdicional.
     *
     * @return posible object is
     * {@link String }
     */
    public String getInfoAdicional() {
        return infoAdicional;
    }

    /**
     * Define el valor de la propiedad infoAdicional.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setInfoAdicional(String value) {
        this.infoAdicional = value;
    }

    /**
     * Obtiene el valor de la propiedad libre.
     *
     * @return posible object is
     * {@link String }
     */
    public String getLibre() {
        return libre;
    }

    /**
     * Define el valor de la propiedad libre.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLibre(String value) {
        this.libre = value;
    }

}
