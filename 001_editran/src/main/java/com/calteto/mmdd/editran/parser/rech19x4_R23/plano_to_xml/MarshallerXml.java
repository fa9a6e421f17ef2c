/*
 * Streams an ISO 20022 pain.002.001.10 customer payment status report to an output stream, mixing
 * hand-written StAX elements with JAXB-marshalled fragments on one shared XMLStreamWriter. Calls
 * must follow document order: escribirCabeceraXml, then marshallGrpHdr and marshallOrgGrpInf, then
 * for each payment block escribirOrgPmtInf, any number of marshallPmtTxInf, and escribirFinPmtInf,
 * and finally escribirFinXml. Each fragment lands wherever the writer currently stands, so a call
 * out of order produces misplaced elements.
 */
package com.calteto.mmdd.editran.parser.rech19x4_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.NumberOfTransactionsPerStatus5;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PaymentTransaction105;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.StatusReasonInformation12;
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

	private static final String NAMESPACE_SCHEMA = "urn:iso:std:iso:20022:tech:xsd:pain.002.001.10";
	private static final String NAMESPACE_LOCATION = "urn:iso:std:iso:20022:tech:xsd:pain.002.001.10 https://www.iso20022.org/sites/default/files/documents/messages/pain/schemas/pain.002.001.10.xsd";
	
	/**
	 * Shared by every method; its open-element stack is what nests the marshalled fragments inside
	 * the hand-written wrappers.
	 */
	private final XMLStreamWriter xmlStreamWriter;
	private final Marshaller marshaller;

	
	public MarshallerXml(OutputStream output) throws Exception {

		
		this.xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(output, "UTF-8");

		// The context is built from the whole package, so every type marshalled below must belong
		// to it.
		final JAXBContext jaxbContext = JAXBContext.newInstance("com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022");
		
		this.marshaller = jaxbContext.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        // Fragment mode stops the marshaller from writing its own XML declaration, so each call
        // emits just one element into the open document.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        // Installs the custom escaping under the JAXB reference implementation's property, which
        // is keyed by the handler interface's class name.
        marshaller.setProperty(CharacterEscapeHandler.class.getName(), new EscapeAllCharactersHandler());
	}
	
	public void escribirCabeceraXml() throws Exception{
		this.xmlStreamWriter.writeStartDocument("UTF-8", "1.0");
		// Binding the default namespace only affects later writes; writeDefaultNamespace below is
		// what actually emits the xmlns attribute.
		this.xmlStreamWriter.setDefaultNamespace(NAMESPACE_SCHEMA);
		this.xmlStreamWriter.writeStartElement("", "Document", NAMESPACE_SCHEMA);
		this.xmlStreamWriter.writeDefaultNamespace(NAMESPACE_SCHEMA);
		this.xmlStreamWriter.writeNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		this.xmlStreamWriter.writeAttribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", NAMESPACE_LOCATION);
		// Both Document and CstmrPmtStsRpt are left open here and are only closed by
		// writeEndDocument in escribirFinXml.
		this.xmlStreamWriter.writeStartElement("", "CstmrPmtStsRpt", NAMESPACE_SCHEMA);
	}
	
	public void marshallGrpHdr(GroupHeader86 grpHdr) throws Exception{
	    // The wrapper supplies the element name and namespace to marshal under, here GrpHdr in the
	    // pain.002 namespace.
	    final JAXBElement<GroupHeader86> je = new JAXBElement<>(
	    		new QName(NAMESPACE_SCHEMA, "GrpHdr"),
	    		GroupHeader86.class,
	    		grpHdr
	    		);
        marshaller.marshal(je, this.xmlStreamWriter);
	}
	
	public void marshallOrgGrpInf(OriginalGroupHeader17 orgGrpInf) throws Exception{
	    final JAXBElement<OriginalGroupHeader17> je = new JAXBElement<>(
	    		new QName(NAMESPACE_SCHEMA, "OrgnlGrpInfAndSts"),
	    		OriginalGroupHeader17.class,
	    		orgGrpInf
	    		);
        marshaller.marshal(je, this.xmlStreamWriter);	
	}
	
	public void escribirOrgPmtInf(OriginalPaymentInstruction32 orgPmtInf) throws Exception{
		// Left open so the transactions marshalled afterwards become its children;
		// escribirFinPmtInf closes it.
		this.xmlStreamWriter.writeStartElement("OrgnlPmtInfAndSts");
		
		this.xmlStreamWriter.writeStartElement("OrgnlPmtInfId");
		// Always written, unlike the fields below, which are omitted when their value is null.
		this.xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlPmtInfId());
		this.xmlStreamWriter.writeEndElement();
		
		if(orgPmtInf.getOrgnlNbOfTxs()!=null) {
			this.xmlStreamWriter.writeStartElement("OrgnlNbOfTxs");
			this.xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlNbOfTxs());
			this.xmlStreamWriter.writeEndElement();
		}
		if(orgPmtInf.getOrgnlCtrlSum() != null) {
			this.xmlStreamWriter.writeStartElement("OrgnlCtrlSum");
			this.xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlCtrlSum().toString());
			this.xmlStreamWriter.writeEndElement();
		}
		if(orgPmtInf.getPmtInfSts() != null) {
			this.xmlStreamWriter.writeStartElement("PmtInfSts");
			this.xmlStreamWriter.writeCharacters(orgPmtInf.getPmtInfSts());
			this.xmlStreamWriter.writeEndElement();
		}
		
		// Each reason is marshalled as its own StsRsnInf element in list order; a null or empty
		// list writes nothing.
		if(orgPmtInf.getStsRsnInf()!=null) {
			for(StatusReasonInformation12 stsRsnInf : orgPmtInf.getStsRsnInf()) {
			    final JAXBElement<StatusReasonInformation12> je = new JAXBElement<>(
			    		new QName(NAMESPACE_SCHEMA, "StsRsnInf"),
			    		StatusReasonInformation12.class,
			    		stsRsnInf
			    		);
		        marshaller.marshal(je, this.xmlStreamWriter);
			}
		}
		if(orgPmtInf.getNbOfTxsPerSts()!=null) {
			for(NumberOfTransactionsPerStatus5 nbTx : orgPmtInf.getNbOfTxsPerSts()) {
			    final JAXBElement<NumberOfTransactionsPerStatus5> je = new JAXBElement<>(
			    		new QName(NAMESPACE_SCHEMA, "NbOfTxsPerSts"),
			    		NumberOfTransactionsPerStatus5.class,
			    		nbTx
			    		);
		        marshaller.marshal(je, this.xmlStreamWriter);
			}
		}
	}
	
	public void marshallPmtTxInf(PaymentTransaction105 pmtTxInf) throws Exception{
	    final JAXBElement<PaymentTransaction105> je = new JAXBElement<>(
	    		new QName(NAMESPACE_SCHEMA, "TxInfAndSts"),
	    		PaymentTransaction105.class,
	    		pmtTxInf
	    		);
        marshaller.marshal(je, this.xmlStreamWriter);
	}
	
	/**
	 * Must be called once per escribirOrgPmtInf, after that block's transactions, since it closes
	 * only the innermost open element.
	 */
	public void escribirFinPmtInf() throws Exception{
		this.xmlStreamWriter.writeEndElement();		//Final etiqueta 'OrgnlPmtInfAndSts'
	}
	
	public void escribirFinXml() throws Exception{
		try {
			// Closes every element still open, including CstmrPmtStsRpt and Document, before
			// flushing.
			this.xmlStreamWriter.writeEndDocument();
			this.xmlStreamWriter.flush();
		} finally{
			// Runs even if finishing fails; closing a StAX writer does not close the underlying
			// stream, which the caller still owns.
			this.xmlStreamWriter.close();
		}
	}
}
