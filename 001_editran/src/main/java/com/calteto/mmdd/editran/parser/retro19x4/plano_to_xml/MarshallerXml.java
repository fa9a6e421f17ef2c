/*
 * Writes a pain.007 customer payment reversal message as UTF-8 XML, mixing hand-written StAX
 * elements with JAXB-marshalled fragments on one shared XMLStreamWriter. Callers must keep the
 * schema's element order. First escribirCabeceraXml opens Document and CstmrPmtRvsl, then the
 * group header and original group information are marshalled. Each original payment block is
 * opened with escribirOrgPmtInf, filled with marshallPmtTxInf calls and closed with
 * escribirFinPmtInf. Last, escribirFinXml ends the document.
 */
package com.calteto.mmdd.editran.parser.retro19x4.plano_to_xml;

import com.calteto.mmdd.editran.dao.retro19x4.iso20022.GroupHeader40;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OriginalGroupInformation22;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OriginalPaymentInformation2;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.PaymentTransactionInformation28;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.ReversalReasonInformation6;
import com.calteto.mmdd.editran.util.config.EscapeAllCharactersHandler;
import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

/**
 * Clase encargada de escribir el mensaje pain.007 a la salida XML
 *
 * @tags XML, JAXB , XMLStreamWriter
 */
public class MarshallerXml {
    private static final String NAMESPACE_SCHEMA = "urn:iso:std:iso:20022:tech:xsd:pain.007.001.02";

    /**
     * The value is the namespace URI and the schema URL separated by a space, the pair form that
     * xsi:schemaLocation expects.
     */
    private static final String NAMESPACE_LOCATION = NAMESPACE_SCHEMA
            + " https://www.iso20022.org/sites/default/files/documents/messages/pain/schemas/pain.007.001.02.xsd";

    /**
     * Shared by the manual writes and the marshaller, so element nesting is tracked in one place.
     * It is closed only by escribirFinXml.
     */
    private final XMLStreamWriter xmlStreamWriter;

    private final Marshaller marshaller;

    public MarshallerXml(OutputStream output) throws Exception {

        //Se crea el writer
        this.xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(output, "UTF-8");

        // The context is built from a package name, so that package must hold an ObjectFactory or
        // jaxb.index listing the bound types.
        JAXBContext jaxbContext = JAXBContext.newInstance("com.calteto.mmdd.editran.dao.retro19x4.iso20022");

        //Crear marshaller
        marshaller = jaxbContext.createMarshaller();

        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

        //Para escribir un segmento de un XML completo, sin etiquetas raices, ni verificaciones
        //esto es necesario para serializar elementos que no corresponden a la raiz del documento
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);

        //Set Character Escape Handler
        marshaller.setProperty(CharacterEscapeHandler.class.getName(), new EscapeAllCharactersHandler());
    }

    public void escribirCabeceraXml() throws Exception {
        //Escribir version
        xmlStreamWriter.writeStartDocument("UTF-8", "1.0");

        //Escribir elemento raiz
        xmlStreamWriter.setDefaultNamespace(NAMESPACE_SCHEMA);
        // Document gets an empty prefix. setDefaultNamespace only binds the prefix inside the
        // writer, which is why the xmlns attribute is written separately below.
        xmlStreamWriter.writeStartElement("", "Document", NAMESPACE_SCHEMA);
        //Se necesita establecer explicitamente el default namespace
        xmlStreamWriter.writeDefaultNamespace(NAMESPACE_SCHEMA);

        //Establecer los atributos obtenidos de los ficheros xsd
        xmlStreamWriter.writeNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        xmlStreamWriter.writeAttribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", NAMESPACE_LOCATION);

        // CstmrPmtRvsl and Document stay open here. writeEndDocument in escribirFinXml closes
        // both.
        xmlStreamWriter.writeStartElement("", "CstmrPmtRvsl", NAMESPACE_SCHEMA);

    }

    public void marshallGrpHdr(GroupHeader40 grpHdr) throws Exception {
        // The JAXBElement supplies the GrpHdr name and namespace, so the object is written as a
        // child of the open CstmrPmtRvsl instead of as a document root.
        JAXBElement<GroupHeader40> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "GrpHdr"),
                GroupHeader40.class, grpHdr);

        marshaller.marshal(je, xmlStreamWriter);
    }

    public void marshallOrgGrpInf(OriginalGroupInformation22 orgGrpInf) throws Exception {
        JAXBElement<OriginalGroupInformation22> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "OrgnlGrpInf"),
                OriginalGroupInformation22.class, orgGrpInf);

        marshaller.marshal(je, xmlStreamWriter);
    }

    //Abre el bloque OrgnlPmtInfAndRvsl, que se cierra con escribirFinPmtInf
    public void escribirOrgPmtInf(OriginalPaymentInformation2 orgPmtInf) throws Exception {
        // Written by local name only, so it falls in the schema namespace through the default
        // namespace declared on Document.
        xmlStreamWriter.writeStartElement("OrgnlPmtInfAndRvsl");

        // RvslPmtInfId is left out when it is null or an empty string.
        if (orgPmtInf.getRvslPmtInfId() != null && !orgPmtInf.getRvslPmtInfId().isEmpty()) {
            xmlStreamWriter.writeStartElement("RvslPmtInfId");
            xmlStreamWriter.writeCharacters(orgPmtInf.getRvslPmtInfId());

            //RvslPmtInfId            
            xmlStreamWriter.writeEndElement();
        }

        //OrgnlPmtInfId
        xmlStreamWriter.writeStartElement("OrgnlPmtInfId");
        // Unlike the other fields, OrgnlPmtInfId has no null check, so the caller must always set
        // it.
        xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlPmtInfId());
        xmlStreamWriter.writeEndElement();

        // Each optional element is written only when its value is non-null. Non-string values are
        // written with toString.
        if (orgPmtInf.getOrgnlNbOfTxs() != null) {
            xmlStreamWriter.writeStartElement("OrgnlNbOfTxs");
            xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlNbOfTxs());
            //OrgnlNbOfTxs
            xmlStreamWriter.writeEndElement();
        }

        if (orgPmtInf.getOrgnlCtrlSum() != null) {
            xmlStreamWriter.writeStartElement("OrgnlCtrlSum");
            xmlStreamWriter.writeCharacters(orgPmtInf.getOrgnlCtrlSum().toString());
            //OrgnlCtrlSum
            xmlStreamWriter.writeEndElement();
        }

        if (orgPmtInf.getBtchBookg() != null) {
            xmlStreamWriter.writeStartElement("BtchBookg");
            xmlStreamWriter.writeCharacters(orgPmtInf.getBtchBookg().toString());
            //BtchBookg
            xmlStreamWriter.writeEndElement();
        }

        if (orgPmtInf.getPmtInfRvsl() != null) {
            xmlStreamWriter.writeStartElement("PmtInfRvsl");
            xmlStreamWriter.writeCharacters(orgPmtInf.getPmtInfRvsl().toString());
            //PmtInfRvsl
            xmlStreamWriter.writeEndElement();
        }

        if (orgPmtInf.getRvslRsnInf() != null) {
            // One RvslRsnInf element is written per list entry, and an empty list writes none. The
            // OrgnlPmtInfAndRvsl block is left open so that TxInf elements can follow.
            for (ReversalReasonInformation6 stsRsnInf : orgPmtInf.getRvslRsnInf()) {
                JAXBElement<ReversalReasonInformation6> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "RvslRsnInf"),
                        ReversalReasonInformation6.class, stsRsnInf);
                marshaller.marshal(je, xmlStreamWriter);
            }
        }
    }

    public void marshallPmtTxInf(PaymentTransactionInformation28 pmtTxInf) throws Exception {
        // Each call adds one TxInf inside the block that escribirOrgPmtInf opened.
        JAXBElement<PaymentTransactionInformation28> je = new JAXBElement<>(new QName(NAMESPACE_SCHEMA, "TxInf"),
                PaymentTransactionInformation28.class, pmtTxInf);
        marshaller.marshal(je, xmlStreamWriter);
    }

    /**
     * Closes whatever element is innermost, so each call must match exactly one earlier
     * escribirOrgPmtInf, with nothing else left open.
     */
    public void escribirFinPmtInf() throws Exception {
        //Cerrar bloque OrgnlPmtInfAndRvsl
        xmlStreamWriter.writeEndElement();
    }

    /**
     * The finally block closes the writer even if ending or flushing fails. XMLStreamWriter.close
     * does not close the underlying OutputStream, so the caller still owns that stream.
     */
    public void escribirFinXml() throws Exception {
        try {
            //Cerrar las etiquetas abiertas y el documento
            xmlStreamWriter.writeEndDocument();
            xmlStreamWriter.flush();
        } finally {
            xmlStreamWriter.close();
        }
    }
}
