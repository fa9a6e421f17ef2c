/*
 * Supplies JAXB with a factory method for each schema type of the pain.007.001.09 message and with
 * the declaration of its one global root element. Each no-argument create method returns a fresh
 * instance of one bound class, which the caller then fills in. Because the class carries
 * @XmlRegistry, a JAXBContext built for this package reads it to learn which classes and which
 * root element belong to the schema. The only state is one constant QName, shared by every call of
 * createDocument(Document), which wraps a Document object so it can be written under the schema's
 * root element name.
 */
package com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * 
 * Se programa fuera de la clase la instancia de los objetos Java
 * contenidos en este paquete.
 * <p>
 * Una clase ObjectFactory le permite obtener programas de
 * instancia para los elementos del esquema que no se encuentran 
 * relacionados directamente con una clase.
 * <p>
 * El método para cada interfaz Java nueva en un contenido
 * de clase o preparar el interfaz común comienza con
 * "crear" el método.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private static final QName _Document_QNAME = new QName("urn:iso:std:iso:20022:tech:xsd:pain.007.001.09", "Document");

	/**
	 * JAXB may create the registry by reflection, so the public no-argument constructor has to
	 * stay. There is nothing to set up, and one factory can serve any number of create calls in
	 * any order.
	 */
	public ObjectFactory() {
		super();
	}

	/**
	 * From here on, each no-argument create method only calls the bound class's constructor. It
	 * returns a new object on every call, so two calls never share an instance. Calling the
	 * constructor directly gives the same result. Adding a schema type to the package means adding
	 * a matching method here, so that the registry still lists it.
	 */
	public DatePeriod2 createDatePeriod2() {
		return new DatePeriod2();
	}

	public BranchData3 createBranchData3() {
		return new BranchData3();
	}

	public Party38Choice createParty38Choice() {
		return new Party38Choice();
	}

	public GenericFinancialIdentification1 createGenericFinancialIdentification1() {
		return new GenericFinancialIdentification1();
	}

	public DateAndDateTime2Choice createDateAndDateTime2Choice() {
		return new DateAndDateTime2Choice();
	}

	public DocumentLineType1 createDocumentLineType1() {
		return new DocumentLineType1();
	}

	public ReferredDocumentType3Choice createReferredDocumentType3Choice() {
		return new ReferredDocumentType3Choice();
	}

	public CreditorReferenceInformation2 createCreditorReferenceInformation2() {
		return new CreditorReferenceInformation2();
	}

	public AddressType3Choice createAddressType3Choice() {
		return new AddressType3Choice();
	}

	public DiscountAmountType1Choice createDiscountAmountType1Choice() {
		return new DiscountAmountType1Choice();
	}

	public PersonIdentificationSchemeName1Choice createPersonIdentificationSchemeName1Choice() {
		return new PersonIdentificationSchemeName1Choice();
	}

	public TaxAmountType1Choice createTaxAmountType1Choice() {
		return new TaxAmountType1Choice();
	}

	public ReferredDocumentInformation7 createReferredDocumentInformation7() {
		return new ReferredDocumentInformation7();
	}

	public RemittanceAmount3 createRemittanceAmount3() {
		return new RemittanceAmount3();
	}

	public FinancialInstitutionIdentification18 createFinancialInstitutionIdentification18() {
		return new FinancialInstitutionIdentification18();
	}

	public CategoryPurpose1Choice createCategoryPurpose1Choice() {
		return new CategoryPurpose1Choice();
	}

	public CashAccount38 createCashAccount38() {
		return new CashAccount38();
	}

	public FinancialIdentificationSchemeName1Choice createFinancialIdentificationSchemeName1Choice() {
		return new FinancialIdentificationSchemeName1Choice();
	}

	public ClearingSystemIdentification3Choice createClearingSystemIdentification3Choice() {
		return new ClearingSystemIdentification3Choice();
	}

	public ServiceLevel8Choice createServiceLevel8Choice() {
		return new ServiceLevel8Choice();
	}

	/**
	 * No-argument overload: returns the bare Document content object with no element name
	 * attached. The overload with a Document parameter near the end of the class is the one that
	 * wraps such an object in the root element QName.
	 */
	public Document createDocument() {
		return new Document();
	}

	public DocumentLineIdentification1 createDocumentLineIdentification1() {
		return new DocumentLineIdentification1();
	}

	public GenericIdentification30 createGenericIdentification30() {
		return new GenericIdentification30();
	}

	public AmendmentInformationDetails13 createAmendmentInformationDetails13() {
		return new AmendmentInformationDetails13();
	}

	public GenericOrganisationIdentification1 createGenericOrganisationIdentification1() {
		return new GenericOrganisationIdentification1();
	}

	public ProxyAccountType1Choice createProxyAccountType1Choice() {
		return new ProxyAccountType1Choice();
	}

	public TaxParty1 createTaxParty1() {
		return new TaxParty1();
	}

	public StructuredRemittanceInformation16 createStructuredRemittanceInformation16() {
		return new StructuredRemittanceInformation16();
	}

	public TaxAmountAndType1 createTaxAmountAndType1() {
		return new TaxAmountAndType1();
	}

	public PaymentTypeInformation27 createPaymentTypeInformation27() {
		return new PaymentTypeInformation27();
	}

	public PaymentTransaction108 createPaymentTransaction108() {
		return new PaymentTransaction108();
	}

	public OriginalGroupHeader16 createOriginalGroupHeader16() {
		return new OriginalGroupHeader16();
	}

	public CreditorReferenceType2 createCreditorReferenceType2() {
		return new CreditorReferenceType2();
	}

	public DiscountAmountAndType1 createDiscountAmountAndType1() {
		return new DiscountAmountAndType1();
	}

	public AccountIdentification4Choice createAccountIdentification4Choice() {
		return new AccountIdentification4Choice();
	}

	public AmountType4Choice createAmountType4Choice() {
		return new AmountType4Choice();
	}

	public DocumentLineType1Choice createDocumentLineType1Choice() {
		return new DocumentLineType1Choice();
	}

	public SupplementaryData1 createSupplementaryData1() {
		return new SupplementaryData1();
	}

	public DateAndPlaceOfBirth1 createDateAndPlaceOfBirth1() {
		return new DateAndPlaceOfBirth1();
	}

	public Authorisation1Choice createAuthorisation1Choice() {
		return new Authorisation1Choice();
	}

	public Frequency36Choice createFrequency36Choice() {
		return new Frequency36Choice();
	}

	public Contact4 createContact4() {
		return new Contact4();
	}

	public OrganisationIdentification29 createOrganisationIdentification29() {
		return new OrganisationIdentification29();
	}

	public MandateSetupReason1Choice createMandateSetupReason1Choice() {
		return new MandateSetupReason1Choice();
	}

	public ReferredDocumentType4 createReferredDocumentType4() {
		return new ReferredDocumentType4();
	}

	public OtherContact1 createOtherContact1() {
		return new OtherContact1();
	}

	public SupplementaryDataEnvelope1 createSupplementaryDataEnvelope1() {
		return new SupplementaryDataEnvelope1();
	}

	public Party40Choice createParty40Choice() {
		return new Party40Choice();
	}

	public Purpose2Choice createPurpose2Choice() {
		return new Purpose2Choice();
	}

	public TaxAuthorisation1 createTaxAuthorisation1() {
		return new TaxAuthorisation1();
	}

	public ClearingSystemIdentification2Choice createClearingSystemIdentification2Choice() {
		return new ClearingSystemIdentification2Choice();
	}

	public CashAccountType2Choice createCashAccountType2Choice() {
		return new CashAccountType2Choice();
	}

	public GarnishmentType1 createGarnishmentType1() {
		return new GarnishmentType1();
	}

	public EquivalentAmount2 createEquivalentAmount2() {
		return new EquivalentAmount2();
	}

	public MandateRelatedInformation14 createMandateRelatedInformation14() {
		return new MandateRelatedInformation14();
	}

	public PartyIdentification135 createPartyIdentification135() {
		return new PartyIdentification135();
	}

	/**
	 * Created like every other type here: a plain constructor call with no arguments and no fields
	 * set by this factory.
	 */
	public CustomerPaymentReversalV09 createCustomerPaymentReversalV09() {
		return new CustomerPaymentReversalV09();
	}

	public TaxRecord2 createTaxRecord2() {
		return new TaxRecord2();
	}

	public FrequencyAndMoment1 createFrequencyAndMoment1() {
		return new FrequencyAndMoment1();
	}

	public Garnishment3 createGarnishment3() {
		return new Garnishment3();
	}

	public BranchAndFinancialInstitutionIdentification6 createBranchAndFinancialInstitutionIdentification6() {
		return new BranchAndFinancialInstitutionIdentification6();
	}

	public PaymentReversalReason9 createPaymentReversalReason9() {
		return new PaymentReversalReason9();
	}

	public CreditorReferenceType1Choice createCreditorReferenceType1Choice() {
		return new CreditorReferenceType1Choice();
	}

	public GroupHeader88 createGroupHeader88() {
		return new GroupHeader88();
	}

	public DocumentAdjustment1 createDocumentAdjustment1() {
		return new DocumentAdjustment1();
	}

	public GarnishmentType1Choice createGarnishmentType1Choice() {
		return new GarnishmentType1Choice();
	}

	public RemittanceInformation16 createRemittanceInformation16() {
		return new RemittanceInformation16();
	}

	public DocumentLineInformation1 createDocumentLineInformation1() {
		return new DocumentLineInformation1();
	}

	public FrequencyPeriod1 createFrequencyPeriod1() {
		return new FrequencyPeriod1();
	}

	public ClearingSystemMemberIdentification2 createClearingSystemMemberIdentification2() {
		return new ClearingSystemMemberIdentification2();
	}

	public AccountSchemeName1Choice createAccountSchemeName1Choice() {
		return new AccountSchemeName1Choice();
	}

	public OriginalTransactionReference28 createOriginalTransactionReference28() {
		return new OriginalTransactionReference28();
	}

	public TaxInformation7 createTaxInformation7() {
		return new TaxInformation7();
	}

	public GenericPersonIdentification1 createGenericPersonIdentification1() {
		return new GenericPersonIdentification1();
	}

	public ProxyAccountIdentification1 createProxyAccountIdentification1() {
		return new ProxyAccountIdentification1();
	}

	public ReversalReason4Choice createReversalReason4Choice() {
		return new ReversalReason4Choice();
	}

	public RemittanceAmount2 createRemittanceAmount2() {
		return new RemittanceAmount2();
	}

	public OrganisationIdentificationSchemeName1Choice createOrganisationIdentificationSchemeName1Choice() {
		return new OrganisationIdentificationSchemeName1Choice();
	}

	public PostalAddress24 createPostalAddress24() {
		return new PostalAddress24();
	}

	public LocalInstrument2Choice createLocalInstrument2Choice() {
		return new LocalInstrument2Choice();
	}

	public TaxPeriod2 createTaxPeriod2() {
		return new TaxPeriod2();
	}

	public TaxRecordDetails2 createTaxRecordDetails2() {
		return new TaxRecordDetails2();
	}

	public SettlementInstruction7 createSettlementInstruction7() {
		return new SettlementInstruction7();
	}

	public GenericAccountIdentification1 createGenericAccountIdentification1() {
		return new GenericAccountIdentification1();
	}

	public PersonIdentification13 createPersonIdentification13() {
		return new PersonIdentification13();
	}

	public TaxAmount2 createTaxAmount2() {
		return new TaxAmount2();
	}

	public ActiveOrHistoricCurrencyAndAmount createActiveOrHistoricCurrencyAndAmount() {
		return new ActiveOrHistoricCurrencyAndAmount();
	}

	public OriginalPaymentInstruction33 createOriginalPaymentInstruction33() {
		return new OriginalPaymentInstruction33();
	}

	public TaxParty2 createTaxParty2() {
		// Last plain constructor factory. Only the method below differs, since it builds a wrapper
		// around an existing value rather than a new bound object.
		return new TaxParty2();
	}

	/**
	 * Envuelve el documento en el elemento raíz Document del esquema.
	 */
	@XmlElementDecl(namespace = "urn:iso:std:iso:20022:tech:xsd:pain.007.001.09", name = "Document")
	public JAXBElement<Document> createDocument(Document value) {
		// Wraps the given object as it is, without copying it, so later changes to value show up
		// through the element. A null scope marks the element as global, matching the
		// @XmlElementDecl, which names no scope. For example, wrapping a Document d gives an
		// element whose name has namespace urn:iso:std:iso:20022:tech:xsd:pain.007.001.09 and
		// local part Document. Its declared type is Document.class, and getValue() returns d
		// itself. If value is null, the JAXBElement is still built, and its isNil() reports true.
		return new JAXBElement<>(_Document_QNAME, Document.class, null, value);
	}

}
