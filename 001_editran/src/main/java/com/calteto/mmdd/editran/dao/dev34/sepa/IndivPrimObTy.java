package com.calteto.mmdd.editran.dao.dev34.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Clase Java para indivPrimObTy complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que haya aquí.
 * 
 * <pre>
 * &lt;complexType name="indivPrimObTy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="codReg" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="versCuad" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="numDat" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idEstado" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idInstrOrig" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="libre" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="tipoTx" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="impTx" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="libre1" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="bicDeudor" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="nomDeudor" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{}adrDeu"/>
 *         &lt;element name="tipoIdDeu" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="idDeuCod" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idExtAExt" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idCuen" type="{}idCuenTy"/>
 *         &lt;element name="cuenDeu" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="estado" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="cpto" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="motDevo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="fechCobOrig" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="libre2" type="{http://www.w3.org/2001/XMLSchema}string" default=" "/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indivPrimObTy", propOrder = {
        "codReg",
        "versCuad",
        "numDat",
        "idEstado",
        "idInstrOrig",
        "libre",
        "tipoTx",
        "impTx",
        "libre1",
        "bicDeudor",
        "nomDeudor",
        "adrDeu",
        "tipoIdDeu",
        "idDeuCod",
        "idExtAExt",
        "idCuen",
        "cuenDeu",
        "estado",
        "cpto",
        "motDevo",
        "fechCobOrig",
        "libre2"
})
public class IndivPrimObTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected String idEstado;
    @XmlElement(required = true)
    protected String idInstrOrig;
    @XmlElement(required = true)
    protected String libre;
    @XmlElement(required = true)
    protected String tipoTx;
    @XmlElement(required = true)
    protected BigInteger impTx;
    @XmlElement(required = true)
    protected String libre1;
    @XmlElement(required = true)
    protected String bicDeudor;
    @XmlElement(required = true)
    protected String nomDeudor;
    @XmlElement(required = true)
    protected Address adrDeu;
    protected int tipoIdDeu;
    @XmlElement(required = true)
    protected String idDeuCod;
    @XmlElement(required = true)
    protected String idExtAExt;
    @XmlElement(required = true)
    protected IdCuenTy idCuen;
    @XmlElement(required = true)
    protected String cuenDeu;
    @XmlElement(required = true)
    protected String estado;
    @XmlElement(required = true)
    protected String cpto;
    @XmlElement(required = true)
    protected String motDevo;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechCobOrig;
    @XmlElement(required = true, defaultValue = " ")
    protected String libre2;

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
     * Obtiene el valor de la propiedad idEstado.
     *
     * @return posible object is
     * {@link String }
     */
    public String getIdEstado() {
        return idEstado;
    }

    /**
     * Define el valor de la propiedad idEstado.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setIdEstado(String value) {
        this.idEstado = value;
    }

    /**
     * Obtiene el valor de la propiedad idInstrOrig.
     *
     * @return posible object is
     * {@link String }
     */
    public String getIdInstrOrig() {
        return idInstrOrig;
    }

    /**
     * Define el valor de la propiedad idInstrOrig.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setIdInstrOrig(String value) {
        this.idInstrOrig = value;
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

    /**
     * Obtiene el valor de la propiedad tipoTx.
     *
     * @return posible object is
     * {@link String }
     */
    public String getTipoTx() {
        return tipoTx;
    }

    /**
     * Define el valor de la propiedad tipoTx.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTipoTx(String value) {
        this.tipoTx = value;
    }

    /**
     * Obtiene el valor de la propiedad impTx.
     *
     * @return posible object is
     * {@link BigInteger }
     */
    public BigInteger getImpTx() {
        return impTx;
    }

    /**
     * Define el valor de la propiedad impTx.
     *
     * @param value allowed object is
     *              {@link BigInteger }
     */
    public void setImpTx(BigInteger value) {
        this.impTx = value;
    }

    /**
     * Obtiene el valor de la propiedad libre1.
     *
     * @return posible object is
     * {@link String }
     */
    public String getLibre1() {
        return libre1;
    }

    /**
     * Define el valor de la propiedad libre1.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLibre1(String value) {
        this.libre1 = value;
    }

    /**
     * Obtiene el valor de la propiedad bicDeudor.
     *
     * @return posible object is
     * {@link String }
     */
    public String getBicDeudor() {
        return bicDeudor;
    }

    /**
     * Define el valor de la propiedad bicDeudor.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBicDeudor(String value) {
        this.bicDeudor = value;
    }

    /**
     * Obtiene el valor de la propiedad nomDeudor.
     *
     * @return posible object is
     * {@link String }
     */
    public String getNomDeudor() {
        return nomDeudor;
    }

    /**
     * Define el valor de la propiedad nomDeudor.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNomDeudor(String value) {
        this.nomDeudor = value;
    }

    /**
     * Obtiene el valor de la propiedad adrDeu.
     *
     * @return posible object is
     * {@link Address }
     */
    public Address getAdrDeu() {
        return adrDeu;
    }

    /**
     * Define el valor de la propiedad adrDeu.
     *
     * @param value allowed object is
     *              {@link Address }
     */
    public void setAdrDeu(Address value) {
        this.adrDeu = value;
    }

    /**
     * Obtiene el valor de la propiedad tipoIdDeu.
     */
    public int getTipoIdDeu() {
        return tipoIdDeu;
    }

    /**
     * Define el valor de la propiedad tipoIdDeu.
     */
    public void setTipoIdDeu(int value) {
        this.tipoIdDeu = value;
    }

    /**
     * Obtiene el valor de la propiedad idDeuCod.
     *
     * @return posible object is
     * {@link String }
     */
    public String getIdDeuCod() {
        return idDeuCod;
    }

    /**
     * Define el valor de la propiedad idDeuCod.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setIdDeuCod(String value) {
        this.idDeuCod = value;
    }

    /**
     * Obtiene el valor de la propiedad idExtAExt.
     *
     * @return posible object is
     * {@link String }
     */
    public String getIdExtAExt() {
        return idExtAExt;
    }

    /**
     * Define el valor de la propiedad idExtAExt.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setIdExtAExt(String value) {
        this.idExtAExt = value;
    }

    /**
     * Obtiene el valor de la propiedad idCuen.
     *
     * @return posible object is
     * {@link IdCuenTy }
     */
    public IdCuenTy getIdCuen() {
        return idCuen;
    }

    /**
     * Define el valor de la propiedad idCuen.
     *
     * @param value allowed object is
     *              {@link IdCuenTy }
     */
    public void setIdCuen(IdCuenTy value) {
        this.idCuen = value;
    }

    /**
     * Obtiene el valor de la propiedad cuenDeu.
     *
     * @return posible object is
     * {@link String }
     */
    public String getCuenDeu() {
        return cuenDeu;
    }

    /**
     * Define el valor de la propiedad cuenDeu.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCuenDeu(String value) {
        this.cuenDeu = value;
    }

    /**
     * Obtiene el valor de la propiedad estado.
     *
     * @return posible object is
     * {@link String }
     */
    public String getEstado() {
        return estado;
    }

    /**
     * Define el valor de la propiedad estado.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEstado(String value) {
        this.estado = value;
    }

    /**
     * Obtiene el valor de la propiedad cpto.
     *
     * @return posible object is
     * {@link String }
     */
    public String getCpto() {
        return cpto;
    }

    /**
     * Define el valor de la propiedad cpto.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCpto(String value) {
        this.cpto = value;
    }

    /**
     * Obtiene el valor de la propiedad motDevo.
     *
     * @return posible object is
     * {@link String }
     */
    public String getMotDevo() {
        return motDevo;
    }

    /**
     * Define el valor de la propiedad motDevo.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMotDevo(String value) {
        this.motDevo = value;
    }

    /**
     * Obtiene el valor de la propiedad fechCobOrig.
     *
     * @return posible object is
     * {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getFechCobOrig() {
        return fechCobOrig;
    }

    /**
     * Define el valor de la propiedad fechCobOrig.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setFechCobOrig(XMLGregorianCalendar value) {
        this.fechCobOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad libre2.
     *
     * @return posible object is
     * {@link String }
     */
    public String getLibre2() {
        return libre2;
    }

    /**
     * Define el valor de la propiedad libre2.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLibre2(String value) {
        this.libre2 = value;
    }

}
