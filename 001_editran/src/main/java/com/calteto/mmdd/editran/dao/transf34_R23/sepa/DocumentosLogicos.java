/*
 * Groups up to five nested parts of one logical document. JAXB reads and writes them in propOrder
 * sequence, and three of them are marked required.
 */
package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentosLogicos", propOrder = {
    "cabTGSS",
    "cabOrd",
    "direccEstructOrd",
    "bloques",
    "totGen"
})
public class DocumentosLogicos {

    // The cabTGSS field has no XmlElement annotation, so it is an optional element. It stays null
    // when the input lacks it.
    protected CabTGSSTy cabTGSS;
    @XmlElement(required = true)
    protected CabOrdTy cabOrd;
    // The direccEstructOrd field is optional in the same way as cabTGSS. Callers must allow for
    // null from its getter.
    protected DireccEstructOrdTy direccEstructOrd;
    @XmlElement(required = true)
    protected BloquesTy bloques;
    @XmlElement(required = true)
    protected TotGenTy totGen;

    public CabTGSSTy getCabTGSS() {
        return cabTGSS;
    }

    public void setCabTGSS(CabTGSSTy value) {
        this.cabTGSS = value;
    }

    public CabOrdTy getCabOrd() {
        return cabOrd;
    }

    public void setCabOrd(CabOrdTy value) {
        this.cabOrd = value;
    }

    public DireccEstructOrdTy getDireccEstructOrd() {
        return direccEstructOrd;
    }

    public void setDireccEstructOrd(DireccEstructOrdTy value) {
        this.direccEstructOrd = value;
    }

    public BloquesTy getBloques() {
        return bloques;
    }

    public void setBloques(BloquesTy value) {
        this.bloques = value;
    }

    public TotGenTy getTotGen() {
        return totGen;
    }

    public void setTotGen(TotGenTy value) {
        this.totGen = value;
    }

}
