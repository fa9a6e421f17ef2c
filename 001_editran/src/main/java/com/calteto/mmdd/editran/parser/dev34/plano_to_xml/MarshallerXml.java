/*
 * Writes a pain.002.001.03 customer payment status report to an output stream. It mixes elements
 * written by hand through StAX with JAXB-marshalled fragments, and both go through one shared
 * XMLStreamWriter, so the order of calls fixes the element order. The expected order is
 * escribirCabeceraXml, marshallGrpHdr, marshallOrgGrpInf, then for each payment block
 * escribirOrgPmtInf, any number of marshallPmtTxInf calls and escribirFinPmtInf, and finally
 * escribirFinXml.
 */
package com.calteto.mmdd.editran.parser.dev34.plano_to_xml;

import com.calteto.mmdd.editran.dao.dev34.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.dev34.iso20022.NumberOfTransactionsPerStatus3;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.dev34.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.dev34.iso20022.StatusReasonInformation8;
import com.calteto.mmdd.editran.util.config.EscapeAllCharactersHandler;
import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

public class MarshallerXml {

	private static final String NAMESPACE_SCHEMA = "urn:iso:std:iso:20022:tech:xsd:pain.002.001.03";
	private static final String NAMESPACE_LOCATION = "urn:iso:std:iso:20022:tech:xsd:pain.002.001.03 https://www.iso20022.org/sites/default/files/documents/messages/pain/schemas/pain.002.001.03.xsd";
	/**
	 * Shared by every method: hand-written tags and marshalled fragments both land on this one
	 * writer, in call order.
	 */
	private final XMLStreamWriter xmlStreamWriter;
	private final Marshaller marshaller;

	/**
	 * Nothing is written here; the constructor only builds the writer and a marshaller for the ISO
	 * 20022 DAO package.
	 */
	public MarshallerXml(OutputStream output) throws Exception {
		// Gestor de Escritura de XML
		xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(output, "UTF-8");

		// Contexto JAXB para el paquete de clases de DAO de ISO20022
		JAXBContext jaxbContext = JAXBContext.newInstance("com.calteto.mmdd.editran.dao.dev34.iso20022");

		// Instancia de JAXB para escribir en XML
		marshaller = jaxbContext.createMarshaller();

		// Propiedades de Configuración
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		// Fragment mode keeps the marshaller from emitting its own XML declaration and document
		// events. This lets each marshalled element nest inside the elements already opened on the
		// shared writer.
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
		// This property key is read by the JAXB reference implementation, so character escaping
		// during marshalling is handed to the custom handler.
		marshaller.setProperty(CharacterEscapeHandler.class.getName(), new EscapeAllCharactersHandler());
	}

	/**
	 * Método para escribir en el archivo de salida la cabecera de los datos xml.
	 *
	 * @throws Exception
	 */
	public void escribirCabeceraXml() throws Exception {

		xmlStreamWriter.writeStartDocument("UTF-8", "1.0");

		xmlStreamWriter.setDefaultNamespace(NAMESPACE_SCHEMA);

		xmlStreamWriter.writeStartElement("", "Document", NAMESPACE_SCHEMA);

		xmlStreamWriter.writeDefaultNamespace(NAMESPACE_SCHEMA);

		xmlStreamWriter.writeNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

		xmlStreamWriter.writeAttribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation",
				NAMESPACE_LOCATION);

		// Document and CstmrPmtStsRpt stay open after this method. They are closed only by
		// writeEndDocument in escribirFinXml.
		xmlStreamWriter.writeStartElement("", "CstmrPmtStsRpt", NAMESPACE_SCHEMA);

	}

	/**
	 * Método para escribir en un archivo de salida la información del elemento
	 * GrpHdr.
	 *
	 * @param grpHdr
	 * @throws Exception
	 */
	public void marshallGrpHdr(GroupHeader36 grpHdr) throws Exception {

		// The element name is supplied here, so the object is written as GrpHdr in the report
		// namespace.
		JAXBElement<GroupHeader36> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "GrpHdr"),
				GroupHeader36.class, grpHdr);

		this.marshaller.marshal(je, this.xmlStreamWriter);
	}

	public void marshallOrgGrpInf(OriginalGroupInformation20 orgGrpInf) throws Exception {

		JAXBElement<OriginalGroupInformation20> je = new JAXBElement<>(
				new QName(NAMESPACE_SCHEMA, "OrgnlGrpInfAndSts"), OriginalGroupInformation20.class, orgGrpInf);

		this.marshaller.marshal(je, this.xmlStreamWriter);
	}

	// El elemento OrgnlPmtInfAndSts queda abierto; se cierra con escribirFinPmtInf
	public void escribirOrgPmtInf(OriginalPaymentInformation1 orgPmtInf) throws Exception {

		// Written by local name with no prefix, so in the output these elements fall under the
		// default namespace declared on Document.
		this.xmlStreamWriter.writeStartElement("OrgnlPmtInfAndSts");

		this.xmlStreamWriter.writeStartElement("OrgnlPmtInfId");
		this.xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlPmtInfId());
		this.xmlStreamWriter.writeEndElement();

		// Optional children are omitted entirely when their getter returns null; no empty element
		// is written.
		if ( orgPmtInf.getOrgnlNbOfTxs() != null ) {
			this.xmlStreamWriter.writeStartElement("OrgnlNbOfTxs");
			this.xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlNbOfTxs());
			this.xmlStreamWriter.writeEndElement();
		}

		if ( orgPmtInf.getOrgnlCtrlSum() != null) {
			this.xmlStreamWriter.writeStartElement("OrgnlCtrlSum");
			this.xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlCtrlSum().toString());
			this.xmlStreamWriter.writeEndElement();
		}

		if ( orgPmtInf.getPmtInfSts() != null ) {
			this.xmlStreamWriter.writeStartElement("PmtInfSts");
			this.xmlStreamWriter.writeCharacters(orgPmtInf.getPmtInfSts().value());
			this.xmlStreamWriter.writeEndElement();
		}

		// A null list writes nothing. Otherwise each reason is marshalled as its own StsRsnInf
		// element, in list order.
		if ( orgPmtInf.getStsRsnInf() != null )
			for ( StatusReasonInformation8 stsRsnInf : orgPmtInf.getStsRsnInf() ) {
				JAXBElement<StatusReasonInformation8> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "StsRsnInf"),
						StatusReasonInformation8.class, stsRsnInf);

				this.marshaller.marshal(je, this.xmlStreamWriter);
			}

		if ( orgPmtInf.getNbOfTxsPerSts() != null )
			for ( NumberOfTransactionsPerStatus3 nbTx : orgPmtInf.getNbOfTxsPerSts() ) {
				JAXBElement<NumberOfTransactionsPerStatus3> je = new JAXBElement<>(
						new QName(NAMESPACE_SCHEMA, "NbOfTxsPerSts"),
						NumberOfTransactionsPerStatus3.class, nbTx);

				this.marshaller.marshal(je, this.xmlStreamWriter);
			}
	}

	/**
	 * Writes inside whichever OrgnlPmtInfAndSts is currently open, so it must be called between
	 * escribirOrgPmtInf and escribirFinPmtInf.
	 */
	public void marshallPmtTxInf(PaymentTransactionInformation25 pmtTxInf) throws Exception {
		JAXBElement<PaymentTransactionInformation25> je = new JAXBElement<>(
				new QName(NAMESPACE_SCHEMA, "TxInfAndSts"), PaymentTransactionInformation25.class, pmtTxInf);

		this.marshaller.marshal(je, this.xmlStreamWriter);
	}

	public void escribirFinPmtInf() throws Exception {
		// Closes the innermost open element. With no matching escribirOrgPmtInf, it would close
		// CstmrPmtStsRpt instead.
		this.xmlStreamWriter.writeEndElement();
	}

	/**
	 * Método para escribir en el archivo de salida la información de cierre del
	 * documento Xml y liberar recursos del Escritor de Documentos XML.
	 */
	public void escribirFinXml() throws Exception {
		try {
			// writeEndDocument closes every element still open, here CstmrPmtStsRpt and Document.
			this.xmlStreamWriter.writeEndDocument();
			this.xmlStreamWriter.flush();
		} finally {
			// The writer is closed even if ending the document fails. Under the StAX contract
			// close does not close the underlying stream, so the caller still owns the stream
			// passed to the constructor.
			this.xmlStreamWriter.close();
		}
	}

}
