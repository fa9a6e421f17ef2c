package com.calteto.mmdd.editran.dao.retro19x4.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para DocumentoPlano complex type.
 * <p>
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="DocumentoPlano">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="cabPres" type="{http://www.schemas.example/Interbancario}cabPresTy"/>
 *         &lt;element name="bloques" type="{http://www.schemas.example/Interbancario}bloquesTy" maxOccurs="unbounded"/>
 *         &lt;element name="totGen" type="{http://www.schemas.example/Interbancario}totGenTy"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentoPlano", propOrder = {"cabPres", "bloques", "totGen"})
public class DocumentoPlano {

    @XmlElement(required = true)
    protected CabPresTy cabPres;
    @XmlElement(required = true)
    protected List<BloquesTy> bloques;
    @XmlElement(required = true)
    protected TotGenTy totGen;

    /**
     * Obtiene el valor de la propiedad cabPres.
     *
     * @return possible object is {@link CabPresTy }
     */
    public CabPresTy getCabPres() {
        return cabPres;
    }

    /**
     * Define el valor de la propiedad cabPres.
     *
     * @param value allowed object is {@link CabPresTy }
     */
    public void setCabPres(CabPresTy value) {
        this.cabPres = value;
    }

    /**
     * Gets the value of the bloques property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the bloques property.
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBloques().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link BloquesTy }
     */
    public List<BloquesTy> getBloques() {
        if (bloques == null) {
            bloques = new ArrayList<>();
        }
        return this.bloques;
    }

    /**
     * Obtiene el valor de la propiedad totGen.
     *
     * @return possible object is {@link TotGenTy }
     */
    public TotGenTy getTotGen() {
        return totGen;
    }

    /**
     * Define el valor de la propiedad totGen.
     *
     * @param value allowed object is {@link TotGenTy }
     */
    public void setTotGen(TotGenTy value) {
        this.totGen = value;
    }

}
