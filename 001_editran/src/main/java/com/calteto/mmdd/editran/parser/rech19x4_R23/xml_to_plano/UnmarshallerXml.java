/*
 * Reads parts of a payment status report from a StAX reader as JAXB objects, one part per call.
 * The constructor stores the reader and builds an unmarshaller from the JAXB context of the
 * status-report class. Each unmarshall method reads the element at the reader's current position
 * as the requested type and returns its value. The reader is shared and each call moves it
 * forward. The caller must place the reader on the start tag of the matching element before each
 * call.
 */
package com.calteto.mmdd.editran.parser.rech19x4_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.CustomerPaymentStatusReportV10;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.NumberOfTransactionsPerStatus5;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PaymentTransaction105;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.StatusReasonInformation12;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamReader;

public class UnmarshallerXml {
    private final XMLStreamReader xmlStreamReader;
    private final Unmarshaller unmarshaller;
    
    public UnmarshallerXml(final XMLStreamReader xmlStreamReader) throws Exception
    {
    	this.xmlStreamReader = xmlStreamReader;
    	
        // Classes reachable from the report class are bound with it, which lets the part types
        // below be unmarshalled on their own.
        JAXBContext ucontext = JAXBContext.newInstance (CustomerPaymentStatusReportV10.class);
        unmarshaller = ucontext.createUnmarshaller();
        
    }
    
    public GroupHeader86 unmarshallGrpHdr() throws Exception
    {
	    // Unmarshalling by declared type ignores the element's name, so a wrongly positioned
	    // reader yields a mis-mapped object rather than a name mismatch; afterwards the reader
	    // sits just past the end tag.
	    JAXBElement<GroupHeader86> pt = unmarshaller.unmarshal (xmlStreamReader, GroupHeader86.class);
	    return pt.getValue();
    }
    
    public OriginalGroupHeader17 unmarshallOrgGrpInf() throws Exception
    {
	    JAXBElement<OriginalGroupHeader17> pt = unmarshaller.unmarshal (xmlStreamReader, OriginalGroupHeader17.class);
	    return pt.getValue();
    }

    public StatusReasonInformation12 unmarshallStsRsnInf() throws Exception
    {
	    JAXBElement<StatusReasonInformation12> pt = unmarshaller.unmarshal (xmlStreamReader, StatusReasonInformation12.class);
	    return pt.getValue();
    }
    
    public NumberOfTransactionsPerStatus5 unmarshallNbOfTxsPerSts() throws Exception
    {
        JAXBElement<NumberOfTransactionsPerStatus5> pt = unmarshaller.unmarshal (xmlStreamReader, NumberOfTransactionsPerStatus5.class);
        return pt.getValue();
    }
    
    public PaymentTransaction105 unmarshallPmtTxInf() throws Exception
    {
        JAXBElement<PaymentTransaction105> pt = unmarshaller.unmarshal (xmlStreamReader, PaymentTransaction105.class);
        return pt.getValue();
    }
}
