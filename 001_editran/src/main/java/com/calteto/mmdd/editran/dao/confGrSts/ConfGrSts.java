package com.calteto.mmdd.editran.dao.confGrSts;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para ConfGrSts complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que
 * haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="ConfGrSts">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="codReg" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="codOp" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idMensaje" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="fechaCre" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="horaCre" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idMensajeOrig" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="numOperacionesOrig" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="importeOriginal" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="estadoGrupo" type="estadoTy"/>
 *         &lt;element name="motivo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfGrSts", propOrder = { "codReg", "codOp", "idMensaje",
        "fechaCre", "horaCre", "idMensajeOrig", "numOperacionesOrig",
        "importeOriginal", "estadoGrupo", "motivo" })
public class ConfGrSts {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String codOp;
    @XmlElement(required = true)
    protected String idMensaje;
    @XmlElement(required = true)
    protected BigInteger fechaCre;
    @XmlElement(required = true)
    protected String horaCre;
    @XmlElement(required = true)
    protected String idMensajeOrig;
    @XmlElement(required = true)
    protected BigInteger numOperacionesOrig;
    @XmlElement(required = true)
    protected BigInteger importeOriginal;
    @XmlElement(required = true)
    protected EstadoTy estadoGrupo;
    @XmlElement(required = true)
    protected String motivo;

    /**
     * Obtiene el valor de la propiedad codReg.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCodReg() {
        return codReg;
    }

    /**
     * Define el valor de la propiedad codReg.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCodReg(String value) {
        this.codReg = value;
    }

    /**
     * Obtiene el valor de la propiedad codOp.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCodOp() {
        return codOp;
    }

    /**
     * Define el valor de la propiedad codOp.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCodOp(String value) {
        this.codOp = value;
    }

    /**
     * Obtiene el valor de la propiedad idMensaje.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdMensaje() {
        return idMensaje;
    }

    /**
     * Define el valor de la propiedad idMensaje.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setIdMensaje(String value) {
        this.idMensaje = value;
    }

    /**
     * Obtiene el valor de la propiedad fechaCre.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getFechaCre() {
        return fechaCre;
    }

    /**
     * Define el valor de la propiedad fechaCre.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setFechaCre(BigInteger value) {
        this.fechaCre = value;
    }

    /**
     * Obtiene el valor de la propiedad horaCre.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getHoraCre() {
        return horaCre;
    }

    /**
     * Define el valor de la propiedad horaCre.
     * 
     * @param horaCre
     *            allowed object is {@link String }
     * 
     */
    public void setHoraCre(String horaCre) {
        this.horaCre = horaCre;
    }

    /**
     * Obtiene el valor de la propiedad idMensajeOrig.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdMensajeOrig() {
        return idMensajeOrig;
    }

    /**
     * Define el valor de la propiedad idMensajeOrig.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setIdMensajeOrig(String value) {
        this.idMensajeOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad numOperacionesOrig.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getNumOperacionesOrig() {
        return numOperacionesOrig;
    }

    /**
     * Define el valor de la propiedad numOperacionesOrig.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setNumOperacionesOrig(BigInteger value) {
        this.numOperacionesOrig = value;
    }

    /**
     * Obtiene el valor de la propiedad importeOriginal.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getImporteOriginal() {
        return importeOriginal;
    }

    /**
     * Define el valor de la propiedad importeOriginal.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setImporteOriginal(BigInteger value) {
        this.importeOriginal = value;
    }

    /**
     * Obtiene el valor de la propiedad estadoGrupo.
     * 
     * @return possible object is {@link EstadoTy }
     * 
     */
    public EstadoTy getEstadoGrupo() {
        return estadoGrupo;
    }

    /**
     * Define el valor de la propiedad estadoGrupo.
     * 
     * @param value
     *            allowed object is {@link EstadoTy }
     * 
     */
    public void setEstadoGrupo(EstadoTy value) {
        this.estadoGrupo = value;
    }

    /**
     * Obtiene el valor de la propiedad motivo.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMotivo() {
        return motivo;
    }

    /**
     * Define el valor de la propiedad motivo.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setMotivo(String value) {
        this.motivo = value;
    }

}
