/*
 * Reads one XML element at a time from a shared XMLStreamReader and binds it to a JAXB class. The
 * context is built from CustomerPaymentStatusReportV03, so the unmarshaller also knows the classes
 * that type references. Each method uses the declared-type form of unmarshal, so the element under
 * the reader is mapped to the requested class whatever its tag name. The reader is left just after
 * that element, so callers must move it to the right start element before each call and read
 * elements in document order.
 */
package com.calteto.mmdd.editran.parser.dev19x4.xml_to_plano;

import com.calteto.mmdd.editran.dao.dev19x4.iso20022.CustomerPaymentStatusReportV03;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.NumberOfTransactionsPerStatus3;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.StatusReasonInformation8;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.TransactionGroupStatus3Code;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamReader;

public class UnmarshallerXml {

    private final XMLStreamReader xmlStreamReader;
    private final Unmarshaller unmarshaller;

    public UnmarshallerXml(final XMLStreamReader xmlStreamReader) throws Exception {
        
        this.xmlStreamReader = xmlStreamReader;
        // The context and unmarshaller are created once here and reused by every read on this
        // reader.
        JAXBContext context = JAXBContext.newInstance(CustomerPaymentStatusReportV03.class);
        this.unmarshaller = context.createUnmarshaller();
    }

    public GroupHeader36 unmarshallGrpHdr() throws Exception {
        
        // Requires the reader to sit on a START_ELEMENT; JAXB consumes that whole element and
        // returns its bound value.
        JAXBElement<GroupHeader36> element = this.unmarshaller.unmarshal(this.xmlStreamReader, GroupHeader36.class);
        return element.getValue();
    }
    
    public OriginalGroupInformation20 unmarshallOrgGrpInf() throws Exception {
        
        JAXBElement<OriginalGroupInformation20> element = this.unmarshaller.unmarshal(this.xmlStreamReader, OriginalGroupInformation20.class);
        return element.getValue();
    }
    
    public TransactionGroupStatus3Code unmarshallPmtTpInf() throws Exception {
        
        // Binds the element's text to the TransactionGroupStatus3Code type rather than to a
        // complex element.
        JAXBElement<TransactionGroupStatus3Code> element = this.unmarshaller.unmarshal(this.xmlStreamReader, TransactionGroupStatus3Code.class);
        return element.getValue();
    }
    
    public StatusReasonInformation8 unmarshallStsRsnInf() throws Exception {
        
        JAXBElement<StatusReasonInformation8> element = this.unmarshaller.unmarshal(this.xmlStreamReader, StatusReasonInformation8.class);
        return element.getValue();
    }
    
    public NumberOfTransactionsPerStatus3 unmarshallNbOfTxsPerSts() throws Exception {
        
        JAXBElement<NumberOfTransactionsPerStatus3> element = this.unmarshaller.unmarshal(this.xmlStreamReader, NumberOfTransactionsPerStatus3.class);
        return element.getValue();
    }

    public PaymentTransactionInformation25 unmarshallAcr() throws Exception {
        
        // Binds one PaymentTransactionInformation25 element; repeated calls read successive
        // elements as the caller positions the reader.
        JAXBElement<PaymentTransactionInformation25> element = this.unmarshaller.unmarshal(this.xmlStreamReader, PaymentTransactionInformation25.class);
        return element.getValue();
    }

}
