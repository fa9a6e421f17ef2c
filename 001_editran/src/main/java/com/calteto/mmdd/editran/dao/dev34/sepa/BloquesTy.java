package com.calteto.mmdd.editran.dao.dev34.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para bloquesTy complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que haya aqu√≠.
 * 
 * <pre>
 * &lt;complexType name="bloquesTy"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}bloqueOrdFech" maxOccurs="unbounded"/&gt;
 *         &lt;element ref="{}totOrd"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bloquesTy", propOrder = {
    "bloqueOrdFech",
    "totOrd"
})
public class BloquesTy {

    @XmlElement(required = true)
    protected List<BloqueOrdFechTy> bloqueOrdFech;
    @XmlElement(required = true)
    protected TotOrdTy totOrd;

    /**
     * Gets the value of the bloqueOrdFech property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the bloqueOrdFech property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBloqueOrdFech().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BloqueOrdFechTy }
     * 
     * 
     */
    public List<BloqueOrdFechTy> getBloqueOrdFech() {
        if (bloqueOrdFech == null) {
            bloqueOrdFech = new ArrayList<BloqueOrdFechTy>();
        }
        return this.bloqueOrdFech;
    }

    /**
     * Obtiene el valor de la propiedad totOrd.
     * 
     * @return
     *     posible object is
     *     {@link TotOrdTy }
     *     
     */
    public TotOrdTy getTotOrd() {
        return totOrd;
    }

    /**
     * Define el valor de la propiedad totOrd.
     * 
     * @param value
     *     allowed object is
     *     {@link TotOrdTy }
     *     
     */
    public void setTotOrd(TotOrdTy value) {
        this.totOrd = value;
    }

}
