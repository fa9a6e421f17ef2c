package com.calteto.mmdd.editran.dao.dev19x4.sepa;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in this package.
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

	/** The Constant _Main_QNAME. */
	private final static QName _Main_QNAME = new QName("sepa1914devoluciones.editran.mmdd.calteto.com", "main");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for this package.
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link TotGenTy }.
	 *
	 * @return El TotGenTy creado.
	 */
	public TotGenTy createTotGenTy() {
		return new TotGenTy();
	}

	/**
	 * Create an instance of {@link BloqueAcrFechTy }.
	 *
	 * @return El BloqueAcrFechTy creado.
	 */
	public BloqueAcrFechTy createBloqueAcrFechTy() {
		return new BloqueAcrFechTy();
	}

	/**
	 * Create an instance of {@link TotAcrFechTy }.
	 *
	 * @return El TotAcrFechTy creado.
	 */
	public TotAcrFechTy createTotAcrFechTy() {
		return new TotAcrFechTy();
	}

	/**
	 * Create an instance of {@link IndivPrimObTy }.
	 *
	 * @return El IndivPrimObTy creado.
	 */
	public IndivPrimObTy createIndivPrimObTy() {
		return new IndivPrimObTy();
	}

	/**
	 * Create an instance of {@link CabPresTy }.
	 *
	 * @return El CabPresTy creado.
	 */
	public CabPresTy createCabPresTy() {
		return new CabPresTy();
	}

	/**
	 * Create an instance of {@link DocumentoPlano }.
	 *
	 * @return El DocumentoPlano creado.
	 */
	public DocumentoPlano createDocumentoPlano() {
		return new DocumentoPlano();
	}

	/**
	 * Create an instance of {@link BloquesTy }.
	 *
	 * @return El BloquesTy creado.
	 */
	public BloquesTy createBloquesTy() {
		return new BloquesTy();
	}

	/**
	 * Create an instance of {@link Address }.
	 *
	 * @return El Address creado.
	 */
	public Address createAddress() {
		return new Address();
	}

	/**
	 * Create an instance of {@link IndivSegOpTy }.
	 *
	 * @return El IndivSegOpTy creado.
	 */
	public IndivSegOpTy createIndivSegOpTy() {
		return new IndivSegOpTy();
	}

	/**
	 * Create an instance of {@link TotAcrTy }.
	 *
	 * @return El TotAcrTy creado.
	 */
	public TotAcrTy createTotAcrTy() {
		return new TotAcrTy();
	}

	/**
	 * Create an instance of {@link CabAcrFechTy }.
	 *
	 * @return El CabAcrFechTy creado.
	 */
	public CabAcrFechTy createCabAcrFechTy() {
		return new CabAcrFechTy();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DocumentoPlano }{@code >}.
	 *
	 * @param value Valor del JAXBElement. 
	 * @return El JAXBElement creado.
	 */
	@XmlElementDecl(namespace = "sepa1914devoluciones.editran.mmdd.calteto.com", name = "main")
	public JAXBElement<DocumentoPlano> createMain(DocumentoPlano value) {
		return new JAXBElement<DocumentoPlano>(_Main_QNAME, DocumentoPlano.class, null, value);
	}

}
