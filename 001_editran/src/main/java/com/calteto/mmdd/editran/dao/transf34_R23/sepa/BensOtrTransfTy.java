package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BensOtrTransfTy complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BensOtrTransfTy", propOrder = {
    "benPrimOb",
    "direccEstructBen",
    "benSgOp"
})
public class BensOtrTransfTy {

    @XmlElement(required = true)
    protected BenPrimObOtTy benPrimOb;
    protected DireccEstructBenTy direccEstructBen;
    protected List<BenSgOpOtTy> benSgOp;

    /**
     * Gets the value of the benPrimOb property.
     * 
     * @return
     *     possible object is
     *     {@link BenPrimObOtTy }
     *     
     */
    public BenPrimObOtTy getBenPrimOb() {
        return benPrimOb;
    }

    /**
     * Sets the value of the benPrimOb property.
     * 
     * @param value
     *     allowed object is
     *     {@link BenPrimObOtTy }
     *     
     */
    public void setBenPrimOb(BenPrimObOtTy value) {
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
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the benSgOp property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBenSgOp().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BenSgOpOtTy }
     * 
     * 
     */
    public List<BenSgOpOtTy> getBenSgOp() {
        if (benSgOp == null) {
            benSgOp = new ArrayList<BenSgOpOtTy>();
        }
        return this.benSgOp;
    }

}
