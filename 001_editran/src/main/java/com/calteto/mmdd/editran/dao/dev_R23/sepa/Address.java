package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para address complex type.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="address">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dirViaNomNumDom" type="{}dirViaNomNumDomTy"/>
 *         &lt;element name="dirCpLoc" type="{}dirCpLocTy"/>
 *         &lt;element name="dirProv" type="{}dirProvTy"/>
 *         &lt;element name="Pais" type="{}paisTy"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "address", propOrder = {
    "dirViaNomNumDom",
    "dirCpLoc",
    "dirProv",
    "pais"
})
public class Address {

    @XmlElement(required = true)
    protected String dirViaNomNumDom;
    @XmlElement(required = true)
    protected String dirCpLoc;
    @XmlElement(required = true)
    protected String dirProv;
    @XmlElement(name = "Pais", required = true)
    protected String pais;

    /**
     * Obtiene el valor de la propiedad dirViaNomNumDom.
     * 
     */
    public String getDirViaNomNumDom() {
        return dirViaNomNumDom;
    }

    /**
     * Define el valor de la propiedad dirViaNomNumDom.
     * 
     */
    public void setDirViaNomNumDom(String value) {
        this.dirViaNomNumDom = value;
    }

    /**
     * Obtiene el valor de la propiedad dirCpLoc.
     * 
     */
    public String getDirCpLoc() {
        return dirCpLoc;
    }

    /**
     * Define el valor de la propiedad dirCpLoc.
     * 
     */
    public void setDirCpLoc(String value) {
        this.dirCpLoc = value;
    }

    /**
     * Obtiene el valor de la propiedad dirProv.
     * 
     */
    public String getDirProv() {
        return dirProv;
    }

    /**
     * Define el valor de la propiedad dirProv.
     * 
     */
    public void setDirProv(String value) {
        this.dirProv = value;
    }

    /**
     * Obtiene el valor de la propiedad pais.
     * 
     */
    public String getPais() {
        return pais;
    }

    /**
     * Define el valor de la propiedad pais.
     * 
     */
    public void setPais(String value) {
        this.pais = value;
    }

}
