package com.calteto.mmdd.editran.dao.rech19x4_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeudoresTy", propOrder = {
    "indivPrimOb",
    "direccEstructDeu",
    "indivSegOp"
})
public class DeudoresTy {

    @XmlElement(required = true)
    protected IndivPrimObTy indivPrimOb;
    protected DireccEstructDeuTy direccEstructDeu;
    protected IndivSegOpTy indivSegOp;

    /**
     * Obtiene el valor de la propiedad indivPrimOb.
     * 
     * @return
     *     possible object is
     *     {@link IndivPrimObTy }
     *     
     */
    public IndivPrimObTy getIndivPrimOb() {
        return indivPrimOb;
    }

    /**
     * Define el valor de la propiedad indivPrimOb.
     * 
     * @param value
     *     allowed object is
     *     {@link IndivPrimObTy }
     *     
     */
    public void setIndivPrimOb(IndivPrimObTy value) {
        this.indivPrimOb = value;
    }

    /**
     * Obtiene el valor de la propiedad direccEstructDeu.
     * 
     * @return
     *     possible object is
     *     {@link DireccEstructDeuTy }
     *     
     */
    public DireccEstructDeuTy getDireccEstructDeu() {
        return direccEstructDeu;
    }

    /**
     * Define el valor de la propiedad direccEstructDeu.
     * 
     * @param value
     *     allowed object is
     *     {@link DireccEstructDeuTy }
     *     
     */
    public void setDireccEstructDeu(DireccEstructDeuTy value) {
        this.direccEstructDeu = value;
    }

    /**
     * Obtiene el valor de la propiedad indivSegOp.
     * 
     * @return
     *     possible object is
     *     {@link IndivSegOpTy }
     *     
     */
    public IndivSegOpTy getIndivSegOp() {
        return indivSegOp;
    }

    /**
     * Define el valor de la propiedad indivSegOp.
     * 
     * @param value
     *     allowed object is
     *     {@link IndivSegOpTy }
     *     
     */
    public void setIndivSegOp(IndivSegOpTy value) {
        this.indivSegOp = value;
    }

}
