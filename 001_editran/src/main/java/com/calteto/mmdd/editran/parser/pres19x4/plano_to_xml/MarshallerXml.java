/*
 * Streams an ISO 20022 pain.008.001.02 direct debit initiation document to an output stream,
 * mixing hand-written StAX elements with JAXB-marshalled fragments on one shared XMLStreamWriter.
 * Callers must keep this order: escribirCabeceraXml opens Document and CstmrDrctDbtInitn, and
 * marshallGrpHdr writes the group header. Then, for each payment block, escribirPmtInf opens
 * PmtInf and leaves it open, marshallDebit appends one DrctDbtTxInf per call, and
 * escribirFinPmtInf closes the block. escribirFinXml then ends the document and closes the writer.
 */
package com.calteto.mmdd.editran.parser.pres19x4.plano_to_xml;

import com.calteto.mmdd.editran.dao.pres19x4.iso20022.BranchAndFinancialInstitutionIdentification4;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.CashAccount16;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.DirectDebitTransactionInformation9;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.GroupHeader39;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PartyIdentification32;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PaymentInstructionInformation4;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PaymentTypeInformation20;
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
     * Every element written by this class uses this namespace, so all output falls under the
     * default namespace declared on Document.
     */
    private static final String NAMESPACE_SCHEMA = "urn:iso:std:iso:20022:tech:xsd:pain.008.001.02";
    /**
     * The schemaLocation value is a namespace and a location separated by a space, as the XML
     * Schema instance attribute expects.
     */
    private static final String NAMESPACE_LOCATION = NAMESPACE_SCHEMA + " https://www.iso20022.org/sites/default/files/documents/messages/pain/schemas/pain.008.001.02.xsd";

    /**
     * The StAX calls and the JAXB fragments both go through this writer, so elements appear in the
     * XML in exactly the order the methods are called.
     */
    private final XMLStreamWriter xmlStreamWriter;
    private final Marshaller jaxbMarshaller;

    /**
     * Builds the writer and the marshaller but writes nothing; the first output comes from
     * escribirCabeceraXml.
     */
    public MarshallerXml(OutputStream output) throws Exception {
        XMLOutputFactory xmlOutputFactory = XMLOutputFactory.newInstance();
        this.xmlStreamWriter = xmlOutputFactory.createXMLStreamWriter(output, "UTF-8");

        // The context is built from the package name, so JAXB looks up that package's
        // ObjectFactory or jaxb.index to learn the message classes.
        JAXBContext jaxbContext = JAXBContext.newInstance("com.calteto.mmdd.editran.dao.pres19x4.iso20022");
        this.jaxbMarshaller = jaxbContext.createMarshaller();
        jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        // fragment = true -> no repetir el encabezado XML en cada fragmento
        jaxbMarshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        // The property key is the fully qualified name of the JAXB reference implementation's
        // escape handler interface. Text written by hand in escribirPmtInf goes straight to the
        // StAX writer and does not pass through this marshaller.
        jaxbMarshaller.setProperty(CharacterEscapeHandler.class.getName(), new EscapeAllCharactersHandler());
    }

    /**
     * Must be the first call after construction. Both elements it opens stay open until
     * escribirFinXml.
     */
    public void escribirCabeceraXml() throws Exception {
        xmlStreamWriter.writeStartDocument("UTF-8", "1.0");

        // This only binds the empty prefix in the writer's context. Later elements written by
        // local name alone, such as PmtInf, carry no namespace of their own and inherit the xmlns
        // declared on Document.
        xmlStreamWriter.setDefaultNamespace(NAMESPACE_SCHEMA);

        xmlStreamWriter.writeStartElement("", "Document", NAMESPACE_SCHEMA);

        // Emits the xmlns attribute itself; it has to come right after writeStartElement, while
        // the Document start tag is still open for attributes.
        xmlStreamWriter.writeDefaultNamespace(NAMESPACE_SCHEMA);
        xmlStreamWriter.writeNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        xmlStreamWriter.writeAttribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", NAMESPACE_LOCATION);
        xmlStreamWriter.writeStartElement("", "CstmrDrctDbtInitn", NAMESPACE_SCHEMA);
    }

    /**
     * The JAXBElement wrapper supplies the GrpHdr name and namespace, so the header is written as
     * a complete child of CstmrDrctDbtInitn. It must be written before the first PmtInf.
     */
    public void marshallGrpHdr(GroupHeader39 grpHdr) throws Exception {
        JAXBElement<GroupHeader39> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "GrpHdr"), GroupHeader39.class, grpHdr);
        jaxbMarshaller.marshal(je, xmlStreamWriter);
    }

    /**
     * Children are written in a fixed order that has to follow the schema sequence. PmtInfId and
     * PmtMtd are written without a null check, so the caller must have set them; every later field
     * is skipped when null.
     */
    public void escribirPmtInf(PaymentInstructionInformation4 pmtInf) throws Exception {
        // PmtInf se abre a mano y queda abierto para añadir los adeudos uno a uno
        xmlStreamWriter.writeStartElement("PmtInf");
        
        xmlStreamWriter.writeStartElement("PmtInfId");
        xmlStreamWriter.writeCharacters(pmtInf.getPmtInfId());
        xmlStreamWriter.writeEndElement();
        
        xmlStreamWriter.writeStartElement("PmtMtd");
        xmlStreamWriter.writeCharacters(pmtInf.getPmtMtd().value());
        xmlStreamWriter.writeEndElement();
        
        if (pmtInf.getBtchBookg() != null) {
            xmlStreamWriter.writeStartElement("BtchBookg");
            xmlStreamWriter.writeCharacters(pmtInf.getBtchBookg().toString());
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

        // From here on, each field is wrapped in a JAXBElement named after its schema element and
        // marshalled as a fragment inside the still-open PmtInf.
        if (pmtInf.getPmtTpInf() != null) {
            JAXBElement<PaymentTypeInformation20> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "PmtTpInf"), PaymentTypeInformation20.class, pmtInf.getPmtTpInf());
            jaxbMarshaller.marshal(je, xmlStreamWriter);
        }
        if (pmtInf.getReqdColltnDt() != null) {
            // With no schema type given, the text comes from the calendar's own defined fields, so
            // a date-only value needs its time fields left undefined.
            JAXBElement<XMLGregorianCalendar> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "ReqdColltnDt"), XMLGregorianCalendar.class, pmtInf.getReqdColltnDt());
            jaxbMarshaller.marshal(je, xmlStreamWriter);
        }

        if (pmtInf.getCdtr() != null) {
            JAXBElement<PartyIdentification32> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "Cdtr"), PartyIdentification32.class, pmtInf.getCdtr());
            jaxbMarshaller.marshal(je, xmlStreamWriter);
        }
        if (pmtInf.getCdtrAcct() != null) {
            JAXBElement<CashAccount16> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "CdtrAcct"), CashAccount16.class, pmtInf.getCdtrAcct());
            jaxbMarshaller.marshal(je, xmlStreamWriter);
        }
        if (pmtInf.getCdtrAgt() != null) {
            JAXBElement<BranchAndFinancialInstitutionIdentification4> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "CdtrAgt"), BranchAndFinancialInstitutionIdentification4.class, pmtInf.getCdtrAgt());
            jaxbMarshaller.marshal(je, xmlStreamWriter);
        }
        if (pmtInf.getCdtrAgtAcct() != null) {
            JAXBElement<CashAccount16> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "CdtrAgtAcct"), CashAccount16.class, pmtInf.getCdtrAgtAcct());
            jaxbMarshaller.marshal(je, xmlStreamWriter);
        }
        if (pmtInf.getUltmtCdtr() != null) {
            JAXBElement<PartyIdentification32> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "UltmtCdtr"), PartyIdentification32.class, pmtInf.getUltmtCdtr());
            jaxbMarshaller.marshal(je, xmlStreamWriter);
        }
        if (pmtInf.getChrgBr() != null) {
            JAXBElement<ChargeBearerType1Code> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "ChrgBr"), ChargeBearerType1Code.class, pmtInf.getChrgBr());
            jaxbMarshaller.marshal(je, xmlStreamWriter);
        }
        if (pmtInf.getChrgsAcct() != null) {
            JAXBElement<CashAccount16> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "ChrgsAcct"), CashAccount16.class, pmtInf.getChrgsAcct());
            jaxbMarshaller.marshal(je, xmlStreamWriter);
        }
        if (pmtInf.getChrgsAcctAgt() != null) {
            JAXBElement<BranchAndFinancialInstitutionIdentification4> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "ChrgsAcctAgt"), BranchAndFinancialInstitutionIdentification4.class, pmtInf.getChrgsAcctAgt());
            jaxbMarshaller.marshal(je, xmlStreamWriter);
        }
        if (pmtInf.getCdtrSchmeId() != null) {
            JAXBElement<PartyIdentification32> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "CdtrSchmeId"), PartyIdentification32.class, pmtInf.getCdtrSchmeId());
            jaxbMarshaller.marshal(je, xmlStreamWriter);
        }

    }

    /**
     * Called once per transaction between escribirPmtInf and escribirFinPmtInf. A null debit
     * writes nothing and returns quietly.
     */
    public void marshallDebit(DirectDebitTransactionInformation9 debit) throws Exception {
        if (debit == null) return;
        JAXBElement<DirectDebitTransactionInformation9> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "DrctDbtTxInf"), DirectDebitTransactionInformation9.class, debit);
        jaxbMarshaller.marshal(je, xmlStreamWriter);
    }
    
    /**
     * Closes the innermost open element. That is PmtInf only if escribirPmtInf was called before
     * it; otherwise it would close CstmrDrctDbtInitn.
     */
    public void escribirFinPmtInf() throws Exception {
        xmlStreamWriter.writeEndElement(); // Cierra PmtInf
    }

    /**
     * writeEndDocument writes end tags for every element still open, here CstmrDrctDbtInitn and
     * Document. The finally block closes the writer even if ending or flushing fails. Closing an
     * XMLStreamWriter does not close the underlying OutputStream, so the caller still owns that
     * stream.
     */
    public void escribirFinXml() throws Exception {
        try {
            xmlStreamWriter.writeEndDocument();
            xmlStreamWriter.flush();
        } finally {
            xmlStreamWriter.close();
        }
    }
}
