package com.calteto.mmdd.editran.dao.pres19x4_R23.sepa;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.calteto.mmdd.editran.dao.pres19x4_R23.sepa package.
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

	private static final QName _Main_QNAME = new QName(
			"sepa19Presentacion_R23.editran.mmdd.calteto.com", "main");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.calteto.mmdd.editran.dao.pres19x4_R23.sepa
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link TotAcrFechTy }
	 * 
	 */
	public TotAcrFechTy createTotAcrFechTy() {
		return new TotAcrFechTy();
	}

	/**
	 * Create an instance of {@link IndivsTy }
	 * 
	 */
	public IndivsTy createIndivsTy() {
		return new IndivsTy();
	}

	/**
	 * Create an instance of {@link DireccEstructDeuTy }
	 * 
	 */
	public DireccEstructDeuTy createDireccEstructDeuTy() {
		return new DireccEstructDeuTy();
	}

	/**
	 * Create an instance of {@link DocumentoLogicoTy }
	 * 
	 */
	public DocumentoLogicoTy createDocumentoLogicoTy() {
		return new DocumentoLogicoTy();
	}

	/**
	 * Create an instance of {@link IndivSextOpTy }
	 * 
	 */
	public IndivSextOpTy createIndivSextOpTy() {
		return new IndivSextOpTy();
	}

	/**
	 * Create an instance of {@link DocumentoPlanoTy }
	 * 
	 */
	public DocumentoPlanoTy createDocumentoPlanoTy() {
		return new DocumentoPlanoTy();
	}

	/**
	 * Create an instance of {@link TotAcrTy }
	 * 
	 */
	public TotAcrTy createTotAcrTy() {
		return new TotAcrTy();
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
	 * Create an instance of {@link IndivTrOpTy }
	 * 
	 */
	public IndivTrOpTy createIndivTrOpTy() {
		return new IndivTrOpTy();
	}

	/**
	 * Create an instance of {@link BloquesTy }
	 * 
	 */
	public BloquesTy createBloquesTy() {
		return new BloquesTy();
	}

	/**
	 * Create an instance of {@link AddressTy }
	 * 
	 */
	public AddressTy createAddressTy() {
		return new AddressTy();
	}

	/**
	 * Create an instance of {@link StructAddressTy }
	 * 
	 */
	public StructAddressTy createStructAddressTy() {
		return new StructAddressTy();
	}

	/**
	 * Create an instance of {@link IndivSegOpTy }
	 * 
	 */
	public IndivSegOpTy createIndivSegOpTy() {
		return new IndivSegOpTy();
	}

	/**
	 * Create an instance of {@link CabAcrFechTy }
	 * 
	 */
	public CabAcrFechTy createCabAcrFechTy() {
		return new CabAcrFechTy();
	}

	/**
	 * Create an instance of {@link DireccEstructAcrTy }
	 * 
	 */
	public DireccEstructAcrTy createDireccEstructAcrTy() {
		return new DireccEstructAcrTy();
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
	 * Create an instance of {@link IndivSeptOpTy }
	 * 
	 */
	public IndivSeptOpTy createIndivSeptOpTy() {
		return new IndivSeptOpTy();
	}

	/**
	 * Create an instance of {@link IndivCuarOpTy }
	 * 
	 */
	public IndivCuarOpTy createIndivCuarOpTy() {
		return new IndivCuarOpTy();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DocumentoPlanoTy }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "sepa19Presentacion_R23.editran.mmdd.calteto.com", name = "main")
	public JAXBElement<DocumentoPlanoTy> createMain(DocumentoPlanoTy value) {
		return new JAXBElement<DocumentoPlanoTy>(_Main_QNAME,
				DocumentoPlanoTy.class, null, value);
	}

}
