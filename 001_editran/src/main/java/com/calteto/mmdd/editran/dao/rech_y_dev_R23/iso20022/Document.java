/*
 * Acts as the outer envelope: it holds the status report as its single required child,
 * CstmrPmtStsRpt, and adds no logic beyond a getter and a setter.
 */
package com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Document", propOrder = {
    "cstmrPmtStsRpt"
})
public class Document {

    // The setter accepts null; required = true shapes only the schema, and a null report is
    // omitted when marshalled.
    @XmlElement(name = "CstmrPmtStsRpt", required = true)
    protected CustomerPaymentStatusReportV10 cstmrPmtStsRpt;

 
    public CustomerPaymentStatusReportV10 getCstmrPmtStsRpt() {
        return cstmrPmtStsRpt;
    }

   
    public void setCstmrPmtStsRpt(CustomerPaymentStatusReportV10 value) {
        this.cstmrPmtStsRpt = value;
    }

}
