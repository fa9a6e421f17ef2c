package com.calteto.mmdd.editran.parser.confGrSts.plano_to_xml;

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

/**
 * Transforma el objeto {@link CustomerPaymentStatusReportV03} (que contiene la representaci&oacute;n
 * java de un fichero PAIN.002 de confirmaci&oacute;n por grupo/estado de operaciones) a un fichero XML. Para ello toma como par&aacute;metro un
 * {@link java.io.OutputStream}, en el cual se escribir&aacute; el propio fichero XML con su estructura correspondiente:
 * <pre>
 * &lt;Document xmlns="urn:iso:std:iso:20022:tech:xsd:pain.002.001.03">
 *     ...
 *  &lt;/Document></pre>
 * <p>El esquema que sigue el proceso de transformaci&oacute;n es:</p>
 * <pre>
 *  CustomerPaymentStatusReportV03 --> Marshal --> OutputStream (en cada llamada a escribeXml())
 *  |                                              |
 *  +---------------- fichero PAIN.002 -----------+</pre>
 */
public class MarshallerXml {

    /**
     * Namespace del xml
     */
    private static final String NAMESPACE_SCHEMA = "urn:iso:std:iso:20022:tech:xsd:pain.002.001.03";

    /**
     * Localizador del esquema del namespace, para la generaci&oacute;n del xml, gesti&oacute;n del marshall y validaci&oacute;n.
     */
    private static final String NAMESPACE_LOCATION = NAMESPACE_SCHEMA + " https://www.iso20022.org/sites/default/files/documents/messages/pain/schemas/pain.002.001.03.xsd";

    /**
     * Flujo de escritura del xml
     */
    private final XMLStreamWriter xmlStreamWriter;

    /**
     * Factory JAXB para el objeto {@link Document}.
     */
    private final ObjectFactory factory;

    /**
     * Constructor de la clase. Inicializa el <code>XmlStreamWriter</code> y la factor&iacute;a JAXB.
     * @param output Flujo de salida donde el marshaller ir&aacute; obteniendo los datos para generar el xml.
     */
    public MarshallerXml(final OutputStream output) throws Exception {

        // Inicializacion del stream
        xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(output, "UTF-8");

        // Escribe la cabecera del XML
        xmlStreamWriter.writeStartDocument("UTF-8", "1.0");

        // Crea la factoria JAXB
        factory = new ObjectFactory();
    }

    /**
     * Escribe el xml generado al flujo de salida.
     * @param cstmrPmtStsRpt Informe de operaciones
     * @throws Exception cuando ha habido problema en la escritura del xml.
     */
    public void escribeXml(final CustomerPaymentStatusReportV03 cstmrPmtStsRpt) throws Exception {

        // Raiz xml
        final Document document = factory.createDocument();
        document.setCstmrPmtStsRpt(cstmrPmtStsRpt);

        // Se escribe el informe de operaciones en el xml
        final Marshaller marshaller = JAXBContext.newInstance(Document.class).createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, NAMESPACE_LOCATION);
        marshaller.setProperty(CharacterEscapeHandler.class.getName(), new EscapeAllCharactersHandler());
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true); // No escribir que es un xml (su primera linea)

        marshaller.setAdapter(new XMLGregorianCalendarAdapter());

        // Se vuelca el arbol en el xml de salida
        final JAXBElement<Document> je = new JAXBElement<Document>(new QName(NAMESPACE_SCHEMA, "Document"), Document.class, document);
        marshaller.marshal(je, xmlStreamWriter);
    }

    /**
     * Finaliza el proceso de construcci&oacute;n del xml
     * @throws Exception cuando ha habido problema en el flush y/o cierre de streams.
     */
    public void finXml() throws Exception {

        try {
            // Finaliza la escritura del XML
            xmlStreamWriter.writeEndDocument();
            xmlStreamWriter.flush();
        } finally {
            xmlStreamWriter.close();
        }
    }
}
