/*
 * Binds a record of the XML type cabPresTy to ten fields through JAXB field access: seven strings,
 * a date and two ints. The getters and setters only read and replace fields, so each value is
 * written as the caller left it, in the order propOrder gives.
 */
package com.calteto.mmdd.editran.dao.pres19x4.ceca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cabPresTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "idPres",
    "nomPres",
    "fechCre",
    "idFich",
    "entRecept",
    "ofRecept",
    "libre"
})
public class CabPresTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected String idPres;
    @XmlElement(required = true)
    protected String nomPres;
    // This field is written as an xs:date. JAXB does not enforce required = true at runtime, so a
    // null calendar just leaves the element out when marshalling.
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechCre;
    @XmlElement(required = true)
    protected String idFich;
    // Without @XmlElement the int is still bound as an element named entRecept. Being primitive it
    // can't be null, so it is always written, as 0 if never set.
    protected int entRecept;
    // This field has the same binding as entRecept, and an element missing on input leaves it at
    // 0.
    protected int ofRecept;
    // The single-space default only reaches a generated schema, and a new object still holds null
    // here.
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

    public String getIdPres() {
        return idPres;
    }

    public void setIdPres(String value) {
        this.idPres = value;
    }

    public String getNomPres() {
        return nomPres;
    }

    public void setNomPres(String value) {
        this.nomPres = value;
    }

    public XMLGregorianCalendar getFechCre() {
        return fechCre;
    }

    public void setFechCre(XMLGregorianCalendar value) {
        this.fechCre = value;
    }

    public String getIdFich() {
        return idFich;
    }

    public void setIdFich(String value) {
        this.idFich = value;
    }

    public int getEntRecept() {
        return entRecept;
    }

    public void setEntRecept(int value) {
        this.entRecept = value;
    }

    public int getOfRecept() {
        return ofRecept;
    }

    public void setOfRecept(int value) {
        this.ofRecept = value;
    }

    public String getLibre() {
        return libre;
    }

    public void setLibre(String value) {
        this.libre = value;
    }

}
