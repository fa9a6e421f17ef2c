package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para RestoTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RestoTy", propOrder = {
    "trfSegundo",
    "adSegundo"
})
public class RestoTy {

    @XmlElement(name = "trf-segundo")
    protected TrfSegundoOpcionalTy trfSegundo;
    @XmlElement(name = "ad-segundo")
    protected AdSegundoOpcionalTy adSegundo;

    /**
     * Obtiene el valor de la propiedad trfSegundo.
     * 
     * @return
     *     possible object is
     *     {@link TrfSegundoOpcionalTy }
     *     
     */
    public TrfSegundoOpcionalTy getTrfSegundo() {
        return trfSegundo;
    }

    /**
     * Define el valor de la propiedad trfSegundo.
     * 
     * @param value
     *     allowed object is
     *     {@link TrfSegundoOpcionalTy }
     *     
     */
    public void setTrfSegundo(TrfSegundoOpcionalTy value) {
        this.trfSegundo = value;
    }

    /**
     * Obtiene el valor de la propiedad adSegundo.
     * 
     * @return
     *     possible object is
     *     {@link AdSegundoOpcionalTy }
     *     
     */
    public AdSegundoOpcionalTy getAdSegundo() {
        return adSegundo;
    }

    /**
     * Define el valor de la propiedad adSegundo.
     * 
     * @param value
     *     allowed object is
     *     {@link AdSegundoOpcionalTy }
     *     
     */
    public void setAdSegundo(AdSegundoOpcionalTy value) {
        this.adSegundo = value;
    }

}
