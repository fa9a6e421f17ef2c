/*
 * Registers the beans of this pain.001.001.03 binding with JAXB: each no-argument create method
 * returns a new bean built by its no-argument constructor, and the one-argument createDocument
 * wraps a Document in a namespace-qualified element. A JAXBContext built over this class or its
 * package reads these methods to learn what it can bind, and program code can call them to
 * assemble a message tree starting from Document. The only state is the constant element name, so
 * one instance can be shared and the methods called in any order.
 */
package com.calteto.mmdd.editran.dao.transf34.iso20022;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB only reads create methods and element declarations from classes carrying this annotation;
 * without it the wrapper method at the end would not be registered, and the namespaced Document
 * element could not be mapped.
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _Document_QNAME = new QName("urn:iso:std:iso:20022:tech:xsd:pain.001.001.03", "Document");

    /**
     * Every create method here calls new on each invocation and caches nothing, so two calls never
     * return the same object and callers own what they receive; creating a bean here gives the
     * same result as calling its constructor directly.
     */
    public ChequeDeliveryMethod1Choice createChequeDeliveryMethod1Choice() {
        return new ChequeDeliveryMethod1Choice();
    }

    public OrganisationIdentificationSchemeName1Choice createOrganisationIdentificationSchemeName1Choice() {
        return new OrganisationIdentificationSchemeName1Choice();
    }

    public ActiveOrHistoricCurrencyAndAmount createActiveOrHistoricCurrencyAndAmount() {
        return new ActiveOrHistoricCurrencyAndAmount();
    }

    public GenericFinancialIdentification1 createGenericFinancialIdentification1() {
        return new GenericFinancialIdentification1();
    }

    public StructuredRemittanceInformation7 createStructuredRemittanceInformation7() {
        return new StructuredRemittanceInformation7();
    }

    public Party6Choice createParty6Choice() {
        return new Party6Choice();
    }

    public RemittanceInformation5 createRemittanceInformation5() {
        return new RemittanceInformation5();
    }

    public TaxAmount1 createTaxAmount1() {
        return new TaxAmount1();
    }

    public NameAndAddress10 createNameAndAddress10() {
        return new NameAndAddress10();
    }

    public DatePeriodDetails createDatePeriodDetails() {
        return new DatePeriodDetails();
    }

    public FinancialIdentificationSchemeName1Choice createFinancialIdentificationSchemeName1Choice() {
        return new FinancialIdentificationSchemeName1Choice();
    }

    public FinancialInstitutionIdentification7 createFinancialInstitutionIdentification7() {
        return new FinancialInstitutionIdentification7();
    }

    public TaxPeriod1 createTaxPeriod1() {
        return new TaxPeriod1();
    }

    public ReferredDocumentInformation3 createReferredDocumentInformation3() {
        return new ReferredDocumentInformation3();
    }
	
    public GenericPersonIdentification1 createGenericPersonIdentification1() {
        return new GenericPersonIdentification1();
    }

    /**
     * The factory builds each bean in isolation and never links one to another; attaching this or
     * any other bean to a parent object is left to the caller.
     */
    public PaymentInstructionInformation3 createPaymentInstructionInformation3() {
        return new PaymentInstructionInformation3();
    }

    public DocumentAdjustment1 createDocumentAdjustment1() {
        return new DocumentAdjustment1();
    }

    public BranchData2 createBranchData2() {
        return new BranchData2();
    }

    public PaymentIdentification1 createPaymentIdentification1() {
        return new PaymentIdentification1();
    }

    public DateAndPlaceOfBirth createDateAndPlaceOfBirth() {
        return new DateAndPlaceOfBirth();
    }

    public ContactDetails2 createContactDetails2() {
        return new ContactDetails2();
    }

    public TaxParty1 createTaxParty1() {
        return new TaxParty1();
    }
 
	public Authorisation1Choice createAuthorisation1Choice() {
		return new Authorisation1Choice();
    }

    public EquivalentAmount2 createEquivalentAmount2() {
        return new EquivalentAmount2();
    }

    public RemittanceLocation2 createRemittanceLocation2() {
        return new RemittanceLocation2();
    }

    public Purpose2Choice createPurpose2Choice() {
        return new Purpose2Choice();
    }

    public CreditorReferenceType1Choice createCreditorReferenceType1Choice() {
        return new CreditorReferenceType1Choice();
    }

    public ExchangeRateInformation1 createExchangeRateInformation1() {
        return new ExchangeRateInformation1();
    }

    public CreditorReferenceType2 createCreditorReferenceType2() {
        return new CreditorReferenceType2();
    }

    public PersonIdentification5 createPersonIdentification5() {
        return new PersonIdentification5();
    }

    public RegulatoryAuthority2 createRegulatoryAuthority2() {
        return new RegulatoryAuthority2();
    }

    public Cheque6 createCheque6() {
        return new Cheque6();
    }

    public StructuredRegulatoryReporting3 createStructuredRegulatoryReporting3() {
        return new StructuredRegulatoryReporting3();
    }

    public CreditTransferTransactionInformation10 createCreditTransferTransactionInformation10() {
        return new CreditTransferTransactionInformation10();
    }

    public CashAccount16 createCashAccount16() {
        return new CashAccount16();
    }

    public PersonIdentificationSchemeName1Choice createPersonIdentificationSchemeName1Choice() {
        return new PersonIdentificationSchemeName1Choice();
    }

    public ReferredDocumentType2 createReferredDocumentType2() {
        return new ReferredDocumentType2();
    }

    public LocalInstrument2Choice createLocalInstrument2Choice() {
        return new LocalInstrument2Choice();
    }

    public BranchAndFinancialInstitutionIdentification4 createBranchAndFinancialInstitutionIdentification4() {
        return new BranchAndFinancialInstitutionIdentification4();
    }
    
    public OrganisationIdentification4 createOrganisationIdentification4() {
        return new OrganisationIdentification4();
    }

    public RegulatoryReporting3 createRegulatoryReporting3() {
        return new RegulatoryReporting3();
    }

    public AccountIdentification4Choice createAccountIdentification4Choice() {
        return new AccountIdentification4Choice();
    }

    public CategoryPurpose1Choice createCategoryPurpose1Choice() {
        return new CategoryPurpose1Choice();
    }

    public AccountSchemeName1Choice createAccountSchemeName1Choice() {
        return new AccountSchemeName1Choice();
    }

    public GenericAccountIdentification1 createGenericAccountIdentification1() {
        return new GenericAccountIdentification1();
    }

    public ClearingSystemMemberIdentification2 createClearingSystemMemberIdentification2() {
        return new ClearingSystemMemberIdentification2();
    }

    public GroupHeader32 createGroupHeader32() {
        return new GroupHeader32();
    }

    public AmountType3Choice createAmountType3Choice() {
        return new AmountType3Choice();
    }

    public PostalAddress6 createPostalAddress6() {
        return new PostalAddress6();
    }

    public Document createDocument() {
        return new Document();
    }

    public RemittanceAmount1 createRemittanceAmount1() {
        return new RemittanceAmount1();
    }

    public TaxRecord1 createTaxRecord1() {
        return new TaxRecord1();
    }

    public CashAccountType2 createCashAccountType2() {
        return new CashAccountType2();
    }

    public TaxParty2 createTaxParty2() {
        return new TaxParty2();
    }

    public PartyIdentification32 createPartyIdentification32() {
        return new PartyIdentification32();
    }

    public InstructionForCreditorAgent1 createInstructionForCreditorAgent1() {
        return new InstructionForCreditorAgent1();
    }

    public ClearingSystemIdentification2Choice createClearingSystemIdentification2Choice() {
        return new ClearingSystemIdentification2Choice();
    }

    public TaxRecordDetails1 createTaxRecordDetails1() {
        return new TaxRecordDetails1();
    }

    public CreditorReferenceInformation2 createCreditorReferenceInformation2() {
        return new CreditorReferenceInformation2();
    }

    public ReferredDocumentType1Choice createReferredDocumentType1Choice() {
        return new ReferredDocumentType1Choice();
    }

    public ServiceLevel8Choice createServiceLevel8Choice() {
        return new ServiceLevel8Choice();
    }

    /**
     * This is the type Document.setCstmrCdtTrfInitn takes, so a message can be built by creating
     * one here, filling it and setting it on a Document from createDocument().
     */
    public CustomerCreditTransferInitiationV03 createCustomerCreditTransferInitiationV03() {
        return new CustomerCreditTransferInitiationV03();
    }

    public TaxAuthorisation1 createTaxAuthorisation1() {
        return new TaxAuthorisation1();
    }

    public PaymentTypeInformation19 createPaymentTypeInformation19() {
        return new PaymentTypeInformation19();
    }

    public GenericOrganisationIdentification1 createGenericOrganisationIdentification1() {
        return new GenericOrganisationIdentification1();
    }

    /**
     * The no-argument create methods end here; the remaining method creates no bean and only wraps
     * the one it is given.
     */
    public TaxInformation3 createTaxInformation3() {
        return new TaxInformation3();
    }

    /**
     * Declares the global element Document in the pain.001.001.03 namespace and ties it to this
     * method, so unmarshalling a root element with that name yields a Document, possibly wrapped
     * in a JAXBElement.
     */
    @XmlElementDecl(namespace = "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03", name = "Document")
    public JAXBElement<Document> createDocument(Document value) {
        // The null third argument is the scope and marks the element as global rather than local
        // to some enclosing type; the value is stored by reference, so later changes to the
        // Document appear in the wrapper.
        return new JAXBElement<Document>(_Document_QNAME, Document.class, null, value);
    }
}
