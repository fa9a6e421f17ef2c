/*
 * Binds a record of the XML type indivCuarOpTy to eleven string fields through JAXB field access.
 * Each accessor only reads or replaces one field, with no checks or trimming, so lengths and
 * formats are the caller's concern. Marshalled output follows the propOrder sequence whatever
 * order the setters were called in.
 */
package com.calteto.mmdd.editran.dao.pres19x4.ceca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * No element names are overridden here, so the field names double as element names. Renaming a
 * field changes the XML and must be matched in propOrder, or the JAXB context fails to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indivCuarOpTy", propOrder = {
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

    // required = true marks the element as required in the schema only. A null left here is simply
    // omitted when marshalling, with no error from JAXB.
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
    // Declares a single-space default for a generated schema, while the Java field starts as null
    // until set.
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

    public String getRefAde() {
        return refAde;
    }

    public void setRefAde(String value) {
        this.refAde = value;
    }

    public String getRefUnMan() {
        return refUnMan;
    }

    public void setRefUnMan(String value) {
        this.refUnMan = value;
    }

    public String getRefUnManOrig() {
        return refUnManOrig;
    }

    public void setRefUnManOrig(String value) {
        this.refUnManOrig = value;
    }

    public String getNomAcrOrig() {
        return nomAcrOrig;
    }

    public void setNomAcrOrig(String value) {
        this.nomAcrOrig = value;
    }

    public String getIdAcrOrig() {
        return idAcrOrig;
    }

    public void setIdAcrOrig(String value) {
        this.idAcrOrig = value;
    }

    public String getCuenDeuOrig() {
        return cuenDeuOrig;
    }

    public void setCuenDeuOrig(String value) {
        this.cuenDeuOrig = value;
    }

    public String getEntDeuOrig() {
        return entDeuOrig;
    }

    public void setEntDeuOrig(String value) {
        this.entDeuOrig = value;
    }

    public String getLibre() {
        return libre;
    }

    public void setLibre(String value) {
        this.libre = value;
    }

}
