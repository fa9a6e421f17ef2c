/*
 * Streams a pain.002.001.10 customer payment status report to an OutputStream. StAX writes the
 * envelope and the payment-information wrapper, and JAXB marshals each block as a fragment into
 * the same writer. Callers must follow this order: escribirCabeceraXml, marshallGrpHdr,
 * marshallOrgGrpInf, then for each payment block escribirOrgPmtInf, marshallPmtTxInf per
 * transaction and escribirFinPmtInf, and finally escribirFinXml. The shared XMLStreamWriter holds
 * the open-element state between these calls.
 */
package com.calteto.mmdd.editran.parser.dev34_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.NumberOfTransactionsPerStatus5;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PaymentTransaction105;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.StatusReasonInformation12;
import com.calteto.mmdd.editran.util.config.EscapeAllCharactersHandler;
import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.OutputStream;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

public class MarshallerXml {
	private final static String NAMESPACE_SCHEMA="urn:iso:std:iso:20022:tech:xsd:pain.002.001.10";
	/**
	 * The schemaLocation value is a pair: the namespace URI, a space, then the location of the
	 * schema.
	 */
	private final static String NAMESPACE_LOCATION=NAMESPACE_SCHEMA+
			" https://www.iso20022.org/sites/default/files/documents/messages/pain/schemas/pain.002.001.10.xsd";
	
	private final Marshaller marshaller;
	private final XMLStreamWriter xmlStreamWriter;
	
	public MarshallerXml(OutputStream output) throws Exception {
		xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(output, "UTF-8");
		final JAXBContext jaxbContext = JAXBContext.newInstance("com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022");
		marshaller = jaxbContext.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		// Fragment mode keeps each marshal call from writing its own XML declaration into the
		// middle of the stream.
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
		// Registers the custom escape handler through the JAXB reference implementation's
		// property, which uses the handler's class name as its key.
		marshaller.setProperty(CharacterEscapeHandler.class.getName(), new EscapeAllCharactersHandler());
	}
	
	public void escribirCabeceraXml() throws Exception  {
		//Cabecera XML
		xmlStreamWriter.writeStartDocument("UTF-8", "1.0");
		xmlStreamWriter.setDefaultNamespace(NAMESPACE_SCHEMA);
		// Document and CstmrPmtStsRpt are left open here; escribirFinXml closes them.
		xmlStreamWriter.writeStartElement("", "Document", NAMESPACE_SCHEMA);
		xmlStreamWriter.writeDefaultNamespace(NAMESPACE_SCHEMA);
		xmlStreamWriter.writeNamespace("xsi", XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI);
		xmlStreamWriter.writeAttribute(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "schemaLocation", NAMESPACE_LOCATION);
		xmlStreamWriter.writeStartElement("", "CstmrPmtStsRpt", NAMESPACE_SCHEMA);
	}
	
	public void marshallGrpHdr(final GroupHeader86 grpHdr) throws Exception {
		final JAXBElement<GroupHeader86> je =
				new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "GrpHdr"), GroupHeader86.class, grpHdr);
		marshaller.marshal(je, xmlStreamWriter);
	}
	
	public void marshallOrgGrpInf(final OriginalGroupHeader17 orgGrpInf) throws Exception {
		final JAXBElement<OriginalGroupHeader17> je =
				new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "OrgnlGrpInfAndSts"), OriginalGroupHeader17.class, orgGrpInf);
		marshaller.marshal(je, xmlStreamWriter);
	}

	public void escribirOrgPmtInf(final OriginalPaymentInstruction32 orgPmtInf) throws Exception {
		// Left open so that marshallPmtTxInf can add transactions inside it; escribirFinPmtInf
		// writes the matching end tag.
		xmlStreamWriter.writeStartElement("OrgnlPmtInfAndSts");
		
		xmlStreamWriter.writeStartElement("OrgnlPmtInfId");
		xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlPmtInfId());
		xmlStreamWriter.writeEndElement();
		
		// Optional children are written only when present, in the order the schema sequence
		// expects.
		if (orgPmtInf.getOrgnlNbOfTxs() != null) {
			xmlStreamWriter.writeStartElement("OrgnlNbOfTxs");
			xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlNbOfTxs());
			xmlStreamWriter.writeEndElement();
		}
		
		if (orgPmtInf.getOrgnlCtrlSum() != null) {
			xmlStreamWriter.writeStartElement("OrgnlCtrlSum");
			xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlCtrlSum().toString());
			xmlStreamWriter.writeEndElement();
		}
		
		if (orgPmtInf.getPmtInfSts() != null) {
			xmlStreamWriter.writeStartElement("PmtInfSts");
			xmlStreamWriter.writeCharacters(orgPmtInf.getPmtInfSts());
			xmlStreamWriter.writeEndElement();
		}
		
		if (orgPmtInf.getStsRsnInf() != null) {
			// Each reason and each per-status count is marshalled as its own fragment under the
			// element name the schema uses.
			for (final StatusReasonInformation12 stsRsnInf: orgPmtInf.getStsRsnInf()) {
				final JAXBElement<StatusReasonInformation12> je =
						new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "StsRsnInf"), StatusReasonInformation12.class, stsRsnInf);
				marshaller.marshal(je, xmlStreamWriter);
			}
		}
		
		if (orgPmtInf.getNbOfTxsPerSts() != null) {
			for (final NumberOfTransactionsPerStatus5 nbTx: orgPmtInf.getNbOfTxsPerSts()) {
				final JAXBElement<NumberOfTransactionsPerStatus5> je =
						new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "NbOfTxsPerSts"), NumberOfTransactionsPerStatus5.class, nbTx);
				marshaller.marshal(je, xmlStreamWriter);
			}
		}

	}
	
	
	public void marshallPmtTxInf(PaymentTransaction105 pmtTxInf) throws Exception {
		final JAXBElement<PaymentTransaction105> je =
				new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "TxInfAndSts"), PaymentTransaction105.class, pmtTxInf);
		marshaller.marshal(je, xmlStreamWriter);
	}
	
	public void escribirFinPmtInf() throws Exception {
		// Closes whichever element is innermost, so it must pair with one escribirOrgPmtInf call
		// and be called after that block's transactions.
		xmlStreamWriter.writeEndElement();
	}
	
	public void escribirFinXml() throws Exception {
		try {
			// writeEndDocument closes any elements still open, here CstmrPmtStsRpt and Document.
			// The finally block closes the writer even if the flush fails, and the StAX close
			// leaves the underlying OutputStream for the caller to close.
			xmlStreamWriter.writeEndDocument();
			xmlStreamWriter.flush();
		} finally {
			xmlStreamWriter.close();
		}
	}

	
}
