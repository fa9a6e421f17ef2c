/*
 * Binds a structure made of a single header object, a repeated list of BensOtrTransfTy entries and
 * a single closing total object, written in that order.
 */
package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtrasTransfTy", propOrder = {
    "cabOtrTransf",
    "bensOtrTransf",
    "totSepa"
})
public class OtrasTransfTy {

    @XmlElement(required = true)
    protected CabOtrTransfTy cabOtrTransf;
    // Each repeated bensOtrTransf element in the XML becomes one list entry, in document order.
    @XmlElement(required = true)
    protected List<BensOtrTransfTy> bensOtrTransf;
    // The XML element name comes from the field name totSepa, not from its type TotOtrTrfTy.
    // Renaming the field therefore changes which element documents must contain.
    @XmlElement(required = true)
    protected TotOtrTrfTy totSepa;

    public CabOtrTransfTy getCabOtrTransf() {
        return cabOtrTransf;
    }

    public void setCabOtrTransf(CabOtrTransfTy value) {
        this.cabOtrTransf = value;
    }

    // The getter creates an empty list when the field is null and returns the live list. Entries
    // are added through it, since the class has no setter for the list.
    public List<BensOtrTransfTy> getBensOtrTransf() {
        if (bensOtrTransf == null) {
        	bensOtrTransf = new ArrayList<BensOtrTransfTy>();
        }
        return this.bensOtrTransf;
    }

    public TotOtrTrfTy getTotSepa() {
        return totSepa;
    }

    public void setTotSepa(TotOtrTrfTy value) {
        this.totSepa = value;
    }

}
