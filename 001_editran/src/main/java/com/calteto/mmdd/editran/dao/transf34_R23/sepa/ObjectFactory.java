/*
 * Serves as the JAXB registry for this package, with one no-argument factory method per bound
 * type. Each factory method returns a new, empty instance. The only element declaration is "main",
 * which wraps a DocumentoPlano as the root element so it can be marshalled or returned by
 * unmarshalling.
 */
package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The namespace string and the local name "main" together form the root element name. Input
     * documents must use exactly this qualified name for their root to be recognised.
     */
    private static final QName _Main_QNAME = new QName("sepa3414_R23.parser3414.parser.editran.mmdd.calteto.com", "main");

    public OtrasTransfTy createOtrasTransfTy() {
        return new OtrasTransfTy();
    }

    public BenCtOpTy createBenCtOpTy() {
        return new BenCtOpTy();
    }

    public CabTransfSepaTy createCabTransfSepaTy() {
        return new CabTransfSepaTy();
    }

    public CabOrdTy createCabOrdTy() {
        return new CabOrdTy();
    }

    public BenPrimObTy createBenPrimObTy() {
        return new BenPrimObTy();
    }

    public DocumentoPlano createDocumentoPlano() {
        return new DocumentoPlano();
    }

    public TransfSepaTy createTransfSepaTy() {
        return new TransfSepaTy();
    }

    public BenSgOpOtTy createBenSgOpOtTy() {
        return new BenSgOpOtTy();
    }

    public BenSgOpTy createBenSgOpTy() {
        return new BenSgOpTy();
    }

    public TotGenTy createTotGenTy() {
        return new TotGenTy();
    }

    public AddressTy createAddressTy() {
        return new AddressTy();
    }

    public BenPrimObOtTy createBenPrimObOtTy() {
        return new BenPrimObOtTy();
    }

    public CabTGSSTy createCabTGSSTy() {
        return new CabTGSSTy();
    }

    public TotSepaTy createTotSepaTy() {
        return new TotSepaTy();
    }

    public StructAddressTy createStructAddressTy() {
        return new StructAddressTy();
    }

    public BensOtrTransfTy createBensOtrTransfTy() {
        return new BensOtrTransfTy();
    }

    public CabOtrTransfTy createCabOtrTransfTy() {
        return new CabOtrTransfTy();
    }

    public TotOtrTrfTy createTotOtrTrfTy() {
        return new TotOtrTrfTy();
    }

    public DireccEstructOrdTy createDireccEstructOrdTy() {
        return new DireccEstructOrdTy();
    }

    public DireccEstructBenTy createDireccEstructBenTy() {
        return new DireccEstructBenTy();
    }

    public BensSepaTy createBensSepaTy() {
        return new BensSepaTy();
    }

    public BloquesTy createBloquesTy() {
        return new BloquesTy();
    }

    public BenTrOpTy createBenTrOpTy() {
        return new BenTrOpTy();
    }

    public DocumentosLogicos createDocumentosLogicos() {
        return new DocumentosLogicos();
    }

    /**
     * DocumentoPlano has no root-element annotation of its own, so writing it as a whole document
     * needs this wrapper. Unmarshalling a "main" element yields a JAXBElement whose getValue
     * returns the DocumentoPlano. The null scope makes the declaration global rather than local to
     * one parent type.
     */
    @XmlElementDecl(namespace = "sepa3414_R23.parser3414.parser.editran.mmdd.calteto.com", name = "main")
    public JAXBElement<DocumentoPlano> createMain(DocumentoPlano value) {
        return new JAXBElement<DocumentoPlano>(_Main_QNAME, DocumentoPlano.class, null, value);
    }

}
