/*
 * Models the body of an ISO 20022 customer payment status report for JAXB. It has a required group
 * header and a required original group status, followed by two optional repeating lists:
 * per-instruction status and supplementary data. Elements are emitted in that order. The list
 * fields have no setters, so callers add entries to the live list returned by each getter.
 */
package com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerPaymentStatusReportV10", propOrder = {
    "grpHdr",
    "orgnlGrpInfAndSts",
    "orgnlPmtInfAndSts",
    "splmtryData"
})
public class CustomerPaymentStatusReportV10 {

    @XmlElement(name = "GrpHdr", required = true)
    protected GroupHeader86 grpHdr;
    @XmlElement(name = "OrgnlGrpInfAndSts", required = true)
    protected OriginalGroupHeader17 orgnlGrpInfAndSts;
    // Stays null until first read. An absent list and an empty list both marshal as no elements.
    @XmlElement(name = "OrgnlPmtInfAndSts")
    protected List<OriginalPaymentInstruction32> orgnlPmtInfAndSts;
    @XmlElement(name = "SplmtryData")
    protected List<SupplementaryData1> splmtryData;

 
    public GroupHeader86 getGrpHdr() {
        return grpHdr;
    }

  
    public void setGrpHdr(GroupHeader86 value) {
        this.grpHdr = value;
    }

   
    public OriginalGroupHeader17 getOrgnlGrpInfAndSts() {
        return orgnlGrpInfAndSts;
    }

 
    public void setOrgnlGrpInfAndSts(OriginalGroupHeader17 value) {
        this.orgnlGrpInfAndSts = value;
    }

    
 
    // Creates the list lazily so callers never get null. The returned list is the field itself, so
    // adding to it changes what gets marshalled.
    public List<OriginalPaymentInstruction32> getOrgnlPmtInfAndSts() {
        if (orgnlPmtInfAndSts == null) {
            orgnlPmtInfAndSts = new ArrayList<OriginalPaymentInstruction32>();
        }
        return this.orgnlPmtInfAndSts;
    }

  
 
    public List<SupplementaryData1> getSplmtryData() {
        if (splmtryData == null) {
            splmtryData = new ArrayList<SupplementaryData1>();
        }
        return this.splmtryData;
    }

}
