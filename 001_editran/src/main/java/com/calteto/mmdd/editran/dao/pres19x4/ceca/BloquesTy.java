package com.calteto.mmdd.editran.dao.pres19x4.ceca;

import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotAcrTy;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bloquesTy", propOrder = {
    "bloqueAcrFech",
    "totAcr"
})
public class BloquesTy {

    @XmlElement(required = true)
    protected List<BloqueAcrFechTy> bloqueAcrFech;
    @XmlElement(required = true)
    protected TotAcrTy totAcr;

    /**
     * Gets the value of the bloqueAcrFech property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the bloqueAcrFech property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getBloqueAcrFech().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BloqueAcrFechTy }
     *
     * @return The live list of the value for the bloqueAcrFech property.
     */
    public List<BloqueAcrFechTy> getBloqueAcrFech() {
        if (bloqueAcrFech == null) {
            bloqueAcrFech = new ArrayList<>();
        }
        return this.bloqueAcrFech;
    }

    /**
     * Obtiene el valor de la propiedad totAcr.
     *
     * @return possible object is {@link TotAcrTy }
     *
     */
    public TotAcrTy getTotAcr() {
        return totAcr;
    }

    /**
     * Define el valor de la propiedad totAcr.
     *
     * @param value allowed object is {@link TotAcrTy }
     *
     */
    public void setTotAcr(TotAcrTy value) {
        this.totAcr = value;
    }

}
