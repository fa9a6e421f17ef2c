package com.calteto.mmdd.editran.parser.transf34_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.BranchAndFinancialInstitutionIdentification6;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CashAccount38;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CreditTransferTransaction34;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CustomerCreditTransferInitiationV09;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.DateAndDateTime2Choice;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.GroupHeader85;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PartyIdentification135;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentTypeInformation26;

import java.io.UnsupportedEncodingException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.util.ValidationEventCollector;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLStreamReader;

/**
 * The Class UnmarshallerXml.
 */
public class UnmarshallerXml {

	/** The xml stream reader. */
	private final XMLStreamReader xmlStreamReader;
	
	/** The unmarshaller. */
	private final Unmarshaller unmarshaller;
	
	/** The vec. */
	ValidationEventCollector vec = new ValidationEventCollector();
	
	/** The jaxb introspector. */
	JAXBIntrospector jaxbIntrospector;
	
	/**
	 * Instantiates a new unmarshaller xml.
	 * 
	 * @param xmlStreamReader the xml stream reader
	 * @throws Exception the exception
	 */
	public UnmarshallerXml(XMLStreamReader xmlStreamReader) throws Exception {

		this.xmlStreamReader = xmlStreamReader;

		// The context is built from the root message type only. JAXB also binds every class that
		// type reaches, so the fragment types used below resolve without listing them here.
		JAXBContext ucontext = JAXBContext.newInstance(CustomerCreditTransferInitiationV09.class);
        unmarshaller = ucontext.createUnmarshaller();
        jaxbIntrospector = ucontext.createJAXBIntrospector();
        // The collector records every validation event. It lets unmarshalling go on after warnings
        // and errors and stops only on fatal ones. Events from all calls on this instance build up
        // in the same collector.
        unmarshaller.setEventHandler(vec);
}

	/**
	 * Unmarshall grp hdr.
	 * 
	 * @return the group header 85
	 * @throws Exception the exception
	 */
	public GroupHeader85 unmarshallGrpHdr() throws Exception {
		// Unmarshalling by declared type reads whatever element the reader is positioned on,
		// whatever its name. The reader must be on that element's START_ELEMENT, and it ends up
		// just past the matching end tag. Because every method shares one reader, callers must
		// call them in document order.
		JAXBElement<com.calteto.mmdd.editran.dao.transf34_R23.iso20022.GroupHeader85> pt = 
			unmarshaller.unmarshal(xmlStreamReader, com.calteto.mmdd.editran.dao.transf34_R23.iso20022.GroupHeader85.class);
		return (pt.getValue());
	}

	/**
	 * Unmarshall credit.
	 * 
	 * @return the credit transfer transaction 34
	 * @throws JAXBException the JAXB exception
	 * @throws UnsupportedEncodingException the unsupported encoding exception
	 */
	public CreditTransferTransaction34 unmarshallcredit() throws JAXBException, UnsupportedEncodingException {
		
		// Same cursor rule as the other methods. The reader moves past one transaction element, so
		// calling this repeatedly walks consecutive transactions.
		JAXBElement<com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CreditTransferTransaction34> pt = 
			unmarshaller.unmarshal(xmlStreamReader, com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CreditTransferTransaction34.class);
		return pt.getValue();
	}

	/**
	 * Unmarshall pmt tp inf.
	 * 
	 * @return the payment type information 26
	 * @throws Exception the exception
	 */
	public PaymentTypeInformation26 unmarshallPmtTpInf() throws Exception {
		JAXBElement<com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentTypeInformation26> pt = 
			unmarshaller.unmarshal(xmlStreamReader, com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentTypeInformation26.class);
		return (pt.getValue());
	}

	/**
	 * Unmarshall calendar.
	 * 
	 * @return the XML gregorian calendar
	 * @throws Exception the exception
	 */
	public XMLGregorianCalendar unmarshallCalendar() throws Exception {
		// Binds a bare date or date-time element to the calendar type. No generated wrapper class
		// is needed for it.
		JAXBElement<javax.xml.datatype.XMLGregorianCalendar> pt = 
			unmarshaller.unmarshal(xmlStreamReader, javax.xml.datatype.XMLGregorianCalendar.class);
		return (pt.getValue());
	}

	/**
	 * Unmarshall calendar DD to ch.
	 * 
	 * @return the date and date time 2 choice
	 * @throws Exception the exception
	 */
	public DateAndDateTime2Choice unmarshallCalendarDDToCh() throws Exception {
		JAXBElement<com.calteto.mmdd.editran.dao.transf34_R23.iso20022.DateAndDateTime2Choice> pt = 
			unmarshaller.unmarshal(xmlStreamReader, com.calteto.mmdd.editran.dao.transf34_R23.iso20022.DateAndDateTime2Choice.class);
		return (pt.getValue());
	}

	/**
	 * Unmarshall prty id.
	 * 
	 * @return the party identification 135
	 * @throws Exception the exception
	 */
	public PartyIdentification135 unmarshallPrtyId() throws Exception {
		JAXBElement<com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PartyIdentification135> pt = 
			unmarshaller.unmarshal(xmlStreamReader, com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PartyIdentification135.class);
		return (pt.getValue());
	}

	/**
	 * Unmarshall account.
	 * 
	 * @return the cash account 38
	 * @throws Exception the exception
	 */
	public CashAccount38 unmarshallAccount() throws Exception {
		JAXBElement<com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CashAccount38> pt = 
			unmarshaller.unmarshal(xmlStreamReader, com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CashAccount38.class);
		return (pt.getValue());
	}

	/**
	 * Unmarshall br and fin inst id.
	 * 
	 * @return the branch and financial institution identification 6
	 * @throws Exception the exception
	 */
	public BranchAndFinancialInstitutionIdentification6 unmarshallBrAndFinInstId() throws Exception {
		JAXBElement<com.calteto.mmdd.editran.dao.transf34_R23.iso20022.BranchAndFinancialInstitutionIdentification6> pt = 
			unmarshaller.unmarshal(xmlStreamReader, com.calteto.mmdd.editran.dao.transf34_R23.iso20022.BranchAndFinancialInstitutionIdentification6.class);
		return (pt.getValue());
	}

	/**
	 * Unmarshall chrg br tp cd.
	 * 
	 * @return the charge bearer type 1 code
	 * @throws Exception the exception
	 */
	public ChargeBearerType1Code unmarshallChrgBrTpCd() throws Exception {
		// The enum value comes from the element's text. Text that matches no constant is reported
		// to the collector and does not throw.
		JAXBElement<com.calteto.mmdd.editran.dao.transf34_R23.iso20022.ChargeBearerType1Code> pt = 
			unmarshaller.unmarshal(xmlStreamReader, com.calteto.mmdd.editran.dao.transf34_R23.iso20022.ChargeBearerType1Code.class);
		return (pt.getValue());
	}

}
