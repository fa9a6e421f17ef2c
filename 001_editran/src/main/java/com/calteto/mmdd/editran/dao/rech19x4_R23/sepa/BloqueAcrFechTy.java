package com.calteto.mmdd.editran.dao.rech19x4_R23.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BloqueAcrFechTy", propOrder = {
    "cabAcrFech",
    "direccEstructAcr",
    "deudores",
    "totAcrFech"
})
public class BloqueAcrFechTy {

    @XmlElement(required = true)
    protected CabAcrFechTy cabAcrFech;
    protected DireccEstructAcrTy direccEstructAcr;
    @XmlElement(required = true)
    protected List<DeudoresTy> deudores;
    @XmlElement(required = true)
    protected TotAcrFechTy totAcrFech;

    /**
     * Obtiene el valor de la propiedad cabAcrFech.
     * 
     * @return
     *     possible object is
     *     {@link CabAcrFechTy }
     *     
     */
    public CabAcrFechTy getCabAcrFech() {
        return cabAcrFech;
    }

    /**
     * Define el valor de la propiedad cabAcrFech.
     * 
     * @param value
     *     allowed object is
     *     {@link CabAcrFechTy }
     *     
     */
    public void setCabAcrFech(CabAcrFechTy value) {
        this.cabAcrFech = value;
    }

    /**
     * Obtiene el valor de la propiedad direccEstructAcr.
     * 
     * @return
     *     possible object is
     *     {@link DireccEstructAcrTy }
     *     
     */
    public DireccEstructAcrTy getDireccEstructAcr() {
        return direccEstructAcr;
    }

    /**
     * Define el valor de la propiedad direccEstructAcr.
     * 
     * @param value
     *     allowed object is
     *     {@link DireccEstructAcrTy }
     *     
     */
    public void setDireccEstructAcr(DireccEstructAcrTy value) {
        this.direccEstructAcr = value;
    }

    /**
     * Gets the value of the deudores property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the deudores property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDeudores().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DeudoresTy }
     * 
     * 
     */
    public List<DeudoresTy> getDeudores() {
        if (deudores == null) {
            deudores = new ArrayList<DeudoresTy>();
        }
        return this.deudores;
    }

    /**
     * Obtiene el valor de la propiedad totAcrFech.
     * 
     * @return
     *     possible object is
     *     {@link TotAcrFechTy }
     *     
     */
    public TotAcrFechTy getTotAcrFech() {
        return totAcrFech;
    }

    /**
     * Define el valor de la propiedad totAcrFech.
     * 
     * @param value
     *     allowed object is
     *     {@link TotAcrFechTy }
     *     
     */
    public void setTotAcrFech(TotAcrFechTy value) {
        this.totAcrFech = value;
    }

}
