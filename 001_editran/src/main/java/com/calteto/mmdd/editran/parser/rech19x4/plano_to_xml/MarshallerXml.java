/*
 * Streams an ISO 20022 pain.002.001.03 payment status report to an output stream, mixing
 * hand-written StAX elements with JAXB-marshalled fragments on one shared XMLStreamWriter. Calls
 * must follow document order: escribirCabeceraXml, marshallGrpHdr, marshallOrgGrpInf, then per
 * payment block escribirOrgPmtInf, any marshallPmtTxInf calls and escribirFinPmtInf, and finally
 * escribirFinXml. Element nesting comes only from this call order, since the writer tracks open
 * elements and each JAXB call writes one element at the current position.
 */
package com.calteto.mmdd.editran.parser.rech19x4.plano_to_xml;

import com.calteto.mmdd.editran.dao.rech19x4.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.NumberOfTransactionsPerStatus3;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.StatusReasonInformation8;
import com.calteto.mmdd.editran.util.config.EscapeAllCharactersHandler;
import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.OutputStream;

import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLOutputFactory;

public class MarshallerXml {

    private static final String NAMESPACE_SCHEMA = "urn:iso:std:iso:20022:tech:xsd:pain.002.001.03";
    /**
     * The xsi:schemaLocation value is the namespace, a space, then the schema file location, the
     * pair format that attribute expects.
     */
    private static final String NAMESPACE_LOCATION = NAMESPACE_SCHEMA
            + " https://www.iso20022.org/sites/default/files/documents/messages/pain/schemas/pain.002.001.03.xsd";

    /**
     * Shared by the StAX writes and every marshal call, so both append to the same output in call
     * order.
     */
    private final javax.xml.stream.XMLStreamWriter xmlStreamWriter;
    private final javax.xml.bind.Marshaller marshaller;

    public MarshallerXml(OutputStream outputStream) throws Exception {
        XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();

        this.xmlStreamWriter = outputFactory.createXMLStreamWriter(outputStream, "UTF-8");
        // The context path lets this one context marshal every message class used below.
        javax.xml.bind.JAXBContext jaxbContext = javax.xml.bind.JAXBContext.newInstance("com.calteto.mmdd.editran.dao.rech19x4.iso20022");

        this.marshaller = jaxbContext.createMarshaller();
        this.marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        // Fragment mode stops the marshaller writing its own XML declaration and document events,
        // so each element nests inside the elements the writer already opened.
        this.marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        // Character escaping for marshalled text is delegated to EscapeAllCharactersHandler. The
        // property is keyed by the JAXB reference implementation's handler class name.
        this.marshaller.setProperty(CharacterEscapeHandler.class.getName(), new EscapeAllCharactersHandler());
    }

    public void escribirCabeceraXml() throws Exception {
        this.xmlStreamWriter.writeStartDocument("UTF-8", "1.0");
        // Binding the default namespace lets the unprefixed start elements below resolve to the
        // schema namespace. The xmlns attribute itself is only emitted by writeDefaultNamespace.
        this.xmlStreamWriter.setDefaultNamespace(NAMESPACE_SCHEMA);
        this.xmlStreamWriter.writeStartElement("", "Document", NAMESPACE_SCHEMA);

        this.xmlStreamWriter.writeDefaultNamespace(NAMESPACE_SCHEMA);
        this.xmlStreamWriter.writeNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        this.xmlStreamWriter.writeAttribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", NAMESPACE_LOCATION);

        // CstmrPmtStsRpt and Document stay open until writeEndDocument closes them in
        // escribirFinXml.
        this.xmlStreamWriter.writeStartElement("", "CstmrPmtStsRpt", NAMESPACE_SCHEMA);
    }

    public void marshallGrpHdr(GroupHeader36 grpHdr) throws Exception {
        // The JAXBElement supplies the GrpHdr element name and namespace, so the class needs no
        // root-element annotation.
        javax.xml.bind.JAXBElement<GroupHeader36> je = new javax.xml.bind.JAXBElement<>(
                new javax.xml.namespace.QName(NAMESPACE_SCHEMA, "GrpHdr"), GroupHeader36.class, grpHdr);
        this.marshaller.marshal(je, xmlStreamWriter);
    }

    public void marshallOrgGrpInf(OriginalGroupInformation20 orgGrpInf) throws Exception {
        javax.xml.bind.JAXBElement<OriginalGroupInformation20> je = new javax.xml.bind.JAXBElement<>(
                new javax.xml.namespace.QName(NAMESPACE_SCHEMA, "OrgnlGrpInfAndSts"), OriginalGroupInformation20.class, orgGrpInf);
        this.marshaller.marshal(je, xmlStreamWriter);
    }

    // Leaves OrgnlPmtInfAndSts open; escribirFinPmtInf closes it.
    public void escribirOrgPmtInf(OriginalPaymentInformation1 orgPmtInf) throws Exception {
        // The local-name-only form writes no prefix, so the element falls under the default
        // namespace declared on Document.
        this.xmlStreamWriter.writeStartElement("OrgnlPmtInfAndSts");

        this.xmlStreamWriter.writeStartElement("OrgnlPmtInfId");
        this.xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlPmtInfId());
        this.xmlStreamWriter.writeEndElement();

        // OrgnlPmtInfId above is always written. The optional children from here on are omitted
        // when null, keeping their pain.002 sequence order.
        if (orgPmtInf.getOrgnlNbOfTxs() != null) {
            this.xmlStreamWriter.writeStartElement("OrgnlNbOfTxs");
            this.xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlNbOfTxs());
            this.xmlStreamWriter.writeEndElement();
        }

        if (orgPmtInf.getOrgnlCtrlSum() != null) {
            this.xmlStreamWriter.writeStartElement("OrgnlCtrlSum");
            // The text is whatever toString of the control-sum object returns.
            this.xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlCtrlSum().toString());
            this.xmlStreamWriter.writeEndElement();
        }

        if (orgPmtInf.getPmtInfSts() != null) {
            this.xmlStreamWriter.writeStartElement("PmtInfSts");
            // value() yields the status code as it appears in XML, not the Java constant name.
            this.xmlStreamWriter.writeCharacters(orgPmtInf.getPmtInfSts().value());
            this.xmlStreamWriter.writeEndElement();
        }

        if (orgPmtInf.getStsRsnInf() != null) {
            for (StatusReasonInformation8 stsRsnInf : orgPmtInf.getStsRsnInf()) {
                javax.xml.bind.JAXBElement<StatusReasonInformation8> je = new javax.xml.bind.JAXBElement<>(
                        new javax.xml.namespace.QName(NAMESPACE_SCHEMA, "StsRsnInf"), StatusReasonInformation8.class, stsRsnInf);
                this.marshaller.marshal(je, xmlStreamWriter);
            }
        }

        if (orgPmtInf.getNbOfTxsPerSts() != null) {
            for (NumberOfTransactionsPerStatus3 nbTx : orgPmtInf.getNbOfTxsPerSts()) {
                javax.xml.bind.JAXBElement<NumberOfTransactionsPerStatus3> je = new javax.xml.bind.JAXBElement<>(
                        new javax.xml.namespace.QName(NAMESPACE_SCHEMA, "NbOfTxsPerSts"), NumberOfTransactionsPerStatus3.class, nbTx);
                this.marshaller.marshal(je, xmlStreamWriter);
            }
        }
    }

    /**
     * Must run between escribirOrgPmtInf and escribirFinPmtInf so each TxInfAndSts lands inside
     * the open OrgnlPmtInfAndSts.
     */
    public void marshallPmtTxInf(PaymentTransactionInformation25 pmtTxInf) throws Exception {
        javax.xml.bind.JAXBElement<PaymentTransactionInformation25> je = new javax.xml.bind.JAXBElement<>(
                new javax.xml.namespace.QName(NAMESPACE_SCHEMA, "TxInfAndSts"), PaymentTransactionInformation25.class, pmtTxInf);
        this.marshaller.marshal(je, xmlStreamWriter);
    }

    public void escribirFinPmtInf() throws Exception {
        // Closes the innermost open element, which is OrgnlPmtInfAndSts only when calls follow the
        // required order.
        this.xmlStreamWriter.writeEndElement();
    }

    public void escribirFinXml() throws Exception {
        try {
            // writeEndDocument also closes any elements still open, here CstmrPmtStsRpt and
            // Document.
            this.xmlStreamWriter.writeEndDocument();
            this.xmlStreamWriter.flush();
        } finally {
            // Closing in finally releases the writer even if ending fails. XMLStreamWriter.close
            // does not close the underlying stream, so the caller still owns it.
            this.xmlStreamWriter.close();
        }
    }
}
