/*
 * Streams a pain.001.001.03 XML document to an output stream. Hand-written StAX elements are mixed
 * with JAXB fragments marshalled into the same XMLStreamWriter. Callers must follow this order:
 * escribirCabeceraXml; marshallGrpHdr; then, per payment group, escribirPmtInf, one
 * marshallCdtTrfTxInf per transaction, and escribirFinPmtInf; and finally escribirFinXml. Elements
 * are opened in one call and closed in a later one, so skipping or reordering calls produces
 * unbalanced or schema-invalid XML.
 */
package com.calteto.mmdd.editran.parser.transf34.plano_to_xml;

import com.calteto.mmdd.editran.dao.transf34.iso20022.BranchAndFinancialInstitutionIdentification4;
import com.calteto.mmdd.editran.dao.transf34.iso20022.CashAccount16;
import com.calteto.mmdd.editran.dao.transf34.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.transf34.iso20022.CreditTransferTransactionInformation10;
import com.calteto.mmdd.editran.dao.transf34.iso20022.GroupHeader32;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PartyIdentification32;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentInstructionInformation3;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentTypeInformation19;
import com.calteto.mmdd.editran.util.config.EscapeAllCharactersHandler;
import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.OutputStream;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

public class MarshallerXml {
	
	private static final String NAMESPACE_SCHEMA = "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03";
	/**
	 * xsi:schemaLocation takes a namespace and a location separated by a space.
	 */
	private static final String NAMESPACE_LOCATION = NAMESPACE_SCHEMA + " " + "https://www.iso20022.org/sites/default/files/documents/messages/pain/schemas/pain.001.001.03.xsd";
	
	/**
	 * The writer and marshaller write to the same output, so fragments appear in exactly the order
	 * the methods are called.
	 */
	private final XMLStreamWriter xmlStreamWriter;
	private final Marshaller marshaller;

	public MarshallerXml(OutputStream output) throws Exception {
		this.xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(output, "UTF-8");
		JAXBContext jaxbContext = JAXBContext.newInstance("com.calteto.mmdd.editran.dao.transf34.iso20022");
		this.marshaller = jaxbContext.createMarshaller();
		this.marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		// Fragment mode stops each marshal call from writing its own XML declaration into the
		// middle of the stream.
		this.marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
		// Registers EscapeAllCharactersHandler under the JAXB reference implementation's
		// escape-handler property name.
		this.marshaller.setProperty(CharacterEscapeHandler.class.getName(), new EscapeAllCharactersHandler());
	}
	
	public void marshallGrpHdr(GroupHeader32 grpHdr) throws Exception {
		// The JAXBElement supplies the element name and namespace, so the header is written as
		// GrpHdr.
		JAXBElement<GroupHeader32> je = new JAXBElement<GroupHeader32>(new QName(NAMESPACE_SCHEMA, "GrpHdr"), GroupHeader32.class, grpHdr);
		marshaller.marshal(je, xmlStreamWriter);
	}

	public void escribirCabeceraXml() throws Exception {
		xmlStreamWriter.writeStartDocument("UTF-8", "1.0");
		// Binding the default namespace lets the later unprefixed writeStartElement calls, such as
		// PmtInf, resolve to the pain.001 namespace.
		xmlStreamWriter.setDefaultNamespace(NAMESPACE_SCHEMA);
		xmlStreamWriter.writeStartElement("", "Document", NAMESPACE_SCHEMA);
		// The binding above alone writes no attribute; this emits the xmlns declaration on
		// Document.
		xmlStreamWriter.writeDefaultNamespace(NAMESPACE_SCHEMA);
		xmlStreamWriter.writeNamespace("xsi", XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI);
		xmlStreamWriter.writeAttribute(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "schemaLocation", NAMESPACE_LOCATION);
		// CstmrCdtTrfInitn and Document stay open until escribirFinXml.
		xmlStreamWriter.writeStartElement("", "CstmrCdtTrfInitn", NAMESPACE_SCHEMA);
	}

	public void escribirPmtInf(PaymentInstructionInformation3 pmtInf) throws Exception {
		// PmtInf stays open after this method, so the transactions marshalled afterwards become
		// its children until escribirFinPmtInf closes it.
		xmlStreamWriter.writeStartElement("PmtInf");
		
		xmlStreamWriter.writeStartElement("PmtInfId");
		xmlStreamWriter.writeCharacters(pmtInf.getPmtInfId());
		xmlStreamWriter.writeEndElement();

		xmlStreamWriter.writeStartElement("PmtMtd");
		xmlStreamWriter.writeCharacters(pmtInf.getPmtMtd().value());
		xmlStreamWriter.writeEndElement();

		// Optional fields are skipped when null, for example BtchBookg when the batch-booking
		// value was neither 0 nor 1.
		if (pmtInf.isBtchBookg() != null) {
			xmlStreamWriter.writeStartElement("BtchBookg");
			xmlStreamWriter.writeCharacters(pmtInf.isBtchBookg().toString());
			xmlStreamWriter.writeEndElement();
		}

		if (pmtInf.getNbOfTxs() != null) {
			xmlStreamWriter.writeStartElement("NbOfTxs");
			xmlStreamWriter.writeCharacters(pmtInf.getNbOfTxs());
			xmlStreamWriter.writeEndElement();
		}

		if (pmtInf.getCtrlSum() != null) {
			xmlStreamWriter.writeStartElement("CtrlSum");
			xmlStreamWriter.writeCharacters(pmtInf.getCtrlSum().toString());
			xmlStreamWriter.writeEndElement();
		}
		
		// The write order follows the schema's PmtInf sequence. A new element must be inserted at
		// its schema position, and CdtTrfTxInf must come after all of these.
		if (pmtInf.getPmtTpInf() != null) {
			JAXBElement<PaymentTypeInformation19> je = new JAXBElement<PaymentTypeInformation19>(new QName(NAMESPACE_SCHEMA, "PmtTpInf"), PaymentTypeInformation19.class, pmtInf.getPmtTpInf());
			marshaller.marshal(je, xmlStreamWriter);
		}

		if (pmtInf.getReqdExctnDt() != null) {
			// Dates go through JAXB so the calendar gets the binding's date formatting.
			JAXBElement<XMLGregorianCalendar> je = new JAXBElement<XMLGregorianCalendar>(new QName(NAMESPACE_SCHEMA, "ReqdExctnDt"), XMLGregorianCalendar.class, pmtInf.getReqdExctnDt());
			marshaller.marshal(je, xmlStreamWriter);
		}

		if (pmtInf.getPoolgAdjstmntDt() != null) {
			JAXBElement<XMLGregorianCalendar> je = new JAXBElement<XMLGregorianCalendar>(new QName(NAMESPACE_SCHEMA, "PoolgAdjstmntDt"), XMLGregorianCalendar.class, pmtInf.getPoolgAdjstmntDt());
			marshaller.marshal(je, xmlStreamWriter);
		}

		if (pmtInf.getDbtr() != null) {
			JAXBElement<PartyIdentification32> je = new JAXBElement<PartyIdentification32>(new QName(NAMESPACE_SCHEMA, "Dbtr"), PartyIdentification32.class, pmtInf.getDbtr());
			marshaller.marshal(je, xmlStreamWriter);
		}

		if (pmtInf.getDbtrAcct() != null) {
			JAXBElement<CashAccount16> je = new JAXBElement<CashAccount16>(new QName(NAMESPACE_SCHEMA, "DbtrAcct"), CashAccount16.class, pmtInf.getDbtrAcct());
			marshaller.marshal(je, xmlStreamWriter);
		}

		if (pmtInf.getDbtrAgt() != null) {
			JAXBElement<BranchAndFinancialInstitutionIdentification4> je = new JAXBElement<BranchAndFinancialInstitutionIdentification4>(new QName(NAMESPACE_SCHEMA, "DbtrAgt"), BranchAndFinancialInstitutionIdentification4.class, pmtInf.getDbtrAgt());
			marshaller.marshal(je, xmlStreamWriter);
		}

		if (pmtInf.getDbtrAgtAcct() != null) {
			JAXBElement<CashAccount16> je = new JAXBElement<CashAccount16>(new QName(NAMESPACE_SCHEMA, "DbtrAgtAcct"), CashAccount16.class, pmtInf.getDbtrAgtAcct());
			marshaller.marshal(je, xmlStreamWriter);
		}

		if (pmtInf.getUltmtDbtr() != null) {
			JAXBElement<PartyIdentification32> je = new JAXBElement<PartyIdentification32>(new QName(NAMESPACE_SCHEMA, "UltmtDbtr"), PartyIdentification32.class, pmtInf.getUltmtDbtr());
			marshaller.marshal(je, xmlStreamWriter);
		}

		if (pmtInf.getChrgBr() != null) {
			JAXBElement<ChargeBearerType1Code> je = new JAXBElement<ChargeBearerType1Code>(new QName(NAMESPACE_SCHEMA, "ChrgBr"), ChargeBearerType1Code.class, pmtInf.getChrgBr());
			marshaller.marshal(je, xmlStreamWriter);
		}

		if (pmtInf.getChrgsAcct() != null) {
			JAXBElement<CashAccount16> je = new JAXBElement<CashAccount16>(new QName(NAMESPACE_SCHEMA, "ChrgsAcct"), CashAccount16.class, pmtInf.getChrgsAcct());
			marshaller.marshal(je, xmlStreamWriter);
		}

		if (pmtInf.getChrgsAcctAgt() != null) {
			JAXBElement<BranchAndFinancialInstitutionIdentification4> je = new JAXBElement<BranchAndFinancialInstitutionIdentification4>(new QName(NAMESPACE_SCHEMA, "ChrgsAcctAgt"), BranchAndFinancialInstitutionIdentification4.class, pmtInf.getChrgsAcctAgt());
			marshaller.marshal(je, xmlStreamWriter);
		}

	}

	
	
	/**
	 * Call once per transaction, between escribirPmtInf and escribirFinPmtInf.
	 */
	public void marshallCdtTrfTxInf(CreditTransferTransactionInformation10 credit) throws Exception {
		JAXBElement<CreditTransferTransactionInformation10> je = new JAXBElement<CreditTransferTransactionInformation10>(new QName(NAMESPACE_SCHEMA, "CdtTrfTxInf"), CreditTransferTransactionInformation10.class, credit);
		marshaller.marshal(je, xmlStreamWriter);
	}

	public void escribirFinXml() throws Exception {
		try {
			// writeEndDocument closes every element still open, here CstmrCdtTrfInitn and
			// Document.
			xmlStreamWriter.writeEndDocument();
			xmlStreamWriter.flush();
		} finally {
			// The writer is closed even if ending the document fails. Per the StAX contract, this
			// does not close the underlying OutputStream, which stays with the caller.
			xmlStreamWriter.close();
		}
	}
	
	public void escribirFinPmtInf() throws Exception {
		// Closes only the innermost open element. Call it exactly once per escribirPmtInf, after
		// that group's transactions.
		xmlStreamWriter.writeEndElement();	// PmtInf
	}
}
