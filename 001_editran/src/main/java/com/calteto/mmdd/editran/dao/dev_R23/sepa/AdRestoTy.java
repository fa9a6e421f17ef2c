package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para AdRestoTy complex type.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="AdRestoTy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="idFichOriginal" type="{}idFichOriginalTy"/>
 *         &lt;element name="orgnlPmtInfId" type="{}orgnlPmtInfIdTy"/>
 *         &lt;element name="orgtr" type="{}orgtrTy"/>
 *         &lt;element name="statusReason" type="{}statusReasonTy"/>
 *         &lt;element name="libre" type="{}libreTy"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdRestoTy", propOrder = {
    "idFichOriginal",
    "orgnlPmtInfId",
    "orgtr",
    "statusReason",
    "libre"
})
public class AdRestoTy {

    @XmlElement(required = true)
    protected String idFichOriginal;
    @XmlElement(required = true)
    protected String orgnlPmtInfId;
    @XmlElement(required = true)
    protected String orgtr;
    @XmlElement(required = true)
    protected String statusReason;
    @XmlElement(required = true)
    protected String libre;

    /**
     * Obtiene el valor de la propiedad idFichOriginal.
     * 
     */
    public String getIdFichOriginal() {
        return idFichOriginal;
    }

    /**
     * Define el valor de la propiedad idFichOriginal.
     * 
     */
    public void setIdFichOriginal(String value) {
        this.idFichOriginal = value;
    }

    /**
     * Obtiene el valor de la propiedad orgnlPmtInfId.
     * 
     */
    public String getOrgnlPmtInfId() {
        return orgnlPmtInfId;
    }

    /**
     * Define el valor de la propiedad orgnlPmtInfId.
     * 
     */
    public void setOrgnlPmtInfId(String value) {
        this.orgnlPmtInfId = value;
    }

    /**
     * Obtiene el valor de la propiedad orgtr.
     * 
     */
    public String getOrgtr() {
        return orgtr;
    }

    /**
     * Define el valor de la propiedad orgtr.
     * 
     */
    public void setOrgtr(String value) {
        this.orgtr = value;
    }

    /**
     * Obtiene el valor de la propiedad statusReason.
     * 
     */
    public String getStatusReason() {
        return statusReason;
    }

    /**
     * Define el valor de la propiedad statusReason.
     * 
     */
    public void setStatusReason(String value) {
        this.statusReason = value;
    }

    /**
     * Obtiene el valor de la propiedad libre.
     * 
     */
    public String getLibre() {
        return libre;
    }

    /**
     * Define el valor de la propiedad libre.
     * 
     */
    public void setLibre(String value) {
        this.libre = value;
    }

}
