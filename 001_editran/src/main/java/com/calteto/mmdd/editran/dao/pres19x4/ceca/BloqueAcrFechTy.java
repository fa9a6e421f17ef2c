package com.calteto.mmdd.editran.dao.pres19x4.ceca;

import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivsTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotAcrFechTy;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bloqueAcrFechTy", propOrder = {
    "cabAcrFech",
    "indivs",
    "totAcrFech"
})
public class BloqueAcrFechTy {

    @XmlElement(required = true)
    protected CabAcrFechTy cabAcrFech;
    @XmlElement(required = true)
    protected List<IndivsTy> indivs;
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
     * Gets the value of the indivs property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the indivs property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getIndivs().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link IndivsTy }
     *
     * @return The live list of the value for the indivs property.
     */
    public List<IndivsTy> getIndivs() {
        if (indivs == null) {
            indivs = new ArrayList<>();
        }
        return this.indivs;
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
