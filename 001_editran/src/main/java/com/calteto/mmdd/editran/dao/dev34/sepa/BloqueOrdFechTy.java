package com.calteto.mmdd.editran.dao.dev34.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para bloqueOrdFechTy complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que haya aqu√≠.
 * 
 * <pre>
 * &lt;complexType name="bloqueOrdFechTy"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}cabOrdFech"/&gt;
 *         &lt;element ref="{}indivPrimOb" maxOccurs="unbounded"/&gt;
 *         &lt;element ref="{}indivSegOp" maxOccurs="unbounded"/&gt;
 *         &lt;element ref="{}totOrdFech"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bloqueOrdFechTy", propOrder = {
    "cabOrdFech",
    "indivPrimOb",
    "indivSegOp",
    "totOrdFech"
})
public class BloqueOrdFechTy {

    @XmlElement(required = true)
    protected CabOrdFechTy cabOrdFech;
    @XmlElement(required = true)
    protected List<IndivPrimObTy> indivPrimOb;
    @XmlElement(required = true)
    protected List<IndivSegOpTy> indivSegOp;
    @XmlElement(required = true)
    protected TotOrdFechTy totOrdFech;

    /**
     * Obtiene el valor de la propiedad cabOrdFech.
     * 
     * @return
     *     posible object is
     *     {@link CabOrdFechTy }
     *     
     */
    public CabOrdFechTy getCabOrdFech() {
        return cabOrdFech;
    }

    /**
     * Define el valor de la propiedad cabOrdFech.
     * 
     * @param value
     *     allowed object is
     *     {@link CabOrdFechTy }
     *     
     */
    public void setCabOrdFech(CabOrdFechTy value) {
        this.cabOrdFech = value;
    }

    /**
     * Gets the value of the indivPrimOb property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the indivPrimOb property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIndivPrimOb().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IndivPrimObTy }
     * 
     * 
     */
    public List<IndivPrimObTy> getIndivPrimOb() {
        if (indivPrimOb == null) {
            indivPrimOb = new ArrayList<IndivPrimObTy>();
        }
        return this.indivPrimOb;
    }

    /**
     * Gets the value of the indivSegOp property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the indivSegOp property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIndivSegOp().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IndivSegOpTy }
     * 
     * 
     */
    public List<IndivSegOpTy> getIndivSegOp() {
        if (indivSegOp == null) {
            indivSegOp = new ArrayList<IndivSegOpTy>();
        }
        return this.indivSegOp;
    }

    /**
     * Obtiene el valor de la propiedad totOrdFech.
     * 
     * @return
     *     posible object is
     *     {@link TotOrdFechTy }
     *     
     */
    public TotOrdFechTy getTotOrdFech() {
        return totOrdFech;
    }

    /**
     * Define el valor de la propiedad totOrdFech.
     * 
     * @param value
     *     allowed object is
     *     {@link TotOrdFechTy }
     *     
     */
    public void setTotOrdFech(TotOrdFechTy value) {
        this.totOrdFech = value;
    }

}
