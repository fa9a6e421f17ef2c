/*
 * Binds three text fields and one nested StructAddressTy element. The nested address is written
 * inside this element, in the position propOrder gives it.
 */
package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DireccEstructBenTy", propOrder = {
    "codReg",
    "codOp",
    "versCuad",
    "estructDirecc"
})
public class DireccEstructBenTy {

    @XmlElement(required = true)
    protected String codReg;
    @XmlElement(required = true)
    protected String codOp;
    @XmlElement(required = true)
    protected String versCuad;
    @XmlElement(required = true)
    protected StructAddressTy estructDirecc;

    public String getCodReg() {
        return codReg;
    }

    public void setCodReg(String value) {
        this.codReg = value;
    }

    public String getCodOp() {
        return codOp;
    }

    public void setCodOp(String value) {
        this.codOp = value;
    }

    public String getVersCuad() {
        return versCuad;
    }

    public void setVersCuad(String value) {
        this.versCuad = value;
    }

    public StructAddressTy getEstructDirecc() {
        return estructDirecc;
    }

    // The setter keeps the caller's StructAddressTy object itself, so later changes made through
    // either reference show up in both.
    public void setEstructDirecc(StructAddressTy value) {
        this.estructDirecc = value;
    }

}
