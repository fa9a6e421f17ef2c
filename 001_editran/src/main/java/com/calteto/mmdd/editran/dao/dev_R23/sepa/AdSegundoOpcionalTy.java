package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para AdSegundoOpcionalTy complex type.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="AdSegundoOpcionalTy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="estatusId" type="{}motivoDevolucionCatTy"/>
 *         &lt;element name="orgnlInstrId" type="{}idOrdTy"/>
 *         &lt;element name="orgtr" type="{}orgtrTy"/>
 *         &lt;element name="idDeuSegundo" type="{}idDeudorSegundoTy"/>
 *         &lt;element name="libre" type="{}libreTy" default=" " />
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdSegundoOpcionalTy", propOrder = {
    "estatusId",
    "orgnlInstrId",
    "orgtr",
    "idDeuSegundo",
    "libre"
})
public class AdSegundoOpcionalTy {

    @XmlElement(required = true)
    protected String estatusId;
    @XmlElement(required = true)
    protected String orgnlInstrId;
    @XmlElement(required = true)
    protected String orgtr;
    @XmlElement(required = true)
    protected String idDeuSegundo;
    @XmlElement(required = true, defaultValue = " ")
    protected String libre;

    /**
     * Obtiene el valor de la propiedad estatusId.
     * 
     */
    public String getEstatusId() {
        return estatusId;
    }

    /**
     * Define el valor de la propiedad estatusId.
     * 
     */
    public void setEstatusId(String value) {
        this.estatusId = value;
    }

    /**
     * Obtiene el valor de la propiedad orgnlInstrId.
     * 
     */
    public String getOrgnlInstrId() {
        return orgnlInstrId;
    }

    /**
     * Define el valor de la propiedad orgnlInstrId.
     * 
     */
    public void setOrgnlInstrId(String value) {
        this.orgnlInstrId = value;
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
     * Obtiene el valor de la propiedad idDeuSegundo.
     * 
     */
    public String getIdDeuSegundo() {
        return idDeuSegundo;
    }

    /**
     * Define el valor de la propiedad idDeuSegundo.
     * 
     */
    public void setIdDeuSegundo(String value) {
        this.idDeuSegundo = value;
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
