package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.calteto.mmdd.editran.dao.dev_R23.sepa package. 
 * <P>An ObjectFactory allows you to programatically 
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

    private final static QName _Main_QNAME = new QName("sepaDevoluciones_R23.editran.mmdd.calteto.com", "main");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.calteto.mmdd.editran.dao.dev_R23.sepa
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link TrfRestoTy }
     * 
     */
    public TrfRestoTy createTrfRestoTy() {
        return new TrfRestoTy();
    }

    /**
     * Create an instance of {@link LibrePresTy }
     * 
     */
    public LibrePresTy createLibrePresTy() {
        return new LibrePresTy();
    }

    /**
     * Create an instance of {@link TotOrdAcrFechTy }
     * 
     */
    public TotOrdAcrFechTy createTotOrdAcrFechTy() {
        return new TotOrdAcrFechTy();
    }

    /**
     * Create an instance of {@link DireccEstructBenDeuTy }
     * 
     */
    public DireccEstructBenDeuTy createDireccEstructBenDeuTy() {
        return new DireccEstructBenDeuTy();
    }

    /**
     * Create an instance of {@link Campo7Ty }
     * 
     */
    public Campo7Ty createCampo7Ty() {
        return new Campo7Ty();
    }

    /**
     * Create an instance of {@link ReferenciaIndivUnoTy }
     * 
     */
    public ReferenciaIndivUnoTy createReferenciaIndivUnoTy() {
        return new ReferenciaIndivUnoTy();
    }

    /**
     * Create an instance of {@link TotGenTy }
     * 
     */
    public TotGenTy createTotGenTy() {
        return new TotGenTy();
    }

    /**
     * Create an instance of {@link LibrePresAdTy }
     * 
     */
    public LibrePresAdTy createLibrePresAdTy() {
        return new LibrePresAdTy();
    }

    /**
     * Create an instance of {@link DocumentoPlanoTy }
     * 
     */
    public DocumentoPlanoTy createDocumentoPlanoTy() {
        return new DocumentoPlanoTy();
    }

    /**
     * Create an instance of {@link TrfSegundoOpcionalTy }
     * 
     */
    public TrfSegundoOpcionalTy createTrfSegundoOpcionalTy() {
        return new TrfSegundoOpcionalTy();
    }

    /**
     * Create an instance of {@link AddressTy }
     * 
     */
    public AddressTy createAddressTy() {
        return new AddressTy();
    }

    /**
     * Create an instance of {@link Campo9Ty }
     * 
     */
    public Campo9Ty createCampo9Ty() {
        return new Campo9Ty();
    }

    /**
     * Create an instance of {@link TotOrdAcrTy }
     * 
     */
    public TotOrdAcrTy createTotOrdAcrTy() {
        return new TotOrdAcrTy();
    }

    /**
     * Create an instance of {@link BloqueOrdAcrFechTy }
     * 
     */
    public BloqueOrdAcrFechTy createBloqueOrdAcrFechTy() {
        return new BloqueOrdAcrFechTy();
    }

    /**
     * Create an instance of {@link AdRestoTy }
     * 
     */
    public AdRestoTy createAdRestoTy() {
        return new AdRestoTy();
    }

    /**
     * Create an instance of {@link Campo15Ty }
     * 
     */
    public Campo15Ty createCampo15Ty() {
        return new Campo15Ty();
    }

    /**
     * Create an instance of {@link CodigoTy }
     * 
     */
    public CodigoTy createCodigoTy() {
        return new CodigoTy();
    }

    /**
     * Create an instance of {@link RestoCabTy }
     * 
     */
    public RestoCabTy createRestoCabTy() {
        return new RestoCabTy();
    }

    /**
     * Create an instance of {@link Campo18Ty }
     * 
     */
    public Campo18Ty createCampo18Ty() {
        return new Campo18Ty();
    }

    /**
     * Create an instance of {@link BeneficiariosDeudoresTy }
     * 
     */
    public BeneficiariosDeudoresTy createBeneficiariosDeudoresTy() {
        return new BeneficiariosDeudoresTy();
    }

    /**
     * Create an instance of {@link RestoTy }
     * 
     */
    public RestoTy createRestoTy() {
        return new RestoTy();
    }

    /**
     * Create an instance of {@link IndivSegOpTy }
     * 
     */
    public IndivSegOpTy createIndivSegOpTy() {
        return new IndivSegOpTy();
    }

    /**
     * Create an instance of {@link StructAddressTy }
     * 
     */
    public StructAddressTy createStructAddressTy() {
        return new StructAddressTy();
    }

    /**
     * Create an instance of {@link AdSegundoOpcionalTy }
     * 
     */
    public AdSegundoOpcionalTy createAdSegundoOpcionalTy() {
        return new AdSegundoOpcionalTy();
    }

    /**
     * Create an instance of {@link DireccEstructOrdAcrTy }
     * 
     */
    public DireccEstructOrdAcrTy createDireccEstructOrdAcrTy() {
        return new DireccEstructOrdAcrTy();
    }

    /**
     * Create an instance of {@link CabOrdAcrFechTy }
     * 
     */
    public CabOrdAcrFechTy createCabOrdAcrFechTy() {
        return new CabOrdAcrFechTy();
    }

    /**
     * Create an instance of {@link CabPresTy }
     * 
     */
    public CabPresTy createCabPresTy() {
        return new CabPresTy();
    }

    /**
     * Create an instance of {@link BloquesTy }
     * 
     */
    public BloquesTy createBloquesTy() {
        return new BloquesTy();
    }

    /**
     * Create an instance of {@link IndivPrimObTy }
     * 
     */
    public IndivPrimObTy createIndivPrimObTy() {
        return new IndivPrimObTy();
    }

    /**
     * Create an instance of {@link LibrePresTrfTy }
     * 
     */
    public LibrePresTrfTy createLibrePresTrfTy() {
        return new LibrePresTrfTy();
    }

    /**
     * Create an instance of {@link ReferenciaIndivDosTy }
     * 
     */
    public ReferenciaIndivDosTy createReferenciaIndivDosTy() {
        return new ReferenciaIndivDosTy();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DocumentoPlanoTy }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "sepaDevoluciones_R23.editran.mmdd.calteto.com", name = "main")
    public JAXBElement<DocumentoPlanoTy> createMain(DocumentoPlanoTy value) {
        return new JAXBElement<DocumentoPlanoTy>(_Main_QNAME, DocumentoPlanoTy.class, null, value);
    }

}
