package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para LibrePresTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LibrePresTy", propOrder = {
    "libreTrf",
    "libreAde"
})
public class LibrePresTy {

    protected LibrePresTrfTy libreTrf;
    protected LibrePresAdTy libreAde;

    /**
     * Obtiene el valor de la propiedad libreTrf.
     * 
     * @return
     *     possible object is
     *     {@link LibrePresTrfTy }
     *     
     */
    public LibrePresTrfTy getLibreTrf() {
        return libreTrf;
    }

    /**
     * Define el valor de la propiedad libreTrf.
     * 
     * @param value
     *     allowed object is
     *     {@link LibrePresTrfTy }
     *     
     */
    public void setLibreTrf(LibrePresTrfTy value) {
        this.libreTrf = value;
    }

    /**
     * Obtiene el valor de la propiedad libreAde.
     * 
     * @return
     *     possible object is
     *     {@link LibrePresAdTy }
     *     
     */
    public LibrePresAdTy getLibreAde() {
        return libreAde;
    }

    /**
     * Define el valor de la propiedad libreAde.
     * 
     * @param value
     *     allowed object is
     *     {@link LibrePresAdTy }
     *     
     */
    public void setLibreAde(LibrePresAdTy value) {
        this.libreAde = value;
    }

}
