package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para BloqueOrdAcrFechTy complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que
 * haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="BloqueOrdAcrFechTy">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="cabOrdAcrFech" type="{}CabOrdAcrFechTy"/>
 *         &lt;element name="direccEstructOrdAcr" type="{}DireccEstructOrdAcrTy" minOccurs="0"/>
 *         &lt;element name="beneficiarios-deudores" type="{}BeneficiariosDeudoresTy" maxOccurs="unbounded"/>
 *         &lt;element name="totOrdAcrFech" type="{}TotOrdAcrFechTy"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BloqueOrdAcrFechTy", propOrder = {
    "cabOrdAcrFech",
    "direccEstructOrdAcr",
    "beneficiariosDeudores",
    "totOrdAcrFech"
})
public class BloqueOrdAcrFechTy {

    @XmlElement(required = true)
    protected CabOrdAcrFechTy cabOrdAcrFech;
    protected DireccEstructOrdAcrTy direccEstructOrdAcr;
    @XmlElement(name = "beneficiarios-deudores", required = true)
    protected List<BeneficiariosDeudoresTy> beneficiariosDeudores;
    @XmlElement(required = true)
    protected TotOrdAcrFechTy totOrdAcrFech;

    /**
     * Obtiene el valor de la propiedad cabOrdAcrFech.
     * 
     * @return possible object is {@link CabOrdAcrFechTy }
     * 
     */
    public CabOrdAcrFechTy getCabOrdAcrFech() {
        return cabOrdAcrFech;
    }

    /**
     * Define el valor de la propiedad cabOrdAcrFech.
     * 
     * @param value
     *            allowed object is {@link CabOrdAcrFechTy }
     * 
     */
    public void setCabOrdAcrFech(CabOrdAcrFechTy value) {
        this.cabOrdAcrFech = value;
    }

    /**
     * Obtiene el valor de la propiedad direccEstructOrdAcr.
     * 
     * @return possible object is {@link DireccEstructOrdAcrTy }
     * 
     */
    public DireccEstructOrdAcrTy getDireccEstructOrdAcr() {
        return direccEstructOrdAcr;
    }

    /**
     * Define el valor de la propiedad direccEstructOrdAcr.
     * 
     * @param value
     *            allowed object is {@link DireccEstructOrdAcrTy }
     * 
     */
    public void setDireccEstructOrdAcr(DireccEstructOrdAcrTy value) {
        this.direccEstructOrdAcr = value;
    }

    /**
     * Gets the value of the beneficiariosDeudores property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the beneficiariosDeudores property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getBeneficiariosDeudores().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BeneficiariosDeudoresTy }
     * 
     * 
     */
    public List<BeneficiariosDeudoresTy> getBeneficiariosDeudores() {
        if (beneficiariosDeudores == null) {
            beneficiariosDeudores = new ArrayList<BeneficiariosDeudoresTy>();
        }
        return this.beneficiariosDeudores;
    }

    /**
     * Obtiene el valor de la propiedad totOrdAcrFech.
     * 
     * @return possible object is {@link TotOrdAcrFechTy }
     * 
     */
    public TotOrdAcrFechTy getTotOrdAcrFech() {
        return totOrdAcrFech;
    }

    /**
     * Define el valor de la propiedad totOrdAcrFech.
     * 
     * @param value
     *            allowed object is {@link TotOrdAcrFechTy }
     * 
     */
    public void setTotOrdAcrFech(TotOrdAcrFechTy value) {
        this.totOrdAcrFech = value;
    }

}
