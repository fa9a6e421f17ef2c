/*
 * Binds a record of the XML type indivPrimObTy to twenty fields through JAXB field access. The
 * fields mix strings with a nested Address, a date, a BigInteger, an int, and values of TipoAdTy
 * from the sepa package, CatPropTy, IdCuenTy and PropAdeTy. Accessors only read or replace fields
 * and check nothing, so the caller must fill the fields before marshalling for the output to carry
 * every element. propOrder alone decides the order of those elements.
 */
package com.calteto.mmdd.editran.dao.pres19x4.ceca;

import com.calteto.mmdd.editran.dao.pres19x4.sepa.TipoAdTy;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The propOrder list must name all twenty fields exactly once. A field added without being listed
 * makes JAXB reject the class when it builds the context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indivPrimObTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "refAde",
    "refUnMan",
    "tipoAd",
    "catProp",
    "impAd",
    "fechFirmMand",
    "bicDeudor",
    "nomDeudor",
    "adrDeu",
    "tipoIdDeu",
    "idDeuCod",
    "idDeuEmiCod",
    "idCuen",
    "cuenDeu",
    "propAde",
    "cpto",
    "libre"
})
public class IndivPrimObTy {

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
    // TipoAdTy is imported from the sepa package, so this element's binding follows that type, not
    // one declared here.
    @XmlElement(required = true)
    protected TipoAdTy tipoAd;
    @XmlElement(required = true)
    protected CatPropTy catProp;
    // BigInteger has no fractional part, so the value is written as a plain integer with no
    // decimal point, and null drops the element.
    @XmlElement(required = true)
    protected BigInteger impAd;
    // This field is mapped to xs:date. The setter stores the caller's calendar object itself, so
    // later changes to that object show up on the next marshal.
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechFirmMand;
    @XmlElement(required = true)
    protected String bicDeudor;
    @XmlElement(required = true)
    protected String nomDeudor;
    // This nested element is built from Address, so its four subelements appear inside adrDeu in
    // Address's own order.
    @XmlElement(required = true)
    protected Address adrDeu;
    // A primitive int with no annotation is still bound as an element. It can't be null and is
    // written as 0 when never set.
    protected int tipoIdDeu;
    @XmlElement(required = true)
    protected String idDeuCod;
    @XmlElement(required = true)
    protected String idDeuEmiCod;
    // Written as the constant name, A or B.
    @XmlElement(required = true)
    protected IdCuenTy idCuen;
    @XmlElement(required = true)
    protected String cuenDeu;
    @XmlElement(required = true)
    protected PropAdeTy propAde;
    @XmlElement(required = true)
    protected String cpto;
    // Only a generated schema gets the single-space default, and the field is null on a new
    // object.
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

    public TipoAdTy getTipoAd() {
        return tipoAd;
    }

    public void setTipoAd(TipoAdTy value) {
        this.tipoAd = value;
    }

    public CatPropTy getCatProp() {
        return catProp;
    }

    public void setCatProp(CatPropTy value) {
        this.catProp = value;
    }

    public BigInteger getImpAd() {
        return impAd;
    }

    public void setImpAd(BigInteger value) {
        this.impAd = value;
    }

    public XMLGregorianCalendar getFechFirmMand() {
        return fechFirmMand;
    }

    public void setFechFirmMand(XMLGregorianCalendar value) {
        this.fechFirmMand = value;
    }

    public String getBicDeudor() {
        return bicDeudor;
    }

    public void setBicDeudor(String value) {
        this.bicDeudor = value;
    }

    public String getNomDeudor() {
        return nomDeudor;
    }

    public void setNomDeudor(String value) {
        this.nomDeudor = value;
    }

    public Address getAdrDeu() {
        return adrDeu;
    }

    public void setAdrDeu(Address value) {
        this.adrDeu = value;
    }

    public int getTipoIdDeu() {
        return tipoIdDeu;
    }

    public void setTipoIdDeu(int value) {
        this.tipoIdDeu = value;
    }

    public String getIdDeuCod() {
        return idDeuCod;
    }

    public void setIdDeuCod(String value) {
        this.idDeuCod = value;
    }

    public String getIdDeuEmiCod() {
        return idDeuEmiCod;
    }

    public void setIdDeuEmiCod(String value) {
        this.idDeuEmiCod = value;
    }

    public IdCuenTy getIdCuen() {
        return idCuen;
    }

    public void setIdCuen(IdCuenTy value) {
        this.idCuen = value;
    }

    public String getCuenDeu() {
        return cuenDeu;
    }

    public void setCuenDeu(String value) {
        this.cuenDeu = value;
    }

    public PropAdeTy getPropAde() {
        return propAde;
    }

    public void setPropAde(PropAdeTy value) {
        this.propAde = value;
    }

    public String getCpto() {
        return cpto;
    }

    public void setCpto(String value) {
        this.cpto = value;
    }

    public String getLibre() {
        return libre;
    }

    public void setLibre(String value) {
        this.libre = value;
    }

}
