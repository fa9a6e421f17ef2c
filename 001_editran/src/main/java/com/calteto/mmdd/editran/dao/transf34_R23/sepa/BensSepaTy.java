package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BensSepaTy complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BensSepaTy", propOrder = {
    "benPrimOb",
    "direccEstructBen",
    "benSgOp",
    "benTrOp",
    "benCtOp"
})
public class BensSepaTy {

    @XmlElement(required = true)
    protected BenPrimObTy benPrimOb;
    protected DireccEstructBenTy direccEstructBen;
    @XmlElement(required = true)
    protected BenSgOpTy benSgOp;
    @XmlElement(required = true)
    protected BenTrOpTy benTrOp;
    @XmlElement(required = true)
    protected BenCtOpTy benCtOp;

    /**
     * Gets the value of the benPrimOb property.
     * 
     * @return
     *     possible object is
     *     {@link BenPrimObTy }
     *     
     */
    public BenPrimObTy getBenPrimOb() {
        return benPrimOb;
    }

    /**
     * Sets the value of the benPrimOb property.
     * 
     * @param value
     *     allowed object is
     *     {@link BenPrimObTy }
     *     
     */
    public void setBenPrimOb(BenPrimObTy value) {
        this.benPrimOb = value;
    }

    /**
     * Gets the value of the direccEstructBen property.
     * 
     * @return
     *     possible object is
     *     {@link DireccEstructBenTy }
     *     
     */
    public DireccEstructBenTy getDireccEstructBen() {
        return direccEstructBen;
    }

    /**
     * Sets the value of the direccEstructBen property.
     * 
     * @param value
     *     allowed object is
     *     {@link DireccEstructBenTy }
     *     
     */
    public void setDireccEstructBen(DireccEstructBenTy value) {
        this.direccEstructBen = value;
    }

    /**
     * Gets the value of the benSgOp property.
     * 
     * @return
     *     possible object is
     *     {@link BenSgOpTy }
     *     
     */
    public BenSgOpTy getBenSgOp() {
        return benSgOp;
    }

    /**
     * Sets the value of the benSgOp property.
     * 
     * @param value
     *     allowed object is
     *     {@link BenSgOpTy }
     *     
     */
    public void setBenSgOp(BenSgOpTy value) {
        this.benSgOp = value;
    }

    /**
     * Gets the value of the benTrOp property.
     * 
     * @return
     *     possible object is
     *     {@link BenTrOpTy }
     *     
     */
    public BenTrOpTy getBenTrOp() {
        return benTrOp;
    }

    /**
     * Sets the value of the benTrOp property.
     * 
     * @param value
     *     allowed object is
     *     {@link BenTrOpTy }
     *     
     */
    public void setBenTrOp(BenTrOpTy value) {
        this.benTrOp = value;
    }

    /**
     * Gets the value of the benCtOp property.
     * 
     * @return
     *     possible object is
     *     {@link BenCtOpTy }
     *     
     */
    public BenCtOpTy getBenCtOp() {
        return benCtOp;
    }

    /**
     * Sets the value of the benCtOp property.
     * 
     * @param value
     *     allowed object is
     *     {@link BenCtOpTy }
     *     
     */
    public void setBenCtOp(BenCtOpTy value) {
        this.benCtOp = value;
    }

}
