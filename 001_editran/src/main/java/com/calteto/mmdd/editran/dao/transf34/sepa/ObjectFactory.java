package com.calteto.mmdd.editran.dao.transf34.sepa;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * com.calteto.mmdd.editran.dao.transf34.sepa package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java
 * representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type
 * definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private static final QName _Main_QNAME = new QName("sepa3414.parser3414.parser.editran.mmdd.calteto.com", "main");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
	 * com.calteto.mmdd.editran.dao.transf34.sepa
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link BenCtOp }
	 * 
	 */
	public BenCtOp createBenCtOp() {
		return new BenCtOp();
	}

	/**
	 * Create an instance of {@link TototrTransf }
	 * 
	 */
	public TototrTransf createTototrTransf() {
		return new TototrTransf();
	}

	/**
	 * Create an instance of {@link BensCheques }
	 * 
	 */
	public BensCheques createBensCheques() {
		return new BensCheques();
	}

	/**
	 * Create an instance of {@link BenPrimObCh }
	 * 
	 */
	public BenPrimObCh createBenPrimObCh() {
		return new BenPrimObCh();
	}

	/**
	 * Create an instance of {@link BenPrimObOT }
	 * 
	 */
	public BenPrimObOT createBenPrimObOT() {
		return new BenPrimObOT();
	}

	/**
	 * Create an instance of {@link BensSepa }
	 * 
	 */
	public BensSepa createBensSepa() {
		return new BensSepa();
	}

	/**
	 * Create an instance of {@link DocumentoPlano }
	 * 
	 */
	public DocumentoPlano createDocumentoPlano() {
		return new DocumentoPlano();
	}

	/**
	 * Create an instance of {@link BenSgOpCh }
	 * 
	 */
	public BenSgOpCh createBenSgOpCh() {
		return new BenSgOpCh();
	}

	/**
	 * Create an instance of {@link Bloques }
	 * 
	 */
	public Bloques createBloques() {
		return new Bloques();
	}

	/**
	 * Create an instance of {@link BenTrOp }
	 * 
	 */
	public BenTrOp createBenTrOp() {
		return new BenTrOp();
	}

	/**
	 * Create an instance of {@link BensOtrTransf }
	 * 
	 */
	public BensOtrTransf createBensOtrTransf() {
		return new BensOtrTransf();
	}

	/**
	 * Create an instance of {@link BenPrimOb }
	 * 
	 */
	public BenPrimOb createBenPrimOb() {
		return new BenPrimOb();
	}

	/**
	 * Create an instance of {@link CabCheques }
	 * 
	 */
	public CabCheques createCabCheques() {
		return new CabCheques();
	}

	/**
	 * Create an instance of {@link TransfSepa }
	 * 
	 */
	public TransfSepa createTransfSepa() {
		return new TransfSepa();
	}

	/**
	 * Create an instance of {@link BenSgOp }
	 * 
	 */
	public BenSgOp createBenSgOp() {
		return new BenSgOp();
	}

	/**
	 * Create an instance of {@link Address }
	 * 
	 */
	public Address createAddress() {
		return new Address();
	}

	/**
	 * Create an instance of {@link TotCheques }
	 * 
	 */
	public TotCheques createTotCheques() {
		return new TotCheques();
	}

	/**
	 * Create an instance of {@link OtrasTransf }
	 * 
	 */
	public OtrasTransf createOtrasTransf() {
		return new OtrasTransf();
	}

	/**
	 * Create an instance of {@link TotGen }
	 * 
	 */
	public TotGen createTotGen() {
		return new TotGen();
	}

	/**
	 * Create an instance of {@link BenSgOpOT }
	 * 
	 */
	public BenSgOpOT createBenSgOpOT() {
		return new BenSgOpOT();
	}

	/**
	 * Create an instance of {@link CabOrd }
	 * 
	 */
	public CabOrd createCabOrd() {
		return new CabOrd();
	}

	/**
	 * Create an instance of {@link CabOtrTransf }
	 * 
	 */
	public CabOtrTransf createCabOtrTransf() {
		return new CabOtrTransf();
	}

	/**
	 * Create an instance of {@link CabTGSS }
	 * 
	 */
	public CabTGSS createCabTGSS() {
		return new CabTGSS();
	}

	/**
	 * Create an instance of {@link TotSepa }
	 * 
	 */
	public TotSepa createTotSepa() {
		return new TotSepa();
	}

	/**
	 * Create an instance of {@link DocumentosLogicos }
	 * 
	 */
	public DocumentosLogicos createDocumentosLogicos() {
		return new DocumentosLogicos();
	}

	/**
	 * Create an instance of {@link CabTransfSepa }
	 * 
	 */
	public CabTransfSepa createCabTransfSepa() {
		return new CabTransfSepa();
	}

	/**
	 * Create an instance of {@link Cheques }
	 * 
	 */
	public Cheques createCheques() {
		return new Cheques();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DocumentoPlano }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "sepa3414.parser3414.parser.editran.mmdd.calteto.com", name = "main")
	public JAXBElement<DocumentoPlano> createMain(DocumentoPlano value) {
		return new JAXBElement<>(_Main_QNAME, DocumentoPlano.class, null, value);
	}

}
