package com.calteto.mmdd.editran.dao.retro19x4.sepa;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.calteto.mmdd.editran.dao.retro19x4.sepa package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Main_QNAME = new QName("sepa1914retrocesion.editran.mmdd.calteto.com", "main");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.calteto.mmdd.editran.dao.retro19x4.sepa
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link BloqueAcrFechTy }
     * 
     */
    public BloqueAcrFechTy createBloqueAcrFechTy() {
        return new BloqueAcrFechTy();
    }

    /**
     * Create an instance of {@link TotGenTy }
     * 
     */
    public TotGenTy createTotGenTy() {
        return new TotGenTy();
    }

    /**
     * Create an instance of {@link TotAcrTy }
     * 
     */
    public TotAcrTy createTotAcrTy() {
        return new TotAcrTy();
    }

    /**
     * Create an instance of {@link TotAcrFechTy }
     * 
     */
    public TotAcrFechTy createTotAcrFechTy() {
        return new TotAcrFechTy();
    }

    /**
     * Create an instance of {@link CabAcrFechTy }
     * 
     */
    public CabAcrFechTy createCabAcrFechTy() {
        return new CabAcrFechTy();
    }

    /**
     * Create an instance of {@link BloquesTy }
     * 
     */
    public BloquesTy createBloquesTy() {
        return new BloquesTy();
    }

    /**
     * Create an instance of {@link Address }
     * 
     */
    public Address createAddress() {
        return new Address();
    }

    /**
     * Create an instance of {@link DocumentoPlano }
     * 
     */
    public DocumentoPlano createDocumentoPlano() {
        return new DocumentoPlano();
    }

    /**
     * Create an instance of {@link CabPresTy }
     * 
     */
    public CabPresTy createCabPresTy() {
        return new CabPresTy();
    }

    /**
     * Create an instance of {@link IndivPrimObTy }
     * 
     */
    public IndivPrimObTy createIndivPrimObTy() {
        return new IndivPrimObTy();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DocumentoPlano }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "sepa1914retrocesion.editran.mmdd.calteto.com", name = "main")
    public JAXBElement<DocumentoPlano> createMain(DocumentoPlano value) {
        return new JAXBElement<DocumentoPlano>(_Main_QNAME, DocumentoPlano.class, null, value);
    }

}
