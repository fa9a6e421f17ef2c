/*
 * Binds a record of the XML type cabAcrFechTy to nine fields through JAXB, with a nested Address
 * under adrAcr and a date-typed fechCobro. The getters and setters check nothing, so the caller
 * must meet any length, format or non-null rule before marshalling. Because access is by field,
 * renaming a field changes its element name, and propOrder must change with it.
 */
package com.calteto.mmdd.editran.dao.pres19x4.ceca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder fixes the element order on output. Every mapped field must appear in it exactly once,
 * or JAXB rejects the class when it builds its context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cabAcrFechTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "idAcr",
    "fechCobro",
    "nomAcr",
    "adrAcr",
    "cuenAcr",
    "libre"
})
public class CabAcrFechTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected String idAcr;
    // This field is mapped to xs:date. The setter keeps the caller's mutable calendar object
    // itself rather than a copy.
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechCobro;
    @XmlElement(required = true)
    protected String nomAcr;
    @XmlElement(required = true)
    protected Address adrAcr;
    @XmlElement(required = true)
    protected String cuenAcr;
    // The single-space default goes into a generated schema only, and the field itself starts as
    // null.
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;

    public String getCodReg() {
        return codReg;
    }

    public void setCodReg(String value) {
        this.codReg = value;
    }

    public String getVersCuad() {
        return versCuad;
    }

    public void setVersCuad(String value) {
        this.versCuad = value;
    }

    public String getNumDat() {
        return numDat;
    }

    public void setNumDat(String value) {
        this.numDat = value;
    }

    public String getIdAcr() {
        return idAcr;
    }

    public void setIdAcr(String value) {
        this.idAcr = value;
    }

    public XMLGregorianCalendar getFechCobro() {
        return fechCobro;
    }

    public void setFechCobro(XMLGregorianCalendar value) {
        this.fechCobro = value;
    }

    public String getNomAcr() {
        return nomAcr;
    }

    public void setNomAcr(String value) {
        this.nomAcr = value;
    }

    public Address getAdrAcr() {
        return adrAcr;
    }

    public void setAdrAcr(Address value) {
        this.adrAcr = value;
    }

    public String getCuenAcr() {
        return cuenAcr;
    }

    public void setCuenAcr(String value) {
        this.cuenAcr = value;
    }

    public String getLibre() {
        return libre;
    }

    public void setLibre(String value) {
        this.libre = value;
    }

}
