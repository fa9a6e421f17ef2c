package com.calteto.mmdd.editran.dao.retro19x4.iso20022;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Document", propOrder = {"cstmrPmtRvsl"})
public class Document {

    @XmlElement(name = "CstmrPmtRvsl", required = true)
    protected CustomerPaymentReversalV02 cstmrPmtRvsl;

    /**
     * Gets the value of the cstmrPmtRvsl property.
     */
    public CustomerPaymentReversalV02 getCstmrPmtRvsl() {
        return cstmrPmtRvsl;
    }

    /**
     * Sets the value of the cstmrPmtRvsl property.
     *
     * @param value allowed object is {@link CustomerPaymentReversalV02 }
     */
    public void setCstmrPmtRvsl(CustomerPaymentReversalV02 value) {
        this.cstmrPmtRvsl = value;
    }
}
