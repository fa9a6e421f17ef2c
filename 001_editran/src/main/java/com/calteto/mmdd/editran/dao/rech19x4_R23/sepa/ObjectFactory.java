/*
 * Registers the JAXB factory for this package's bound classes, so a JAXBContext built on the
 * package can find them. Each create method returns a new, empty instance of one type. createMain
 * wraps a DocumentoPlanoTy as the global root element "main" in the package namespace, which is
 * the entry point for marshalling and unmarshalling a whole document.
 */
package com.calteto.mmdd.editran.dao.rech19x4_R23.sepa;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Main_QNAME = new QName("sepa19Rechazo_R23.editran.mmdd.calteto.com", "main");

    
    public IndivPrimObTy createIndivPrimObTy() {
        return new IndivPrimObTy();
    }

    
    public TotGenTy createTotGenTy() {
        return new TotGenTy();
    }

    
    public BloquesTy createBloquesTy() {
        return new BloquesTy();
    }

    public TotAcrTy createTotAcrTy() {
        return new TotAcrTy();
    }

    
    public DocumentoPlanoTy createDocumentoPlanoTy() {
        return new DocumentoPlanoTy();
    }

    
    public CabAcrFechTy createCabAcrFechTy() {
        return new CabAcrFechTy();
    }



    
    public TotAcrFechTy createTotAcrFechTy() {
        return new TotAcrFechTy();
    }


    
    public DireccEstructAcrTy createDireccEstructAcrTy() {
        return new DireccEstructAcrTy();
    }

    
    public DireccEstructDeuTy createDireccEstructDeuTy() {
        return new DireccEstructDeuTy();
    }


    
    public AddressTy createAddressTy() {
        return new AddressTy();
    }

    
    public CabPresTy createCabPresTy() {
        return new CabPresTy();
    }

    
    public IndivSegOpTy createIndivSegOpTy() {
        return new IndivSegOpTy();
    }

    
    public BloqueAcrFechTy createBloqueAcrFechTy() {
        return new BloqueAcrFechTy();
    }

    
    public StructAddressTy createStructAddressTy() {
        return new StructAddressTy();
    }

    
    public DeudoresTy createDeudoresTy() {
        return new DeudoresTy();
    }

    
    /**
     * The null scope makes this a global element declaration, so it can serve as the document root
     * rather than only as a child of another type.
     */
    @XmlElementDecl(namespace = "sepa19Rechazo_R23.editran.mmdd.calteto.com", name = "main")
    public JAXBElement<DocumentoPlanoTy> createMain(DocumentoPlanoTy value) {
        return new JAXBElement<DocumentoPlanoTy>(_Main_QNAME, DocumentoPlanoTy.class, null, value);
    }

}
