package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Clase Java para Campo9Ty complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Campo9Ty", propOrder = {
    "trfLibre",
    "adFechaFirmaMdto"
})
public class Campo9Ty {

    @XmlElement(name = "trf-libre")
    protected String trfLibre;
    @XmlElement(name = "ad-fechaFirmaMdto")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar adFechaFirmaMdto;

    /**
     * Obtiene el valor de la propiedad trfLibre.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrfLibre() {
        return trfLibre;
    }

    /**
     * Define el valor de la propiedad trfLibre.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrfLibre(String value) {
        this.trfLibre = value;
    }

    /**
     * Obtiene el valor de la propiedad adFechaFirmaMdto.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getAdFechaFirmaMdto() {
        return adFechaFirmaMdto;
    }

    /**
     * Define el valor de la propiedad adFechaFirmaMdto.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setAdFechaFirmaMdto(XMLGregorianCalendar value) {
        this.adFechaFirmaMdto = value;
    }

}
