package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para LibreOrdAcrTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LibreOrdAcrTy", propOrder = {
    "libreOrd",
    "libreAcr"
})
public class LibreOrdAcrTy {

    protected LibreOrdTrfTy libreOrd;
    protected LibreAcrAdTy libreAcr;

    /**
     * Obtiene el valor de la propiedad libreOrd.
     * 
     * @return
     *     possible object is
     *     {@link LibreOrdTrfTy }
     *     
     */
    public LibreOrdTrfTy getLibreOrd() {
        return libreOrd;
    }

    /**
     * Define el valor de la propiedad libreOrd.
     * 
     * @param value
     *     allowed object is
     *     {@link LibreOrdTrfTy }
     *     
     */
    public void setLibreOrd(LibreOrdTrfTy value) {
        this.libreOrd = value;
    }

    /**
     * Obtiene el valor de la propiedad libreAcr.
     * 
     * @return
     *     possible object is
     *     {@link LibreAcrAdTy }
     *     
     */
    public LibreAcrAdTy getLibreAcr() {
        return libreAcr;
    }

    /**
     * Define el valor de la propiedad libreAcr.
     * 
     * @param value
     *     allowed object is
     *     {@link LibreAcrAdTy }
     *     
     */
    public void setLibreAcr(LibreAcrAdTy value) {
        this.libreAcr = value;
    }

}
