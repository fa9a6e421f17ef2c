/*
 * Writes a pain.007.001.09 customer payment reversal XML document to an output stream, mixing
 * hand-written StAX elements with JAXB-marshalled fragments on one shared writer. Calls must
 * follow document order: constructor, escribirCabeceraXml, marshallGrpHdr, marshallOrgGrpInf, then
 * for each payment block escribirOrgPmtInf, any number of marshallPmtTxInf and escribirFinPmtInf,
 * and finally escribirFinXml. Elements appear in the output exactly in call order, so a wrong
 * sequence yields an invalid message.
 */
package com.calteto.mmdd.editran.parser.retro19x4_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.GroupHeader88;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.OriginalGroupHeader16;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.OriginalPaymentInstruction33;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.PaymentReversalReason9;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.PaymentTransaction108;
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

    private static final String NAMESPACE_SCHEMA = "urn:iso:std:iso:20022:tech:xsd:pain.007.001.09";
    private static final String NAMESPACE_LOCATION = NAMESPACE_SCHEMA + " https://www.iso20022.org/sites/default/files/documents/messages/pain/schemas/pain.007.001.09.xsd";

    /**
     * Shared by every method; JAXB writes its fragments into this same writer, so its open-element
     * state spans all calls.
     */
    private final XMLStreamWriter xmlStreamWriter;
    private final Marshaller marshaller;

    public MarshallerXml(OutputStream output) throws Exception {
        xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(output, "UTF-8");
        JAXBContext jaxbContext = JAXBContext.newInstance("com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022");
        marshaller = jaxbContext.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        // Fragment mode stops JAXB from writing its own XML declaration on each call, letting
        // fragments sit inside the elements already opened on the stream.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        // Applies only to text that JAXB marshals; values written directly with writeCharacters
        // below use the StAX writer's own escaping.
        marshaller.setProperty(CharacterEscapeHandler.class.getName(), new EscapeAllCharactersHandler());
    }

    /**
     * Opens Document and CstmrPmtRvsl and leaves both open; escribirFinXml closes them through
     * writeEndDocument.
     */
    public void escribirCabeceraXml() throws Exception {
        xmlStreamWriter.writeStartDocument("UTF-8", "1.0");
        xmlStreamWriter.setDefaultNamespace(NAMESPACE_SCHEMA);
        xmlStreamWriter.writeStartElement("", "Document", NAMESPACE_SCHEMA);
        xmlStreamWriter.writeDefaultNamespace(NAMESPACE_SCHEMA);
        xmlStreamWriter.writeNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        xmlStreamWriter.writeAttribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", NAMESPACE_LOCATION);
        xmlStreamWriter.writeStartElement("", "CstmrPmtRvsl", NAMESPACE_SCHEMA);
    }

    public void marshallGrpHdr(GroupHeader88 grpHdr) throws Exception {
        // Wrapping the value in a JAXBElement supplies the GrpHdr tag in the message namespace, so
        // the element name comes from here rather than from the class.
        JAXBElement<GroupHeader88> je = new JAXBElement<>(
                new QName(NAMESPACE_SCHEMA, "GrpHdr"),
                GroupHeader88.class,
                grpHdr
        );
        marshaller.marshal(je, xmlStreamWriter);
    }

    public void marshallOrgGrpInf(OriginalGroupHeader16 orgGrpInf) throws Exception {
        JAXBElement<OriginalGroupHeader16> je = new JAXBElement<>(
                new QName(NAMESPACE_SCHEMA, "OrgnlGrpInf"),
                OriginalGroupHeader16.class,
                orgGrpInf
        );
        marshaller.marshal(je, xmlStreamWriter);
    }

    public void escribirOrgPmtInf(OriginalPaymentInstruction33 orgPmtInf) throws Exception {
        // Left open so that the TxInf elements from marshallPmtTxInf nest inside it;
        // escribirFinPmtInf closes it. These unprefixed names fall under the default namespace
        // declared on Document.
        xmlStreamWriter.writeStartElement("OrgnlPmtInfAndRvsl");
        // A null or empty identifier omits the element entirely, so no empty tag is written.
        if (orgPmtInf.getRvslPmtInfId() != null && !orgPmtInf.getRvslPmtInfId().isEmpty()) {
            xmlStreamWriter.writeStartElement("RvslPmtInfId");
            xmlStreamWriter.writeCharacters(orgPmtInf.getRvslPmtInfId());
            xmlStreamWriter.writeEndElement();
        }
        xmlStreamWriter.writeStartElement("OrgnlPmtInfId");
        xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlPmtInfId());
        xmlStreamWriter.writeEndElement();
        // The optional fields that follow are each skipped when null and written as text through
        // toString otherwise.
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
        if (orgPmtInf.getBtchBookg() != null) {
            xmlStreamWriter.writeStartElement("BtchBookg");
            xmlStreamWriter.writeCharacters(orgPmtInf.getBtchBookg().toString());
            xmlStreamWriter.writeEndElement();
        }
        if (orgPmtInf.getPmtInfRvsl() != null) {
            xmlStreamWriter.writeStartElement("PmtInfRvsl");
            xmlStreamWriter.writeCharacters(orgPmtInf.getPmtInfRvsl().toString());
            xmlStreamWriter.writeEndElement();
        }
        if (orgPmtInf.getRvslRsnInf() != null) {
            // Each reason becomes its own RvslRsnInf sibling, in list order; a null or empty list
            // writes none.
            for (PaymentReversalReason9 stsRsnInf: orgPmtInf.getRvslRsnInf()) {
                JAXBElement<PaymentReversalReason9> je = new JAXBElement<>(
                        new QName(NAMESPACE_SCHEMA, "RvslRsnInf"),
                        PaymentReversalReason9.class,
                        stsRsnInf
                );
                marshaller.marshal(je, xmlStreamWriter);
            }
        }
    }

    public void marshallPmtTxInf(PaymentTransaction108 pmtTxInf) throws Exception {
        JAXBElement<PaymentTransaction108> je = new JAXBElement<>(
                new QName(NAMESPACE_SCHEMA, "TxInf"),
                PaymentTransaction108.class,
                pmtTxInf
        );
        marshaller.marshal(je, xmlStreamWriter);
    }

    /**
     * Closes whichever element is innermost, which is the block from escribirOrgPmtInf only if the
     * calls have been paired correctly.
     */
    public void escribirFinPmtInf() throws Exception {
        xmlStreamWriter.writeEndElement();
    }

    public void escribirFinXml() throws Exception {
        try {
            // writeEndDocument closes every element still open, which here means CstmrPmtRvsl and
            // Document.
            xmlStreamWriter.writeEndDocument();
            xmlStreamWriter.flush();
        } finally {
            // Runs even if ending or flushing fails; closing a StAX writer does not close the
            // underlying output stream, which stays with the caller.
            xmlStreamWriter.close();
        }
    }
}
