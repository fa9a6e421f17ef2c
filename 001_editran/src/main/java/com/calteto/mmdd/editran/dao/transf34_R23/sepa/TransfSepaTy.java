/*
 * JAXB type for a whole transfer document: one header, a repeated list of bensSepa entries, then
 * the TotSepaTy totals, written in that order.
 */
package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransfSepaTy", propOrder = { "cabTransfSepa", "bensSepa", "totSepa" })
public class TransfSepaTy {

	@XmlElement(required = true)
    protected CabTransfSepaTy cabTransfSepa;
    @XmlElement(required = true)
    protected List<BensSepaTy> bensSepa;
    @XmlElement(required = true)
    protected TotSepaTy totSepa;

    public CabTransfSepaTy getCabTransfSepa() {
        return cabTransfSepa;
    }

    public void setCabTransfSepa(CabTransfSepaTy value) {
        this.cabTransfSepa = value;
    }

    // The list is created lazily and returned live, with no setter, so callers add entries to the
    // returned list; with no entries it is empty rather than null.
    public List<BensSepaTy> getBensSepa() {
        if (bensSepa == null) {
            bensSepa = new ArrayList<>();
        }
        return this.bensSepa;
    }

    public TotSepaTy getTotSepa() {
        return totSepa;
    }

    public void setTotSepa(TotSepaTy value) {
        this.totSepa = value;
    }

}
