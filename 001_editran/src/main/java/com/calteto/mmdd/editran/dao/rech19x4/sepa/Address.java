package com.calteto.mmdd.editran.dao.rech19x4.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para address complex type.
 *
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera
 * incluir en esta clase.
 *
 * <pre>
 * &lt;complexType name="address">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dirViaNomNumDom" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="dirCpLoc" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="dirProv" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Pais" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
     * @return possible object is {@link String }
     *
     */
    public String getDirViaNomNumDom() {
        return dirViaNomNumDom;
    }

    /**
     * Define el valor de la propiedad dirViaNomNumDom.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDirViaNomNumDom(String value) {
        this.dirViaNomNumDom = value;
    }

    /**
     * Obtiene el valor de la propiedad dirCpLoc.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDirCpLoc() {
        return dirCpLoc;
    }

    /**
     * Define el valor de la propiedad dirCpLoc.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDirCpLoc(String value) {
        this.dirCpLoc = value;
    }

    /**
     * Obtiene el valor de la propiedad dirProv.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDirProv() {
        return dirProv;
    }

    /**
     * Define el valor de la propiedad dirProv.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDirProv(String value) {
        this.dirProv = value;
    }

    /**
     * Obtiene el valor de la propiedad pais.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPais() {
        return pais;
    }

    /**
     * Define el valor de la propiedad pais.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setPais(String value) {
        this.pais = value;
    }
}
