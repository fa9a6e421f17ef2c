package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para BeneficiariosDeudoresTy complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que
 * haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="BeneficiariosDeudoresTy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="indivPrimOb" type="{}IndivPrimObTy"/>
 *         &lt;element name="direccEstructBenDeu" type="{}DireccEstructBenDeuTy" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BeneficiariosDeudoresTy", propOrder = {
    "indivPrimOb",
    "direccEstructBenDeu"
})
public class BeneficiariosDeudoresTy {

    @XmlElement(required = true)
    protected IndivPrimObTy indivPrimOb;
    protected DireccEstructBenDeuTy direccEstructBenDeu;

    /**
     * Obtiene el valor de la propiedad indivPrimOb.
     * 
     * @return possible object is {@link IndivPrimObTy }
     * 
     */
    public IndivPrimObTy getIndivPrimOb() {
        return indivPrimOb;
    }

    /**
     * Define el valor de la propiedad indivPrimOb.
     * 
     * @param value
     *            allowed object is {@link IndivPrimObTy }
     * 
     */
    public void setIndivPrimOb(IndivPrimObTy value) {
        this.indivPrimOb = value;
    }

    /**
     * Obtiene el valor de la propiedad direccEstructBenDeu.
     * 
     * @return possible object is {@link DireccEstructBenDeuTy }
     * 
     */
    public DireccEstructBenDeuTy getDireccEstructBenDeu() {
        return direccEstructBenDeu;
    }

    /**
     * Define el valor de la propiedad direccEstructBenDeu.
     * 
     * @param value
     *            allowed object is {@link DireccEstructBenDeuTy }
     * 
     */
    public void setDireccEstructBenDeu(DireccEstructBenDeuTy value) {
        this.direccEstructBenDeu = value;
    }

}
