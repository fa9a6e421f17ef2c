package com.calteto.mmdd.editran.dao.confGrSts;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.calteto.mmdd.editran.dao.confGrSts package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Main_QNAME = new QName(
            "sepaConfGrSts.parserConfGrSts.parser.editran.mmdd.calteto.com",
            "main");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.calteto.mmdd.editran.dao.confGrSts
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DocumentoPlano }
     * 
     */
    public DocumentoPlano createDocumentoPlano() {
        return new DocumentoPlano();
    }

    /**
     * Create an instance of {@link ConfGrSts }
     * 
     */
    public ConfGrSts createConfGrSts() {
        return new ConfGrSts();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link DocumentoPlano }
     * {@code >}
     * 
     * @param value
     *            Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}
     *         {@link DocumentoPlano
     *         }{@code >}
     */
    @XmlElementDecl(namespace = "sepaConfGrSts.parserConfGrSts.parser.editran.mmdd.calteto.com", name = "main")
    public JAXBElement<DocumentoPlano> createMain(DocumentoPlano value) {
        return new JAXBElement<DocumentoPlano>(_Main_QNAME,
                DocumentoPlano.class, null, value);
    }

}
