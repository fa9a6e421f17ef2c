package com.calteto.mmdd.editran.dao.retro19x4.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para address complex type.
 * <p>
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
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
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "address", propOrder = {"dirViaNomNumDom", "dirCpLoc", "dirProv", "pais"})
public class Address {

    public String getDirViaNomNumDom() {
        return dirViaNomNumDom;
    }

    public void setDirViaNomNumDom(String dirViaNomNumDom) {
        this.dirViaNomNumDom = dirViaNomNumDom;
    }

    public String getDirCpLoc() {
        return dirCpLoc;
    }

    public void setDirCpLoc(String dirCpLoc) {
        this.dirCpLoc = dirCpLoc;
    }

    public String getDirProv() {
        return dirProv;
    }

    public void setDirProv(String dirProv) {
        this.dirProv = dirProv;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    @XmlElement(required = true)
    protected String dirViaNomNumDom;
    @XmlElement(required = true)
    protected String dirCpLoc;
    @XmlElement(required = true)
    protected String dirProv;
    @XmlElement(name = "Pais", required = true)
    protected String pais;

}
