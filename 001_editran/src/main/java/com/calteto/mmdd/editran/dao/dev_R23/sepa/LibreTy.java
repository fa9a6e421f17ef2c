package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para LibreTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LibreTy", propOrder = {
    "libreTrf",
    "libreAde"
})
public class LibreTy {

    protected LibreTrfTy libreTrf;
    protected LibreAdTy libreAde;

    /**
     * Obtiene el valor de la propiedad libreTrf.
     * 
     * @return
     *     possible object is
     *     {@link LibreTrfTy }
     *     
     */
    public LibreTrfTy getLibreTrf() {
        return libreTrf;
    }

    /**
     * Define el valor de la propiedad libreTrf.
     * 
     * @param value
     *     allowed object is
     *     {@link LibreTrfTy }
     *     
     */
    public void setLibreTrf(LibreTrfTy value) {
        this.libreTrf = value;
    }

    /**
     * Obtiene el valor de la propiedad libreAde.
     * 
     * @return
     *     possible object is
     *     {@link LibreAdTy }
     *     
     */
    public LibreAdTy getLibreAde() {
        return libreAde;
    }

    /**
     * Define el valor de la propiedad libreAde.
     * 
     * @param value
     *     allowed object is
     *     {@link LibreAdTy }
     *     
     */
    public void setLibreAde(LibreAdTy value) {
        this.libreAde = value;
    }

}
