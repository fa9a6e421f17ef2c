package com.calteto.mmdd.editran.dao.dev34.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Clase Java para cabPresTy complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que haya aqu√≠.
 * 
 * <pre>
 * &lt;complexType name="cabPresTy"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="codReg" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="versCuad" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="numDat" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="idOriginador" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="nomOriginador" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="fechCre" type="{http://www.w3.org/2001/XMLSchema}date"/&gt;
 *         &lt;element name="idFich" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="entOrdenante" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="horaCre" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="estado" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="razonEstado" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="idMsgOrig" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="libre" type="{http://www.w3.org/2001/XMLSchema}string" default=" "/&gt;
 *         &lt;element name="indicador" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cabPresTy", propOrder = {
    "codReg",
    "versCuad",
    "numDat",
    "idOriginador",
    "nomOriginador",
    "fechCre",
    "idFich",
    "entOrdenante",
    "horaCre",
    "estado",
    "razonEstado",
    "idMsgOrig",
    "libre",
    "indicador"
})
public class CabPresTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected String numDat;
    @XmlElement(required = true)
    protected String idOriginador;
    @XmlElement(required = true)
    protected String nomOriginador;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechCre;
    @XmlElement(required = true)
    protected String idFich;
    @XmlElement(required = true)
    protected String entOrdenante;
    @XmlElement(required = true)
    protected String horaCre;
    @XmlElement(required = true)
    protected String estado;
    @XmlElement(required = true)
    protected String razonEstado;
    @XmlElement(required = true)
    protected String idMsgOrig;
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;
    @XmlElement(required = true)
    protected String indicador;

    /**
     * Obtiene el valor de la propiedad codReg.
     * 
     * @return
     *     posible object is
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
     *     posible object is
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
     *     posible object is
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
     * Obtiene el valor de la propiedad idOriginador.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getIdOriginador() {
        return idOriginador;
    }

    /**
     * Define el valor de la propiedad idOriginador.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdOriginador(String value) {
        this.idOriginador = value;
    }

    /**
     * Obtiene el valor de la propiedad nomOriginador.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getNomOriginador() {
        return nomOriginador;
    }

    /**
     * Define el valor de la propiedad nomOriginador.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNomOriginador(String value) {
        this.nomOriginador = value;
    }

    /**
     * Obtiene el valor de la propiedad fechCre.
     * 
     * @return
     *     posible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getFechCre() {
        return fechCre;
    }

    /**
     * Define el valor de la propiedad fechCre.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setFechCre(XMLGregorianCalendar value) {
        this.fechCre = value;
    }

    /**
     * Obtiene el valor de la propiedad idFich.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getIdFich() {
        return idFich;
    }

    /**
     * Define el valor de la propiedad idFich.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdFich(String value) {
        this.idFich = value;
    }

    /**
     * Obtiene el valor de la propiedad entOrdenante.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getEntOrdenante() {
        return entOrdenante;
    }

    /**
     * Define el valor de la propiedad entOrdenante.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEntOrdenante(String value) {
        this.entOrdenante = value;
    }

    /**
     * Obtiene el valor de la propiedad horaCre.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getHoraCre() {
        return horaCre;
    }

    /**
     * Define el valor de la propiedad horaCre.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHoraCre(String value) {
        this.horaCre = value;
    }

    /**
     * Obtiene el valor de la propiedad estado.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getEstado() {
        return estado;
    }

    /**
     * Define el valor de la propiedad estado.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEstado(String value) {
        this.estado = value;
    }

    /**
     * Obtiene el valor de la propiedad razonEstado.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getRazonEstado() {
        return razonEstado;
    }

    /**
     * Define el valor de la propiedad razonEstado.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRazonEstado(String value) {
        this.razonEstado = value;
    }

    /**
     * Obtiene el valor de la propiedad idMsgOrig.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getIdMsgOrig() {
        return idMsgOrig;
    }

    /**
     * Define el valor de la propiedad idMsgOrig.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdMsgOrig(String value) {
        this.idMsgOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad libre.
     * 
     * @return
     *     posible object is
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

    /**
     * Obtiene el valor de la propiedad indicador.
     * 
     * @return
     *     posible object is
     *     {@link String }
     *     
     */
    public String getIndicador() {
        return indicador;
    }

    /**
     * Define el valor de la propiedad indicador.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIndicador(String value) {
        this.indicador = value;
    }

}
