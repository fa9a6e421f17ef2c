/*
 * Plain JAXB bean for the confirmation record. Field access makes JAXB read and write the
 * protected fields directly, and propOrder fixes the XML element order to match the field order
 * below. Every field starts null, and each setter stores its argument without checking it, so any
 * validation or padding belongs to the code that fills or reads the bean. Text and reserved slots
 * are Strings, while the numeric slots are BigInteger values that keep no leading zeros.
 */
package com.calteto.mmdd.editran.dao.conf3414;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Registro de respuesta de confirmación de la norma 34.14 (código 3414 o 3401, 170 posiciones).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfTGSS", propOrder = { "codReg", "fechaCre", "horaCre",
        "codEntidad", "reservado1", "idEntidad", "nrbe", "reservado2",
        "totRegs", "importeTot", "totRegsRec", "importeTotRec",
        "resultTransm", "reservado3", "tipoEnvI", "tipoEnvII", "amplRef",
        "reservado4" })
public class ConfTGSS {

    // codReg is kept as a String, so a value such as 3414 or 3401 stays text and is never parsed
    // as a number.
    protected String codReg;
    // fechaCre and horaCre are plain BigInteger values rather than date types, so no calendar
    // check happens when they are set or bound.
    protected BigInteger fechaCre;
    protected BigInteger horaCre;
    protected BigInteger codEntidad;
    protected String reservado1;
    protected String idEntidad;
    protected BigInteger nrbe;
    protected String reservado2;
    protected BigInteger totRegs;
    // Holds an integer with no decimal scale.
    protected BigInteger importeTot;
    // These received totals sit beside totRegs and importeTot, but nothing here compares the two
    // pairs.
    protected BigInteger totRegsRec;
    protected BigInteger importeTotRec;
    protected BigInteger resultTransm;
    // Unlike the other reserved slots, reservado3 is numeric, so it must bind as an integer.
    protected BigInteger reservado3;
    protected BigInteger tipoEnvI;
    protected BigInteger tipoEnvII;
    protected String amplRef;
    protected String reservado4;

    public String getCodReg() {
        return codReg;
    }

    // Stores the value as given. A null value leaves the element out when the bean is marshalled.
    public void setCodReg(String value) {
        this.codReg = value;
    }

    public BigInteger getFechaCre() {
        return fechaCre;
    }

    public void setFechaCre(BigInteger value) {
        this.fechaCre = value;
    }

    public BigInteger getHoraCre() {
        return horaCre;
    }

    public void setHoraCre(BigInteger value) {
        this.horaCre = value;
    }

    public BigInteger getCodEntidad() {
        return codEntidad;
    }

    public void setCodEntidad(BigInteger value) {
        this.codEntidad = value;
    }

    public String getReservado1() {
        return reservado1;
    }

    public void setReservado1(String value) {
        this.reservado1 = value;
    }

    public String getIdEntidad() {
        return idEntidad;
    }

    public void setIdEntidad(String value) {
        this.idEntidad = value;
    }

    public BigInteger getNrbe() {
        return nrbe;
    }

    public void setNrbe(BigInteger value) {
        this.nrbe = value;
    }

    public String getReservado2() {
        return reservado2;
    }

    public void setReservado2(String value) {
        this.reservado2 = value;
    }

    public BigInteger getTotRegs() {
        return totRegs;
    }

    public void setTotRegs(BigInteger value) {
        this.totRegs = value;
    }

    public BigInteger getImporteTot() {
        return importeTot;
    }

    public void setImporteTot(BigInteger value) {
        this.importeTot = value;
    }

    public BigInteger getTotRegsRec() {
        return totRegsRec;
    }

    public void setTotRegsRec(BigInteger value) {
        this.totRegsRec = value;
    }

    public BigInteger getImporteTotRec() {
        return importeTotRec;
    }

    public void setImporteTotRec(BigInteger value) {
        this.importeTotRec = value;
    }

    public BigInteger getResultTransm() {
        return resultTransm;
    }

    public void setResultTransm(BigInteger value) {
        this.resultTransm = value;
    }

    public BigInteger getReservado3() {
        return reservado3;
    }

    public void setReservado3(BigInteger value) {
        this.reservado3 = value;
    }

    public BigInteger getTipoEnvI() {
        return tipoEnvI;
    }

    public void setTipoEnvI(BigInteger value) {
        this.tipoEnvI = value;
    }

    public BigInteger getTipoEnvII() {
        return tipoEnvII;
    }

    public void setTipoEnvII(BigInteger value) {
        this.tipoEnvII = value;
    }

    public String getAmplRef() {
        return amplRef;
    }

    public void setAmplRef(String value) {
        this.amplRef = value;
    }

    public String getReservado4() {
        return reservado4;
    }

    public void setReservado4(String value) {
        this.reservado4 = value;
    }

}
