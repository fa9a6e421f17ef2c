/*
 * Writes one UTF-8 XML document holding a payment status report. The constructor opens the
 * document with an XML declaration, escribeXml wraps the report in a Document element and marshals
 * it into the same stream writer, and finXml closes the document. Calls must come in that order:
 * constructor, escribeXml, then finXml.
 */
package com.calteto.mmdd.editran.parser.conf3414.plano_to_xml;

import com.calteto.mmdd.editran.dao.conf3414.iso20022.CustomerPaymentStatusReportV03;
import com.calteto.mmdd.editran.dao.conf3414.iso20022.Document;
import com.calteto.mmdd.editran.dao.conf3414.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.util.config.EscapeAllCharactersHandler;
import com.calteto.mmdd.editran.util.converter.XMLGregorianCalendarAdapter;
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
     * Shared by all three steps; it is created on the caller's stream and is closed only in
     * finXml.
     */
    private final XMLStreamWriter xmlStreamWriter;

    private final ObjectFactory factory;

    public MarshallerXml(OutputStream os) throws Exception {
        this.xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(os, "UTF-8");

        this.xmlStreamWriter.writeStartDocument("UTF-8", "1.0");

        this.factory = new ObjectFactory();
    }

    public void escribeXml(CustomerPaymentStatusReportV03 cstmrPmtStsRpt) throws Exception {

        Document document = this.factory.createDocument();
        document.setCstmrPmtStsRpt(cstmrPmtStsRpt);

        // Configurar el marshaller que escribe el documento como fragmento xml
        JAXBContext jaxbContext = JAXBContext.newInstance(Document.class);
        // A new JAXB context and marshaller are built on every call, so no marshaller state
        // carries over between calls.
        Marshaller marshaller = jaxbContext.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, NAMESPACE_LOCATION);
        // Fragment mode stops the marshaller from writing a second XML declaration, since the
        // constructor already wrote one to this writer.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        marshaller.setProperty(CharacterEscapeHandler.class.getName(), new EscapeAllCharactersHandler());
        marshaller.setAdapter(new XMLGregorianCalendarAdapter());
        // An explicit QName puts the root element in the pain.002.001.03 namespace with the local
        // name Document.
        JAXBElement<Document> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "Document"), Document.class, document);

        marshaller.marshal(je, this.xmlStreamWriter);
    }

    public void finXml()  throws Exception {
        try {
            xmlStreamWriter.writeEndDocument();
            xmlStreamWriter.flush();
        } finally {
            // The finally block closes the writer even when ending the document or flushing
            // throws. XMLStreamWriter.close does not close the underlying stream, so the caller
            // still owns and closes os.
            xmlStreamWriter.close();
        }
    }
}
