package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BloquesTy complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BloquesTy", propOrder = {
    "transfSepa",
    "otrasTransf"
})
public class BloquesTy {

    protected List<TransfSepaTy> transfSepa;
    protected List<OtrasTransfTy> otrasTransf;

    /**
     * Gets the value of the transfSepa property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the transfSepa property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTransfSepa().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TransfSepaTy }
     * 
     * 
     */
    public List<TransfSepaTy> getTransfSepa() {
        if (transfSepa == null) {
            transfSepa = new ArrayList<TransfSepaTy>();
        }
        return this.transfSepa;
    }

    /**
     * Gets the value of the otrasTransf property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the otrasTransf property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOtrasTransf().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OtrasTransfTy }
     * 
     * 
     */
    public List<OtrasTransfTy> getOtrasTransf() {
        if (otrasTransf == null) {
            otrasTransf = new ArrayList<OtrasTransfTy>();
        }
        return this.otrasTransf;
    }

}
