/*
 * Reads an ISO 20022 direct debit initiation XML one element at a time and binds each element to
 * its JAXB type. Every method shares one XMLStreamReader and one Unmarshaller. Each call consumes
 * the element at the reader's current position and leaves the reader just past that element's end
 * tag. The caller must therefore move the reader onto the right start element and call the
 * matching method in document order.
 */
package com.calteto.mmdd.editran.parser.pres19x4.xml_to_plano;

import com.calteto.mmdd.editran.dao.pres19x4.iso20022.BranchAndFinancialInstitutionIdentification4;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.CashAccount16;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.CustomerDirectDebitInitiationV02;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.DirectDebitTransactionInformation9;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.GroupHeader39;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PartyIdentification32;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PaymentTypeInformation20;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLStreamReader;

public class UnmarshallerXml {

    /**
     * Owned by the caller, who advances it between calls to skip wrapper tags and pick the next
     * element.
     */
    private final XMLStreamReader xmlStreamReader;
    private final Unmarshaller unmarshaller;

    public UnmarshallerXml(XMLStreamReader xmlStreamReader) throws Exception {
        this.xmlStreamReader = xmlStreamReader;
        // The context is built only from the root message class; JAXB also registers the classes
        // reachable from it, which makes the nested types below bindable.
        JAXBContext ucontext = JAXBContext.newInstance(CustomerDirectDebitInitiationV02.class);
        unmarshaller = ucontext.createUnmarshaller();
    }
    
    public GroupHeader39 unmarshallGrpHeader() throws Exception {
        // Passing a declared type binds whatever element the reader is on as that type, without
        // checking its tag name; getValue drops the element-name wrapper.
        JAXBElement<GroupHeader39> pt = unmarshaller.unmarshal(xmlStreamReader, GroupHeader39.class);
        return pt.getValue();
    }
    
    public PaymentTypeInformation20 unmarshallPmtTpInf() throws Exception {
        JAXBElement<PaymentTypeInformation20> pt = unmarshaller.unmarshal(xmlStreamReader, PaymentTypeInformation20.class);
        return pt.getValue();
    }
    
    /**
     * Binds the text of a single date element, such as a collection date, rather than a structured
     * block.
     */
    public XMLGregorianCalendar unmarshallCalendar() throws Exception {
        JAXBElement<XMLGregorianCalendar> pt = unmarshaller.unmarshal(xmlStreamReader, XMLGregorianCalendar.class);
        return pt.getValue();
    }
    
    public PartyIdentification32 unmarshallCdtr() throws Exception {
        JAXBElement<PartyIdentification32> pt = unmarshaller.unmarshal(xmlStreamReader, PartyIdentification32.class);
        return pt.getValue();
    }
    
    public CashAccount16 unmarshallAccount() throws Exception {
        JAXBElement<CashAccount16> pt = unmarshaller.unmarshal(xmlStreamReader, CashAccount16.class);
        return pt.getValue();
    }
    
    public BranchAndFinancialInstitutionIdentification4 unmarshallAgt() throws Exception {
        JAXBElement<BranchAndFinancialInstitutionIdentification4> pt = unmarshaller.unmarshal(xmlStreamReader, BranchAndFinancialInstitutionIdentification4.class);
        return pt.getValue();
    }
    
    public ChargeBearerType1Code unmarshallChrgBr() throws Exception {
        JAXBElement<ChargeBearerType1Code> pt = unmarshaller.unmarshal(xmlStreamReader, ChargeBearerType1Code.class);
        return pt.getValue();
    }
    
    /**
     * Binds one transaction per call, so the caller repeats it for each repeated transaction
     * element.
     */
    public DirectDebitTransactionInformation9 unmarshallDeudores() throws Exception {
        JAXBElement<DirectDebitTransactionInformation9> pt = unmarshaller.unmarshal(xmlStreamReader, DirectDebitTransactionInformation9.class);
        return pt.getValue();
    }

}
