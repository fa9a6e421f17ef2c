/*
 * Streams a pain.008.001.08 direct debit initiation document to an output stream. It writes the
 * envelope and the simple PmtInf children by hand with StAX, and hands each complex block to a
 * JAXB marshaller that writes into the same XMLStreamWriter. Elements therefore appear exactly in
 * call order, and no whole-document object tree is built. Calls must follow document order:
 * construct, escribirCabeceraXml, marshallGrpHdr, then for each payment escribirPmtInf, one
 * marshallDebit per transaction and escribirFinPmtInf, and finally escribirFinXml. Document,
 * CstmrDrctDbtInitn and PmtInf stay open between calls and are closed by later methods.
 */
package com.calteto.mmdd.editran.parser.pres19x4_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.BranchAndFinancialInstitutionIdentification6;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.CashAccount38;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.DirectDebitTransactionInformation23;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.GroupHeader83;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PartyIdentification135;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PaymentInstruction29;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PaymentTypeInformation29;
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
	 * Namespace of every element written, whether the tag is written by hand or by the marshaller.
	 */
	private final static String NAMESPACE_SCHEMA = "urn:iso:std:iso:20022:tech:xsd:pain.008.001.08";
	/**
	 * Value of xsi:schemaLocation: the namespace and the schema location as one space-separated
	 * pair.
	 */
	private final static String NAMESPACE_LOCATION = "urn:iso:std:iso:20022:tech:xsd:pain.008.001.08 https://www.iso20022.org/sites/default/files/documents/messages/pain/schemas/pain.008.001.08.xsd";
	
	/**
	 * The single writer shared by the hand-written tags and the marshaller; it belongs to this
	 * object and is closed in escribirFinXml.
	 */
	private final XMLStreamWriter xmlStreamWriter;
	private final Marshaller marshaller;
	
	public MarshallerXml(OutputStream output) throws Exception {
		// XMLStreamWriter
		this.xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(output, "UTF-8");
		
		// Marshaller
        JAXBContext jaxbContext = JAXBContext.newInstance("com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022");
        // The context is built from a package path, so that package must hold an ObjectFactory or
        // jaxb.index for the types used below to be known.
        this.marshaller = jaxbContext.createMarshaller();
        
        this.marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        // Fragment mode stops each marshal call from writing its own start and end document
        // events, which would be invalid in the middle of the stream.
        this.marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        // The handler is registered under the interface's fully qualified name, which is the
        // property key the JAXB reference implementation reads.
        this.marshaller.setProperty(CharacterEscapeHandler.class.getName(),
                		new EscapeAllCharactersHandler());
	}
	
	/**
	 * Must be the first call after construction; it leaves Document and CstmrDrctDbtInitn open for
	 * the rest of the file.
	 */
	public void escribirCabeceraXml() throws Exception {
		
		//<Document>
		xmlStreamWriter.writeStartDocument("UTF-8", "1.0");
		// Binding the empty prefix lets later writeStartElement calls with only a local name, such
		// as PmtInf, land in the schema namespace; this call alone writes nothing.
		xmlStreamWriter.setDefaultNamespace(NAMESPACE_SCHEMA);
		xmlStreamWriter.writeStartElement("", "Document", NAMESPACE_SCHEMA);
        // Emits the xmlns attribute that setDefaultNamespace only declared.
        xmlStreamWriter.writeDefaultNamespace(NAMESPACE_SCHEMA);
        xmlStreamWriter.writeNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        // Uses the xsi prefix bound on the previous line.
        xmlStreamWriter.writeAttribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", NAMESPACE_LOCATION);
        
        //<CstmrDrctDbtInitn>
		xmlStreamWriter.writeStartElement("", "CstmrDrctDbtInitn", NAMESPACE_SCHEMA);
	}
	
    /**
     * Marshall group header.
     *
     * @param grpHdr the group header
     * @throws Exception the exception
     */
    public void marshallGrpHdr(GroupHeader83 grpHdr) throws Exception {
    	 // The QName supplies the tag name and namespace the marshaller writes. Call this after
    	 // escribirCabeceraXml and before the first escribirPmtInf so GrpHdr comes first.
    	 JAXBElement<GroupHeader83> je = new JAXBElement<GroupHeader83>(new QName(NAMESPACE_SCHEMA, "GrpHdr"), 
                 GroupHeader83.class, grpHdr);
    	 marshaller.marshal(je, xmlStreamWriter);
    }
    
    /**
     * Opens PmtInf and writes its header children in schema order, leaving PmtInf open so
     * transactions can follow; each call must be paired with escribirFinPmtInf.
     */
    public void escribirPmtInf(PaymentInstruction29 pmtInf) throws Exception {
    	
    	//<PmtInf>
    	xmlStreamWriter.writeStartElement("PmtInf");    	
    	
		//<PmtInfId>
		xmlStreamWriter.writeStartElement("PmtInfId");
		// PmtInfId and PmtMtd are written unconditionally, so both must be set; a null PmtMtd
		// throws NullPointerException at value().
		xmlStreamWriter.writeCharacters(pmtInf.getPmtInfId());
		xmlStreamWriter.writeEndElement();
		
		//<PmtMtd>
		xmlStreamWriter.writeStartElement("PmtMtd");
		// value() gives the enum's schema code string rather than the Java constant name.
		xmlStreamWriter.writeCharacters(pmtInf.getPmtMtd().value());
		xmlStreamWriter.writeEndElement();
		
		//<BtchBookg>
		if (pmtInf.getBtchBookg() != null) {
			xmlStreamWriter.writeStartElement("BtchBookg");
			xmlStreamWriter.writeCharacters(pmtInf.getBtchBookg().toString());
			xmlStreamWriter.writeEndElement();
		}
		
		//<NbOfTxs>
		if (pmtInf.getNbOfTxs() != null) {
			xmlStreamWriter.writeStartElement("NbOfTxs");
			xmlStreamWriter.writeCharacters(pmtInf.getNbOfTxs());
			xmlStreamWriter.writeEndElement();
		}
		
		//<CtrlSum>
		if (pmtInf.getCtrlSum() != null) {
			xmlStreamWriter.writeStartElement("CtrlSum");
			xmlStreamWriter.writeCharacters(pmtInf.getCtrlSum().toString());
			xmlStreamWriter.writeEndElement();
		}
		
		//<PmtTpInf>
		if (pmtInf.getPmtTpInf() != null) {
			// Complex children are wrapped in a JAXBElement because the tag name comes from the
			// QName, not the type. For example, CashAccount38 is written as CdtrAcct, CdtrAgtAcct
			// and ChrgsAcct.
			JAXBElement<PaymentTypeInformation29> je = new JAXBElement<PaymentTypeInformation29>(
					new QName(NAMESPACE_SCHEMA, "PmtTpInf"), PaymentTypeInformation29.class,
					pmtInf.getPmtTpInf());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		//<ReqdColltnDt>
		if (pmtInf.getReqdColltnDt() != null) {
			// Marshalling the calendar through JAXB writes it in its XML lexical form.
			JAXBElement<XMLGregorianCalendar> je = new JAXBElement<XMLGregorianCalendar>(
					new QName(NAMESPACE_SCHEMA, "ReqdColltnDt"), XMLGregorianCalendar.class, 
					pmtInf.getReqdColltnDt());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		//<Cdtr>
		if (pmtInf.getCdtr() != null) {
			JAXBElement<PartyIdentification135> je = new JAXBElement<PartyIdentification135>(
					new QName(NAMESPACE_SCHEMA, "Cdtr"), PartyIdentification135.class, 
					pmtInf.getCdtr());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		//<CdtrAcct>
		if (pmtInf.getCdtrAcct() != null) {
			JAXBElement<CashAccount38> je = new JAXBElement<CashAccount38>(
					new QName(NAMESPACE_SCHEMA, "CdtrAcct"), CashAccount38.class, 
					pmtInf.getCdtrAcct());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		//<CdtrAgt>
		if (pmtInf.getCdtrAgt() != null) {
			JAXBElement<BranchAndFinancialInstitutionIdentification6> je = new JAXBElement<BranchAndFinancialInstitutionIdentification6>(
					new QName(NAMESPACE_SCHEMA, "CdtrAgt"), BranchAndFinancialInstitutionIdentification6.class, 
					pmtInf.getCdtrAgt());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		//<CdtrAgtAcct>
		if (pmtInf.getCdtrAgtAcct() != null) {
			JAXBElement<CashAccount38> je = new JAXBElement<CashAccount38>(
					new QName(NAMESPACE_SCHEMA, "CdtrAgtAcct"), CashAccount38.class, 
					pmtInf.getCdtrAgtAcct());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		//<UltmtCdtr>
		if (pmtInf.getUltmtCdtr() != null) {
			JAXBElement<PartyIdentification135> je = new JAXBElement<PartyIdentification135>(
					new QName(NAMESPACE_SCHEMA, "UltmtCdtr"), PartyIdentification135.class, 
					pmtInf.getUltmtCdtr());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		//<ChrgBr>
		if (pmtInf.getChrgBr() != null) {
			JAXBElement<ChargeBearerType1Code> je = new JAXBElement<ChargeBearerType1Code>(
					new QName(NAMESPACE_SCHEMA, "ChrgBr"), ChargeBearerType1Code.class, 
					pmtInf.getChrgBr());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		//<ChrgsAcct>
		if (pmtInf.getChrgsAcct() != null) {
			JAXBElement<CashAccount38> je = new JAXBElement<CashAccount38>(
					new QName(NAMESPACE_SCHEMA, "ChrgsAcct"), CashAccount38.class, 
					pmtInf.getChrgsAcct());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		//<ChrgsAcctAgt>
		if (pmtInf.getChrgsAcctAgt() != null) {
			JAXBElement<BranchAndFinancialInstitutionIdentification6> je = new JAXBElement<BranchAndFinancialInstitutionIdentification6>(
					new QName(NAMESPACE_SCHEMA, "ChrgsAcctAgt"), BranchAndFinancialInstitutionIdentification6.class, 
					pmtInf.getChrgsAcctAgt());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
		//<CdtrSchmeId>
		if (pmtInf.getCdtrSchmeId() != null) {
			JAXBElement<PartyIdentification135> je = new JAXBElement<PartyIdentification135>(
					new QName(NAMESPACE_SCHEMA, "CdtrSchmeId"), PartyIdentification135.class, 
					pmtInf.getCdtrSchmeId());
			marshaller.marshal(je, xmlStreamWriter);
		}
		
    }
    
    /**
     * A null transaction is skipped without output. Call this once per transaction, between
     * escribirPmtInf and escribirFinPmtInf.
     */
    public void marshallDebit(DirectDebitTransactionInformation23 debit) throws Exception {
    	if (debit == null)
    		return;
    	JAXBElement<DirectDebitTransactionInformation23> je = new JAXBElement<DirectDebitTransactionInformation23>(
				new QName(NAMESPACE_SCHEMA, "DrctDbtTxInf"), DirectDebitTransactionInformation23.class, 
				debit);
		marshaller.marshal(je, xmlStreamWriter);
    }
    
    /**
     * Closes whatever element is innermost, so it closes PmtInf only when called after
     * escribirPmtInf and its debits.
     */
    public void escribirFinPmtInf() throws Exception {
		//</PmtInf>
		xmlStreamWriter.writeEndElement();
    }
    
    public void escribirFinXml() throws Exception {
    	
		// writeEndDocument closes every element still open, including a PmtInf left unclosed. The
		// flush pushes buffered output before close.
		try {
			//</CstmrDrctDbtInitn>
			//</Document>
			//Se cierran todos los elementos faltantes por cerrar
			xmlStreamWriter.writeEndDocument();
			
			//Se fuerza la escritura de la salida desde el buffer
			xmlStreamWriter.flush();
		} finally {
			// Runs even if ending or flushing fails; per StAX, closing the writer does not close
			// the underlying OutputStream, which stays with the caller.
			xmlStreamWriter.close();
		}
		
    }

}
