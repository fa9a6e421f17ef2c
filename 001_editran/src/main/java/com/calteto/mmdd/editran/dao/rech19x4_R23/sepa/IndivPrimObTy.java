package com.calteto.mmdd.editran.dao.rech19x4_R23.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndivPrimObTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "referenciaAd",
    "refUnicMdto",
    "secuencia",
    "catProp",
    "importe",
    "fechaFirmaMdto",
    "bic",
    "nombre",
    "address",
    "tipoIdDeu",
    "idDeuCod",
    "idDeuEmiCod",
    "idCuen",
    "cuenDeu",
    "proposito",
    "cpto",
    "motRecha",
    "originador",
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
    protected String referenciaAd;
    @XmlElement(required = true)
    protected String refUnicMdto;
    @XmlElement(required = true)
    protected String secuencia;
    @XmlElement(required = true)
    protected String catProp;
    @XmlElement(required = true)
    protected BigInteger importe;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechaFirmaMdto;
    @XmlElement(required = true)
    protected String bic;
    @XmlElement(required = true)
    protected String nombre;
    @XmlElement(required = true)
    protected AddressTy address;
    protected int tipoIdDeu;
    @XmlElement(required = true)
    protected String idDeuCod;
    @XmlElement(required = true)
    protected String idDeuEmiCod;
    @XmlElement(required = true)
    protected IdCuenTy idCuen;
    @XmlElement(required = true)
    protected String cuenDeu;
    @XmlElement(required = true)
    protected String proposito;
    @XmlElement(required = true)
    protected String cpto;
    @XmlElement(required = true)
    protected String motRecha;
    @XmlElement(required = true)
    protected String originador;
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;

    /**
     * Obtiene el valor de la propiedad codReg.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodReg() {
        return codReg;
    }

    /**
     * Define el valor de la propiedad codReg.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodReg(String value) {
        this.codReg = value;
    }

    /**
     * Obtiene el valor de la propiedad versCuad.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersCuad() {
        return versCuad;
    }

    /**
     * Define el valor de la propiedad versCuad.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersCuad(String value) {
        this.versCuad = value;
    }

    /**
     * Obtiene el valor de la propiedad numDat.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumDat() {
        return numDat;
    }

    /**
     * Define el valor de la propiedad numDat.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumDat(String value) {
        this.numDat = value;
    }

    /**
     * Obtiene el valor de la propiedad referenciaAd.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReferenciaAd() {
        return referenciaAd;
    }

    /**
     * Define el valor de la propiedad referenciaAd.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReferenciaAd(String value) {
        this.referenciaAd = value;
    }

    /**
     * Obtiene el valor de la propiedad refUnicMdto.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRefUnicMdto() {
        return refUnicMdto;
    }

    /**
     * Define el valor de la propiedad refUnicMdto.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRefUnicMdto(String value) {
        this.refUnicMdto = value;
    }

    /**
     * Obtiene el valor de la propiedad secuencia.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecuencia() {
        return secuencia;
    }

    /**
     * Define el valor de la propiedad secuencia.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecuencia(String value) {
        this.secuencia = value;
    }

    /**
     * Obtiene el valor de la propiedad catProp.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCatProp() {
        return catProp;
    }

    /**
     * Define el valor de la propiedad catProp.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCatProp(String value) {
        this.catProp = value;
    }

    /**
     * Obtiene el valor de la propiedad importe.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getImporte() {
        return importe;
    }

    /**
     * Define el valor de la propiedad importe.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setImporte(BigInteger value) {
        this.importe = value;
    }

    /**
     * Obtiene el valor de la propiedad fechaFirmaMdto.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getFechaFirmaMdto() {
        return fechaFirmaMdto;
    }

    /**
     * Define el valor de la propiedad fechaFirmaMdto.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setFechaFirmaMdto(XMLGregorianCalendar value) {
        this.fechaFirmaMdto = value;
    }

    /**
     * Obtiene el valor de la propiedad bic.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBic() {
        return bic;
    }

    /**
     * Define el valor de la propiedad bic.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBic(String value) {
        this.bic = value;
    }

    /**
     * Obtiene el valor de la propiedad nombre.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNombre() {
        return nombre;
    }

    /**
     * Define el valor de la propiedad nombre.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNombre(String value) {
        this.nombre = value;
    }

    /**
     * Obtiene el valor de la propiedad address.
     * 
     * @return
     *     possible object is
     *     {@link AddressTy }
     *     
     */
    public AddressTy getAddress() {
        return address;
    }

    /**
     * Define el valor de la propiedad address.
     * 
     * @param value
     *     allowed object is
     *     {@link AddressTy }
     *     
     */
    public void setAddress(AddressTy value) {
        this.address = value;
    }

    /**
     * Obtiene el valor de la propiedad tipoIdDeu.
     * 
     */
    public int getTipoIdDeu() {
        return tipoIdDeu;
    }

    /**
     * Define el valor de la propiedad tipoIdDeu.
     * 
     */
    public void setTipoIdDeu(int value) {
        this.tipoIdDeu = value;
    }

    /**
     * Obtiene el valor de la propiedad idDeuCod.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdDeuCod() {
        return idDeuCod;
    }

    /**
     * Define el valor de la propiedad idDeuCod.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdDeuCod(String value) {
        this.idDeuCod = value;
    }

    /**
     * Obtiene el valor de la propiedad idDeuEmiCod.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdDeuEmiCod() {
        return idDeuEmiCod;
    }

    /**
     * Define el valor de la propiedad idDeuEmiCod.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdDeuEmiCod(String value) {
        this.idDeuEmiCod = value;
    }

    /**
     * Obtiene el valor de la propiedad idCuen.
     * 
     * @return
     *     possible object is
     *     {@link IdCuenTy }
     *     
     */
    public IdCuenTy getIdCuen() {
        return idCuen;
    }

    /**
     * Define el valor de la propiedad idCuen.
     * 
     * @param value
     *     allowed object is
     *     {@link IdCuenTy }
     *     
     */
    public void setIdCuen(IdCuenTy value) {
        this.idCuen = value;
    }

    /**
     * Obtiene el valor de la propiedad cuenDeu.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCuenDeu() {
        return cuenDeu;
    }

    /**
     * Define el valor de la propiedad cuenDeu.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCuenDeu(String value) {
        this.cuenDeu = value;
    }

    /**
     * Obtiene el valor de la propiedad proposito.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProposito() {
        return proposito;
    }

    /**
     * Define el valor de la propiedad proposito.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProposito(String value) {
        this.proposito = value;
    }

    /**
     * Obtiene el valor de la propiedad cpto.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCpto() {
        return cpto;
    }

    /**
     * Define el valor de la propiedad cpto.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCpto(String value) {
        this.cpto = value;
    }

    /**
     * Obtiene el valor de la propiedad motRecha.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMotRecha() {
        return motRecha;
    }

    /**
     * Define el valor de la propiedad motRecha.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMotRecha(String value) {
        this.motRecha = value;
    }

    /**
     * Obtiene el valor de la propiedad originador.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOriginador() {
        return originador;
    }

    /**
     * Define el valor de la propiedad originador.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOriginador(String value) {
        this.originador = value;
    }

    /**
     * Obtiene el valor de la propiedad libre.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibre() {
        return libre;
    }

    /**
     * Define el valor de la propiedad libre.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibre(String value) {
        this.libre = value;
    }

}
