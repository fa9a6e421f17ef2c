package com.calteto.mmdd.editran.dao.rech19x4.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para bloqueAcrFechTy complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bloqueAcrFechTy", propOrder = {
    "cabAcrFech",
    "indivPrimOb",
    "totAcrFech"
})
public class BloqueAcrFechTy {

    @XmlElement(required = true)
    protected CabAcrFechTy cabAcrFech;
    @XmlElement(required = true)
    protected List<IndivPrimObTy> indivPrimOb;
    @XmlElement(required = true)
    protected TotAcrFechTy totAcrFech;

    /**
     * Obtiene el valor de la propiedad cabAcrFech.
     *
     * @return possible object is {@link CabAcrFechTy }
     *
     */
    public CabAcrFechTy getCabAcrFech() {
        return cabAcrFech;
    }

    /**
     * Define el valor de la propiedad cabAcrFech.
     *
     * @param value allowed object is {@link CabAcrFechTy }
     *
     */
    public void setCabAcrFech(CabAcrFechTy value) {
        this.cabAcrFech = value;
    }

    /**
     * Gets the value of the indivPrimOb property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the indivPrimOb property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getIndivPrimOb().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IndivPrimObTy }
     *
     *
     * @return The value of the indivPrimOb property.
     */
    public List<IndivPrimObTy> getIndivPrimOb() {
        if (indivPrimOb == null) {
            indivPrimOb = new ArrayList<IndivPrimObTy>();
        }
        return this.indivPrimOb;
    }

    /**
     * Obtiene el valor de la propiedad totAcrFech.
     *
     * @return possible object is {@link TotAcrFechTy }
     *
     */
    public TotAcrFechTy getTotAcrFech() {
        return totAcrFech;
    }

    /**
     * Define el valor de la propiedad totAcrFech.
     *
     * @param value allowed object is {@link TotAcrFechTy }
     *
     */
    public void setTotAcrFech(TotAcrFechTy value) {
        this.totAcrFech = value;
    }
}
