/*
 * JAXB registry for the SEPA presentation schema. A JAXBContext built over this package uses these
 * no-argument factories to instantiate each bound type while unmarshalling. createMain wraps a
 * DocumentoPlano as the root element main so that it can be marshalled. The factories keep no
 * state and can be called in any order.
 */
package com.calteto.mmdd.editran.dao.pres19x4.sepa;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _Main_QNAME = new QName("sepa1914presentacion.editran.mmdd.calteto.com", "main");

	public ObjectFactory() {
	}

	public IndivCuarOpTy createIndivCuarOpTy() {
		return new IndivCuarOpTy();
	}

	public CabAcrFechTy createCabAcrFechTy() {
		return new CabAcrFechTy();
	}

	public IndivsTy createIndivsTy() {
		return new IndivsTy();
	}

	public TotGenTy createTotGenTy() {
		return new TotGenTy();
	}

	public TotAcrTy createTotAcrTy() {
		return new TotAcrTy();
	}

	public CabPresTy createCabPresTy() {
		return new CabPresTy();
	}

	public Address createAddress() {
		return new Address();
	}

	public BloquesTy createBloquesTy() {
		return new BloquesTy();
	}

	public IndivSextOpTy createIndivSextOpTy() {
		return new IndivSextOpTy();
	}

	public BloqueAcrFechTy createBloqueAcrFechTy() {
		return new BloqueAcrFechTy();
	}

	public IndivSegOpTy createIndivSegOpTy() {
		return new IndivSegOpTy();
	}

	public TotAcrFechTy createTotAcrFechTy() {
		return new TotAcrFechTy();
	}

	public IndivPrimObTy createIndivPrimObTy() {
		return new IndivPrimObTy();
	}

	public DocumentoPlano createDocumentoPlano() {
		return new DocumentoPlano();
	}

	public DocumentoLogico createDocumentoLogico() {
		return new DocumentoLogico();
	}

	public IndivTrOpTy createIndivTrOpTy() {
		return new IndivTrOpTy();
	}

	public IndivSeptOpTy createIndivSeptOpTy() {
		return new IndivSeptOpTy();
	}

	@XmlElementDecl(namespace = "sepa1914presentacion.editran.mmdd.calteto.com", name = "main")
	public JAXBElement<DocumentoPlano> createMain(final DocumentoPlano value) {
		// A null scope declares main as a global element, usable as the document root.
		return new JAXBElement<>(_Main_QNAME, DocumentoPlano.class, null, value);
	}

}
