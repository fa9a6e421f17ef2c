/*
 * Holds one record of ten fields that JAXB binds to and from XML elements. Eight fields are text
 * and four are BigInteger, so those four must hold whole numbers. Each field is reached through a
 * plain getter and setter pair that stores or returns the reference as given.
 */
package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB binds the annotated fields directly and ignores the getters and setters.
 * The propOrder list fixes the order of the child elements when reading and writing. Any field
 * added to the class must also be added to this list, or JAXB rejects the class when the context
 * is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CabTGSSTy", propOrder = {
    "codReg",
    "codNorm",
    "tipoOp",
    "tipoEnv1",
    "tipoEnv2",
    "fechCre",
    "horaCre",
    "codEnt",
    "amplRef",
    "libre"
})
public class CabTGSSTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String codNorm;
    @XmlElement(required = true)
    protected String tipoOp;
    @XmlElement(required = true)
    protected String tipoEnv1;
    // The four BigInteger fields carry whole-number text of any length, so a value with leading
    // zeros loses them when it is written back out.
    @XmlElement(required = true)
    protected BigInteger tipoEnv2;
    @XmlElement(required = true)
    protected BigInteger fechCre;
    @XmlElement(required = true)
    protected BigInteger horaCre;
    @XmlElement(required = true)
    protected BigInteger codEnt;
    @XmlElement(required = true)
    protected String amplRef;
    // Only this field declares a default of a single space in its mapping. The setter still
    // accepts null or any other string unchanged.
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;

    public String getCodReg() {
        return codReg;
    }

    public void setCodReg(String value) {
        this.codReg = value;
    }

    public String getCodNorm() {
        return codNorm;
    }

    public void setCodNorm(String value) {
        this.codNorm = value;
    }

    public String getTipoOp() {
        return tipoOp;
    }

    public void setTipoOp(String value) {
        this.tipoOp = value;
    }

    public String getTipoEnv1() {
        return tipoEnv1;
    }

    public void setTipoEnv1(String value) {
        this.tipoEnv1 = value;
    }

    public BigInteger getTipoEnv2() {
        return tipoEnv2;
    }

    public void setTipoEnv2(BigInteger value) {
        this.tipoEnv2 = value;
    }

    public BigInteger getFechCre() {
        return fechCre;
    }

    public void setFechCre(BigInteger value) {
        this.fechCre = value;
    }

    public BigInteger getHoraCre() {
        return horaCre;
    }

    public void setHoraCre(BigInteger value) {
        this.horaCre = value;
    }

    public BigInteger getCodEnt() {
        return codEnt;
    }

    public void setCodEnt(BigInteger value) {
        this.codEnt = value;
    }

    public String getAmplRef() {
        return amplRef;
    }

    public void setAmplRef(String value) {
        this.amplRef = value;
    }

    public String getLibre() {
        return libre;
    }

    public void setLibre(String value) {
        this.libre = value;
    }

}
