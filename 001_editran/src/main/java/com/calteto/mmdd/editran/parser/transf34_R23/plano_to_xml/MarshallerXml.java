/*
 * Streams a pain.001.001.09 customer credit transfer XML document to an output stream by mixing
 * hand-written StAX elements with JAXB fragments marshalled onto the same XMLStreamWriter. The
 * writer and the marshaller hold all state between calls, so element nesting depends on call
 * order. Call escribirCabeceraXml, then marshallGrpHdr. For each payment block, call
 * escribirPmtInf, then marshallCdtTrfTxInf once per transaction, then escribirFinPmtInf. Finish
 * with escribirFinXml, which ends and closes the writer, so each instance produces one document.
 */
package com.calteto.mmdd.editran.parser.transf34_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.BranchAndFinancialInstitutionIdentification6;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CashAccount38;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CreditTransferTransaction34;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.DateAndDateTime2Choice;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.GroupHeader85;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PartyIdentification135;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentInstruction30;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentTypeInformation26;
import com.calteto.mmdd.editran.util.config.EscapeAllCharactersHandler;
import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

public class MarshallerXml {

	/**
	 * Namespace URI that every element is written under, both by StAX and by the JAXBElement
	 * QNames.
	 */
	private static final String NAMESPACE_SCHEMA = "urn:iso:std:iso:20022:tech:xsd:pain.001.001.09";
	/**
	 * xsi:schemaLocation needs a namespace URI and a location separated by a space, so the two are
	 * joined with one space.
	 */
	private static final String NAMESPACE_LOCATION = NAMESPACE_SCHEMA + " https://www.iso20022.org/sites/default/files/documents/messages/pain/schemas/pain.001.001.09.xsd";
			
	/**
	 * StAX calls and JAXB marshal calls write to this writer in turn, so text from both is
	 * interleaved in the order the methods are called.
	 */
	private final XMLStreamWriter xmlStreamWriter;
	private final Marshaller marshaller;

	public MarshallerXml(OutputStream output) throws Exception {
		xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(output, "UTF-8");

		// The context is built from the generated package by name, so that package must provide an
		// ObjectFactory or jaxb.index for JAXB to find its classes.
		JAXBContext jaxbContext = JAXBContext.newInstance("com.calteto.mmdd.editran.dao.transf34_R23.iso20022");
	    marshaller = jaxbContext.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		// Fragment mode stops the marshaller from writing its own start and end document events,
		// so each element can be nested inside the elements already opened on the writer.
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
		// This property is keyed by the reference implementation's CharacterEscapeHandler class
		// name and installs the project handler for escaping text.
		marshaller.setProperty(CharacterEscapeHandler.class.getName(), new EscapeAllCharactersHandler());
	}
	
	/**
	 * Writes the prolog, opens Document and CstmrCdtTrfInitn, and leaves both open for later
	 * calls.
	 */
	public void escribirCabeceraXml() throws Exception {
		xmlStreamWriter.writeStartDocument("UTF-8", "1.0");
		// This only binds the default namespace in the writer's context. The writeDefaultNamespace
		// call below is what emits the xmlns attribute.
		xmlStreamWriter.setDefaultNamespace(NAMESPACE_SCHEMA);
		
		//Document
		xmlStreamWriter.writeStartElement("", "Document", NAMESPACE_SCHEMA);
		xmlStreamWriter.writeDefaultNamespace(NAMESPACE_SCHEMA);
		xmlStreamWriter.writeNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		xmlStreamWriter.writeAttribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", NAMESPACE_LOCATION);
		
		//CustomerCreditTransferInitiation
		xmlStreamWriter.writeStartElement("", "CstmrCdtTrfInitn", NAMESPACE_SCHEMA);		
	}
	
	/**
	 * GroupHeader85 is not a root element, so it is wrapped in a JAXBElement with an explicit
	 * QName. Every other JAXB call in this class does the same.
	 */
	public void marshallGrpHdr(GroupHeader85 grpHdr) throws Exception {
		JAXBElement<GroupHeader85> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "GrpHdr"), 
				GroupHeader85.class, grpHdr);
        marshaller.marshal(je, xmlStreamWriter);
	}
	
	/**
	 * Opens PmtInf and writes its children in the fixed order of the blocks below, which the
	 * output follows. PmtInf is left open so transactions can be added; escribirFinPmtInf closes
	 * it.
	 */
	public void escribirPmtInf (PaymentInstruction30 pmtInf) throws Exception {
		xmlStreamWriter.writeStartElement("PmtInf");
		
		xmlStreamWriter.writeStartElement("PmtInfId");
		// PmtInfId and PmtMtd are written with no null check, so both must be set; a null
		// getPmtMtd() would throw a NullPointerException.
		xmlStreamWriter.writeCharacters(pmtInf.getPmtInfId());
		xmlStreamWriter.writeEndElement();
		
		xmlStreamWriter.writeStartElement("PmtMtd");
		// value() returns the enum's XML code, not its Java constant name.
		xmlStreamWriter.writeCharacters(pmtInf.getPmtMtd().value());
		xmlStreamWriter.writeEndElement();
		
		if (pmtInf.getBtchBookg() != null ) {
			xmlStreamWriter.writeStartElement("BtchBookg");
			// Boolean.toString gives "true" or "false", the lexical form of xs:boolean.
			xmlStreamWriter.writeCharacters(pmtInf.getBtchBookg().toString());
			xmlStreamWriter.writeEndElement();
		}
		
		if (pmtInf.getNbOfTxs() != null ) {
			xmlStreamWriter.writeStartElement("NbOfTxs");
			xmlStreamWriter.writeCharacters(pmtInf.getNbOfTxs());
			xmlStreamWriter.writeEndElement();
		}
		
		if (pmtInf.getCtrlSum() != null ) {
			xmlStreamWriter.writeStartElement("CtrlSum");
			xmlStreamWriter.writeCharacters(pmtInf.getCtrlSum().toString());
			xmlStreamWriter.writeEndElement();
		}
		
		if (pmtInf.getPmtTpInf() != null ) {
			JAXBElement<PaymentTypeInformation26> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "PmtTpInf"), 
					PaymentTypeInformation26.class, pmtInf.getPmtTpInf());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		if (pmtInf.getReqdExctnDt() != null ) {
			JAXBElement<DateAndDateTime2Choice> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "ReqdExctnDt"), 
					DateAndDateTime2Choice.class, pmtInf.getReqdExctnDt());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		if (pmtInf.getPoolgAdjstmntDt() != null ) {
			// The date goes through JAXB, so the calendar is written in its XML lexical form
			// instead of by hand.
			JAXBElement<XMLGregorianCalendar> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "PoolgAdjstmntDt"), 
					XMLGregorianCalendar.class, pmtInf.getPoolgAdjstmntDt());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		if (pmtInf.getDbtr() != null ) {
			JAXBElement<PartyIdentification135> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "Dbtr"), 
					PartyIdentification135.class, pmtInf.getDbtr());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		if (pmtInf.getDbtrAcct() != null ) {
			JAXBElement<CashAccount38> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "DbtrAcct"), 
					CashAccount38.class, pmtInf.getDbtrAcct());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		if (pmtInf.getDbtrAgt() != null ) {
			JAXBElement<BranchAndFinancialInstitutionIdentification6> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "DbtrAgt"), 
					BranchAndFinancialInstitutionIdentification6.class, pmtInf.getDbtrAgt());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		if (pmtInf.getDbtrAgtAcct() != null ) {
			JAXBElement<CashAccount38> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "DbtrAgtAcct"), 
					CashAccount38.class, pmtInf.getDbtrAgtAcct());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		if (pmtInf.getUltmtDbtr() != null ) {
			JAXBElement<PartyIdentification135> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "UltmtDbtr"), 
					PartyIdentification135.class, pmtInf.getUltmtDbtr());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		if (pmtInf.getChrgBr() != null ) {
			JAXBElement<ChargeBearerType1Code> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "ChrgBr"), 
					ChargeBearerType1Code.class, pmtInf.getChrgBr());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		if (pmtInf.getChrgsAcct() != null ) {
			JAXBElement<CashAccount38> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "ChrgsAcct"), 
					CashAccount38.class, pmtInf.getChrgsAcct());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		if (pmtInf.getChrgsAcctAgt() != null ) {
			JAXBElement<BranchAndFinancialInstitutionIdentification6> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "ChrgsAcctAgt"), 
					BranchAndFinancialInstitutionIdentification6.class, pmtInf.getChrgsAcctAgt());
			marshaller.marshal(je, xmlStreamWriter);
		}
	}
	
	/**
	 * Each call appends one CdtTrfTxInf to the element that is currently open, which should be the
	 * PmtInf from escribirPmtInf.
	 */
	public void marshallCdtTrfTxInf(CreditTransferTransaction34 credit) throws Exception {
		JAXBElement<CreditTransferTransaction34> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "CdtTrfTxInf"), 
				CreditTransferTransaction34.class, credit);
        marshaller.marshal(je, xmlStreamWriter);
	}
	
	/**
	 * writeEndDocument closes any elements still open, here CstmrCdtTrfInitn and Document. The
	 * finally block closes the writer even if writing fails, but the caller still owns the
	 * OutputStream.
	 */
	public void escribirFinXml() throws Exception {
		try {
			xmlStreamWriter.writeEndDocument();
			xmlStreamWriter.flush();
		} finally {
			xmlStreamWriter.close();
		}
	}

	/**
	 * Closes the most recently opened element, which is PmtInf only when it is called after that
	 * block's transactions.
	 */
	public void escribirFinPmtInf() throws Exception {
		xmlStreamWriter.writeEndElement();
	}
}
