package com.calteto.mmdd.editran.dao.pres19x4.ceca;

import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotGenTy;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentoPlano", propOrder = {
    "cabPres",
    "bloques",
    "totGen"
})
public class DocumentoPlano {

    @XmlElement(required = true)
    protected CabPresTy cabPres;
    @XmlElement(required = true)
    protected List<BloquesTy> bloques;
    @XmlElement(required = true)
    protected TotGenTy totGen;


    public CabPresTy getCabPres() {
        return cabPres;
    }


    public void setCabPres(CabPresTy value) {
        this.cabPres = value;
    }

    /**
     * Gets the value of the bloques property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a .
     * <code>set</code> method for the bloques property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBloques().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BloquesTy }
     *
     * @return The live list of the value for the bloques property.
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
     *
     */
    public TotGenTy getTotGen() {
        return totGen;
    }

    /**
     * Define el valor de la propiedad totGen.
     *
     * @param value allowed object is {@link TotGenTy }
     *
     */
    public void setTotGen(TotGenTy value) {
        this.totGen = value;
    }

}
