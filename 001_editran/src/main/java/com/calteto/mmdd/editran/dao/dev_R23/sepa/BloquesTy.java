package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para BloquesTy complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que
 * haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="BloquesTy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="bloqueOrdAcrFech" type="{}BloqueOrdAcrFechTy" maxOccurs="unbounded"/>
 *         &lt;element name="totOrdAcr" type="{}TotOrdAcrTy"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BloquesTy", propOrder = {
    "bloqueOrdAcrFech",
    "totOrdAcr"
})
public class BloquesTy {

    @XmlElement(required = true)
    protected List<BloqueOrdAcrFechTy> bloqueOrdAcrFech;
    @XmlElement(required = true)
    protected TotOrdAcrTy totOrdAcr;

    /**
     * Gets the value of the bloqueOrdAcrFech property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the bloqueOrdAcrFech property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getBloqueOrdAcrFech().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BloqueOrdAcrFechTy }
     * 
     * 
     */
    public List<BloqueOrdAcrFechTy> getBloqueOrdAcrFech() {
        if (bloqueOrdAcrFech == null) {
            bloqueOrdAcrFech = new ArrayList<BloqueOrdAcrFechTy>();
        }
        return this.bloqueOrdAcrFech;
    }

    /**
     * Obtiene el valor de la propiedad totOrdAcr.
     * 
     * @return possible object is {@link TotOrdAcrTy }
     * 
     */
    public TotOrdAcrTy getTotOrdAcr() {
        return totOrdAcr;
    }

    /**
     * Define el valor de la propiedad totOrdAcr.
     * 
     * @param value
     *            allowed object is {@link TotOrdAcrTy }
     * 
     */
    public void setTotOrdAcr(TotOrdAcrTy value) {
        this.totOrdAcr = value;
    }

}
