/*
 * Streams an ISO 20022 pain.002.001.03 customer payment status report to an output stream, mixing
 * hand-written StAX elements with JAXB-marshalled fragments on one shared XMLStreamWriter. Calls
 * must follow document order: escribirCabeceraXml, marshallGrpHdr, marshallOrgGrpInf, then for
 * each original payment block escribirOrgPmtInf, its marshallPmtTxInf calls and escribirFinPmtInf,
 * and finally escribirFinXml. Nothing tracks which elements are open, so a skipped or extra call
 * leaves the XML unbalanced.
 */
package com.calteto.mmdd.editran.parser.dev19x4.plano_to_xml;

import com.calteto.mmdd.editran.dao.dev19x4.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.NumberOfTransactionsPerStatus3;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.StatusReasonInformation8;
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

	private static final String NAMESPACE_SCHEMA = "urn:iso:std:iso:20022:tech:xsd:pain.002.001.03"; // Escribir en el atributo default xmlns
	/**
	 * The schemaLocation value pairs the namespace with its XSD location, separated by a space, as
	 * xsi:schemaLocation expects.
	 */
	private static final String NAMESPACE_LOCATION = NAMESPACE_SCHEMA + " https://www.iso20022.org/sites/default/files/documents/messages/pain/schemas/pain.002.001.03.xsd"; // Escribir en el atributo schemaLocation de xsi
	
	/**
	 * JAXB marshals into this same writer, so the output interleaves in exactly the order the
	 * methods are called.
	 */
	private final XMLStreamWriter xmlStreamWriter; //Creador Xml Stream
	private final Marshaller marshaller;
	
	/**
	 * Fragment mode stops each marshal call from writing its own XML declaration, so each object
	 * lands as a child of whatever element is currently open.
	 */
	public MarshallerXml(final OutputStream output) throws Exception {
        this.xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(output, "UTF-8");
		JAXBContext jaxbContext = JAXBContext.newInstance("com.calteto.mmdd.editran.dao.dev19x4.iso20022");
		this.marshaller = jaxbContext.createMarshaller();
		this.marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		this.marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true); //Eliminar cabecera <?xml encoding="UTF-8" standalone="yes"?>
		this.marshaller.setProperty(CharacterEscapeHandler.class.getName(), new EscapeAllCharactersHandler());//Manejador propio de escape de caracteres

    }
	
	/**
	 * Document and CstmrPmtStsRpt stay open here and are only closed by writeEndDocument in
	 * escribirFinXml.
	 */
	public void escribirCabeceraXml() throws Exception{
		//Encoding UTF-8
		xmlStreamWriter.writeStartDocument("UTF-8", "1.0");

		//Indicar el namespace por defecto
		xmlStreamWriter.setDefaultNamespace(NAMESPACE_SCHEMA);
		
		//Escribir Document (document)--------------------------------
		xmlStreamWriter.writeStartElement("", "Document", NAMESPACE_SCHEMA);
		// setDefaultNamespace only binds the prefix inside the writer; this call is what actually
		// emits the xmlns attribute on Document.
		xmlStreamWriter.writeDefaultNamespace(NAMESPACE_SCHEMA);
		//Definir namespace http://www.w3.org/2001/XMLSchema-instance (Para schemaLocation)
		xmlStreamWriter.writeNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		xmlStreamWriter.writeAttribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", NAMESPACE_LOCATION); 
		
		//Escribir CstmrPmtStsRpt -------------------------------------
		xmlStreamWriter.writeStartElement("", "CstmrPmtStsRpt", NAMESPACE_SCHEMA);
		
	}
	
	public void marshallGrpHdr(GroupHeader36 grpHdr) throws Exception{
		//Escribe grpHdr
		JAXBElement<GroupHeader36> je = new JAXBElement<GroupHeader36>(new QName(NAMESPACE_SCHEMA, "GrpHdr"), GroupHeader36.class, grpHdr);
		// Wrapping in a JAXBElement supplies the element name in the schema namespace, so the
		// object is written as GrpHdr.
		marshaller.marshal(je, xmlStreamWriter); 
	}
	
	public void marshallOrgGrpInf(OriginalGroupInformation20 orgGrpInf) throws Exception{
		//Escribe OriginalGroupInformation20
		JAXBElement<OriginalGroupInformation20> je = new JAXBElement<OriginalGroupInformation20>(new QName(NAMESPACE_SCHEMA, "OrgnlGrpInfAndSts"), OriginalGroupInformation20.class, orgGrpInf);
		// Same wrapping as GrpHdr, but the element is named OrgnlGrpInfAndSts.
		marshaller.marshal(je, xmlStreamWriter); 
	}
	
	/**
	 * OrgnlPmtInfAndSts is written by hand and left open so its transactions can be streamed one
	 * by one afterwards; OrgnlPmtInfId is always written, while the other simple children are
	 * skipped when null.
	 */
	public void escribirOrgPmtInf(OriginalPaymentInformation1 orgPmtInf) throws Exception{
		//Escribir Original Payment Information starts (TAG: OrgnlPmtInfAndSts), se cierra en escribirFinPmtInf-------------------------------------
		xmlStreamWriter.writeStartElement("OrgnlPmtInfAndSts");
			xmlStreamWriter.writeStartElement("OrgnlPmtInfId");
				xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlPmtInfId());
			xmlStreamWriter.writeEndElement();
			if(orgPmtInf.getOrgnlNbOfTxs() != null){
				xmlStreamWriter.writeStartElement("OrgnlNbOfTxs");
					xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlNbOfTxs());
				xmlStreamWriter.writeEndElement();
			}
			if(orgPmtInf.getOrgnlCtrlSum() != null){
				xmlStreamWriter.writeStartElement("OrgnlCtrlSum");
					xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlCtrlSum().toString());
				xmlStreamWriter.writeEndElement();
			}
			if(orgPmtInf.getPmtInfSts() != null) {
				xmlStreamWriter.writeStartElement("PmtInfSts");
				// value() gives the enum's XML code rather than its Java constant name.
				xmlStreamWriter.writeCharacters(orgPmtInf.getPmtInfSts().value());
			xmlStreamWriter.writeEndElement();
			}

			// Each list entry becomes one element in list order, with StsRsnInf before
			// NbOfTxsPerSts as the write order fixes.
			if(orgPmtInf.getStsRsnInf() != null){
				for (StatusReasonInformation8 stsRsnInf: orgPmtInf.getStsRsnInf()){
					JAXBElement<StatusReasonInformation8> je = new JAXBElement<StatusReasonInformation8>(new QName(NAMESPACE_SCHEMA, "StsRsnInf"), StatusReasonInformation8.class, stsRsnInf);
					marshaller.marshal(je, xmlStreamWriter);
				}
			}
			if(orgPmtInf.getNbOfTxsPerSts() != null){
				for (NumberOfTransactionsPerStatus3 nbTx: orgPmtInf.getNbOfTxsPerSts()){
					JAXBElement<NumberOfTransactionsPerStatus3> je = new JAXBElement<NumberOfTransactionsPerStatus3>(new QName(NAMESPACE_SCHEMA, "NbOfTxsPerSts"), NumberOfTransactionsPerStatus3.class, nbTx);
					marshaller.marshal(je, xmlStreamWriter);
				}
			}
			
	}
	
	/**
	 * Must be called between escribirOrgPmtInf and escribirFinPmtInf so each TxInfAndSts nests
	 * inside the open payment block.
	 */
	public void marshallPmtTxInf(PaymentTransactionInformation25 pmtTxInf) throws Exception{
		//Escribe Payment Transaction Information (TAG: TxInfAndSts)
		JAXBElement<PaymentTransactionInformation25> je = new JAXBElement<PaymentTransactionInformation25>(new QName(NAMESPACE_SCHEMA, "TxInfAndSts"), PaymentTransactionInformation25.class, pmtTxInf);
		marshaller.marshal(je, xmlStreamWriter); 
	}
	
	/**
	 * Closes only the innermost open element; called without a matching escribirOrgPmtInf it would
	 * close CstmrPmtStsRpt instead.
	 */
	public void escribirFinPmtInf() throws Exception{
		//Escribir Original Payment Information ends-------------------------------------------
		xmlStreamWriter.writeEndElement();
	}
	
	/**
	 * The finally block closes the writer even if ending the document fails; XMLStreamWriter.close
	 * does not close the underlying output stream, so the caller still owns it.
	 */
	public void escribirFinXml() throws Exception{
		try{
		//Cerrar Document
		xmlStreamWriter.writeEndDocument();
		//forzar salida del stream
    	xmlStreamWriter.flush();
    	} finally {
    	//cerrar el stream
    	xmlStreamWriter.close();
    	}
	}
	




}
