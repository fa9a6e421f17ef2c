package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Clase Java para IndivPrimObTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndivPrimObTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "referencia",
    "referencia1",
    "codigo",
    "catProp",
    "importe",
    "campo9",
    "bic",
    "nombre",
    "address",
    "tipoIdBenDeu",
    "idBenDeuCod",
    "campo15",
    "idCuen",
    "cuenDeu",
    "campo18",
    "cpto",
    "motDevo",
    "fechCobOrig",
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
    protected ReferenciaIndivUnoTy referencia;
    @XmlElement(required = true)
    protected ReferenciaIndivDosTy referencia1;
    @XmlElement(required = true)
    protected CodigoTy codigo;
    @XmlElement(required = true)
    protected String catProp;
    @XmlElement(required = true)
    protected BigInteger importe;
    @XmlElement(required = true)
    protected Campo9Ty campo9;
    @XmlElement(required = true)
    protected String bic;
    @XmlElement(required = true)
    protected String nombre;
    @XmlElement(required = true)
    protected AddressTy address;
    protected int tipoIdBenDeu;
    @XmlElement(required = true)
    protected String idBenDeuCod;
    @XmlElement(required = true)
    protected Campo15Ty campo15;
    @XmlElement(required = true)
    protected IdCuenTy idCuen;
    @XmlElement(required = true)
    protected String cuenDeu;
    @XmlElement(required = true)
    protected Campo18Ty campo18;
    @XmlElement(required = true)
    protected String cpto;
    @XmlElement(required = true)
    protected String motDevo;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechCobOrig;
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
     * Obtiene el valor de la propiedad referencia.
     * 
     * @return
     *     possible object is
     *     {@link ReferenciaIndivUnoTy }
     *     
     */
    public ReferenciaIndivUnoTy getReferencia() {
        return referencia;
    }

    /**
     * Define el valor de la propiedad referencia.
     * 
     * @param value
     *     allowed object is
     *     {@link ReferenciaIndivUnoTy }
     *     
     */
    public void setReferencia(ReferenciaIndivUnoTy value) {
        this.referencia = value;
    }

    /**
     * Obtiene el valor de la propiedad referencia1.
     * 
     * @return
     *     possible object is
     *     {@link ReferenciaIndivDosTy }
     *     
     */
    public ReferenciaIndivDosTy getReferencia1() {
        return referencia1;
    }

    /**
     * Define el valor de la propiedad referencia1.
     * 
     * @param value
     *     allowed object is
     *     {@link ReferenciaIndivDosTy }
     *     
     */
    public void setReferencia1(ReferenciaIndivDosTy value) {
        this.referencia1 = value;
    }

    /**
     * Obtiene el valor de la propiedad codigo.
     * 
     * @return
     *     possible object is
     *     {@link CodigoTy }
     *     
     */
    public CodigoTy getCodigo() {
        return codigo;
    }

    /**
     * Define el valor de la propiedad codigo.
     * 
     * @param value
     *     allowed object is
     *     {@link CodigoTy }
     *     
     */
    public void setCodigo(CodigoTy value) {
        this.codigo = value;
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
     * Obtiene el valor de la propiedad campo9.
     * 
     * @return
     *     possible object is
     *     {@link Campo9Ty }
     *     
     */
    public Campo9Ty getCampo9() {
        return campo9;
    }

    /**
     * Define el valor de la propiedad campo9.
     * 
     * @param value
     *     allowed object is
     *     {@link Campo9Ty }
     *     
     */
    public void setCampo9(Campo9Ty value) {
        this.campo9 = value;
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
     * Obtiene el valor de la propiedad tipoIdBenDeu.
     * 
     */
    public int getTipoIdBenDeu() {
        return tipoIdBenDeu;
    }

    /**
     * Define el valor de la propiedad tipoIdBenDeu.
     * 
     */
    public void setTipoIdBenDeu(int value) {
        this.tipoIdBenDeu = value;
    }

    /**
     * Obtiene el valor de la propiedad idBenDeuCod.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdBenDeuCod() {
        return idBenDeuCod;
    }

    /**
     * Define el valor de la propiedad idBenDeuCod.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdBenDeuCod(String value) {
        this.idBenDeuCod = value;
    }

    /**
     * Obtiene el valor de la propiedad campo15.
     * 
     * @return
     *     possible object is
     *     {@link Campo15Ty }
     *     
     */
    public Campo15Ty getCampo15() {
        return campo15;
    }

    /**
     * Define el valor de la propiedad campo15.
     * 
     * @param value
     *     allowed object is
     *     {@link Campo15Ty }
     *     
     */
    public void setCampo15(Campo15Ty value) {
        this.campo15 = value;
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
     * Obtiene el valor de la propiedad campo18.
     * 
     * @return
     *     possible object is
     *     {@link Campo18Ty }
     *     
     */
    public Campo18Ty getCampo18() {
        return campo18;
    }

    /**
     * Define el valor de la propiedad campo18.
     * 
     * @param value
     *     allowed object is
     *     {@link Campo18Ty }
     *     
     */
    public void setCampo18(Campo18Ty value) {
        this.campo18 = value;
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
     * Obtiene el valor de la propiedad motDevo.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMotDevo() {
        return motDevo;
    }

    /**
     * Define el valor de la propiedad motDevo.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMotDevo(String value) {
        this.motDevo = value;
    }

    /**
     * Obtiene el valor de la propiedad fechCobOrig.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getFechCobOrig() {
        return fechCobOrig;
    }

    /**
     * Define el valor de la propiedad fechCobOrig.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setFechCobOrig(XMLGregorianCalendar value) {
        this.fechCobOrig = value;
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
