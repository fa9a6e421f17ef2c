/*
 * Pulls single elements out of a customer credit-transfer initiation XML stream, one at a time, as
 * JAXB objects. All methods share one XMLStreamReader and one Unmarshaller built from a context
 * rooted at CustomerCreditTransferInitiationV03. Each method binds the element at the reader's
 * current position to the requested type and returns only its value. The caller must move the
 * reader to the start of the wanted element before each call, and JAXB then leaves the reader just
 * past that element.
 */
package com.calteto.mmdd.editran.parser.transf34.xml_to_plano;

import com.calteto.mmdd.editran.dao.transf34.iso20022.BranchAndFinancialInstitutionIdentification4;
import com.calteto.mmdd.editran.dao.transf34.iso20022.CashAccount16;
import com.calteto.mmdd.editran.dao.transf34.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.transf34.iso20022.CreditTransferTransactionInformation10;
import com.calteto.mmdd.editran.dao.transf34.iso20022.CustomerCreditTransferInitiationV03;
import com.calteto.mmdd.editran.dao.transf34.iso20022.GroupHeader32;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PartyIdentification32;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentTypeInformation19;

import java.io.UnsupportedEncodingException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.util.ValidationEventCollector;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLStreamReader;

public class UnmarshallerXml {

    private final XMLStreamReader xmlStreamReader;
    private final Unmarshaller unmarshaller;
    /**
     * Installed as the event handler, this collector records each validation problem and lets
     * unmarshalling go on, so bad content does not abort a call.
     */
    ValidationEventCollector vec = new ValidationEventCollector();
    JAXBIntrospector jaxbIntrospector;

    public UnmarshallerXml(XMLStreamReader xmlStreamReader) throws Exception {
        this.xmlStreamReader = xmlStreamReader;

        // Types reachable from the root class, such as GroupHeader32 and CashAccount16, are bound
        // through this one context.
        JAXBContext ucontext = JAXBContext.newInstance(CustomerCreditTransferInitiationV03.class);
        unmarshaller = ucontext.createUnmarshaller();
        jaxbIntrospector = ucontext.createJAXBIntrospector();
        // The handler must be set before any unmarshal call, or events go to the default handler
        // instead of being collected.
        unmarshaller.setEventHandler(vec);
    }

    public GroupHeader32 unmarshallGrpHdr() throws Exception {
        // With a declared type, JAXB binds whatever element starts at the reader's position,
        // whatever its tag name, and the JAXBElement wrapper with that name is dropped here.
        JAXBElement<GroupHeader32> pt = unmarshaller.unmarshal(xmlStreamReader, GroupHeader32.class);
        return pt.getValue();
    }

    public CreditTransferTransactionInformation10 unmarshallcredit() throws JAXBException, UnsupportedEncodingException {
        JAXBElement<CreditTransferTransactionInformation10> pt = unmarshaller.unmarshal(xmlStreamReader, CreditTransferTransactionInformation10.class);
        
        return pt.getValue();
    }

    public PaymentTypeInformation19 unmarshallPmtTpInf() throws Exception {
        JAXBElement<PaymentTypeInformation19> pt = unmarshaller.unmarshal(xmlStreamReader, PaymentTypeInformation19.class);
        return pt.getValue();
    }

    public javax.xml.datatype.XMLGregorianCalendar unmarshallCalendar() throws Exception {
        // The element's text, for example a creation date-time, is parsed into a calendar value.
        JAXBElement<XMLGregorianCalendar> pt = unmarshaller.unmarshal(xmlStreamReader, XMLGregorianCalendar.class);
        return pt.getValue();
    }
    
    public PartyIdentification32 unmarshallPrtyId() throws Exception {
        JAXBElement<PartyIdentification32> pt = unmarshaller.unmarshal(xmlStreamReader, PartyIdentification32.class);
        return pt.getValue();
    }
    
    public CashAccount16 unmarshallAccount() throws Exception {
        JAXBElement<CashAccount16> pt = unmarshaller.unmarshal(xmlStreamReader, CashAccount16.class);
        return pt.getValue();
    }

    public BranchAndFinancialInstitutionIdentification4 unmarshallBrAndFinInstId() throws Exception {
        JAXBElement<BranchAndFinancialInstitutionIdentification4> pt = unmarshaller.unmarshal(xmlStreamReader, BranchAndFinancialInstitutionIdentification4.class);
        return pt.getValue();
    }
    
    public ChargeBearerType1Code unmarshallChrgBrTpCd() throws Exception {
        // The element's text is mapped to one of the enum's constants.
        JAXBElement<ChargeBearerType1Code> pt = unmarshaller.unmarshal(xmlStreamReader, ChargeBearerType1Code.class);
        return pt.getValue();
    }

}
