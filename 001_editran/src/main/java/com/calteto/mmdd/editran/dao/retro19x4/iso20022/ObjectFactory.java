package com.calteto.mmdd.editran.dao.retro19x4.iso20022;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _Document_QNAME = new QName("urn:iso:std:iso:20022:tech:xsd:pain.007.001.02", "Document");

    public ObjectFactory() {
    }

    /**
     * Create a new instance of the class {@link DateAndPlaceOfBirth }.
     */
    public DateAndPlaceOfBirth createDateAndPlaceOfBirth() {
        return new DateAndPlaceOfBirth();
    }

    /**
     * Create a new instance of the class {@link BranchAndFinancialInstitutionIdentification4 }.
     */
    public BranchAndFinancialInstitutionIdentification4 createBranchAndFinancialInstitutionIdentification4() {
        return new BranchAndFinancialInstitutionIdentification4();
    }

    /**
     * Create a new instance of the class {@link CreditorReferenceType1Choice }.
     */
    public CreditorReferenceType1Choice createCreditorReferenceType1Choice() {
        return new CreditorReferenceType1Choice();
    }

    /**
     * Create a new instance of the class {@link AccountIdentification4Choice }.
     */
    public AccountIdentification4Choice createAccountIdentification4Choice() {
        return new AccountIdentification4Choice();
    }

    /**
     * Create a new instance of the class {@link PaymentTransactionInformation28 }.
     */
    public PaymentTransactionInformation28 createPaymentTransactionInformation28() {
        return new PaymentTransactionInformation28();
    }

    /**
     * Create a new instance of the class {@link ActiveOrHistoricCurrencyAndAmount }.
     */
    public ActiveOrHistoricCurrencyAndAmount createActiveOrHistoricCurrencyAndAmount() {
        return new ActiveOrHistoricCurrencyAndAmount();
    }

    /**
     * Create a new instance of the class {@link AmountType3Choice }.
     */
    public AmountType3Choice createAmountType3Choice() {
        return new AmountType3Choice();
    }

    /**
     * Create a new instance of the class {@link OriginalPaymentInformation2 }.
     */
    public OriginalPaymentInformation2 createOriginalPaymentInformation2() {
        return new OriginalPaymentInformation2();
    }

    /**
     * Create a new instance of the class {@link GroupHeader40 }.
     */
    public GroupHeader40 createGroupHeader40() {
        return new GroupHeader40();
    }

    /**
     * Create a new instance of the class {@link GenericAccountIdentification1 }.
     */
    public GenericAccountIdentification1 createGenericAccountIdentification1() {
        return new GenericAccountIdentification1();
    }

    /**
     * Create a new instance of the class {@link OrganisationIdentificationSchemeName1Choice }.
     */
    public OrganisationIdentificationSchemeName1Choice createOrganisationIdentificationSchemeName1Choice() {
        return new OrganisationIdentificationSchemeName1Choice();
    }

    /**
     * Create a new instance of the class {@link SettlementInformation13 }.
     */
    public SettlementInformation13 createSettlementInformation13() {
        return new SettlementInformation13();
    }

    /**
     * Create a new instance of the class {@link AmendmentInformationDetails6 }.
     */
    public AmendmentInformationDetails6 createAmendmentInformationDetails6() {
        return new AmendmentInformationDetails6();
    }

    /**
     * Create a new instance of the class {@link ReferredDocumentType2 }.
     */
    public ReferredDocumentType2 createReferredDocumentType2() {
        return new ReferredDocumentType2();
    }

    /**
     * Create a new instance of the class {@link OrganisationIdentification4 }.
     */
    public OrganisationIdentification4 createOrganisationIdentification4() {
        return new OrganisationIdentification4();
    }

    /**
     * Create a new instance of the class {@link PersonIdentification5 }.
     */
    public PersonIdentification5 createPersonIdentification5() {
        return new PersonIdentification5();
    }

    /**
     * Create a new instance of the class {@link GenericPersonIdentification1 }.
     */
    public GenericPersonIdentification1 createGenericPersonIdentification1() {
        return new GenericPersonIdentification1();
    }

    /**
     * Create a new instance of the class {@link PostalAddress6 }.
     */
    public PostalAddress6 createPostalAddress6() {
        return new PostalAddress6();
    }

    /**
     * Create a new instance of the class {@link ReferredDocumentType1Choice }.
     */
    public ReferredDocumentType1Choice createReferredDocumentType1Choice() {
        return new ReferredDocumentType1Choice();
    }

    /**
     * Create a new instance of the class {@link RemittanceInformation5 }.
     */
    public RemittanceInformation5 createRemittanceInformation5() {
        return new RemittanceInformation5();
    }

    /**
     * Create a new instance of the class {@link Document }.
     */
    public Document createDocument() {
        return new Document();
    }

    /**
     * Create a new instance of the class {@link FinancialIdentificationSchemeName1Choice }.
     */
    public FinancialIdentificationSchemeName1Choice createFinancialIdentificationSchemeName1Choice() {
        return new FinancialIdentificationSchemeName1Choice();
    }

    /**
     * Create a new instance of the class {@link OriginalGroupInformation22 }.
     */
    public OriginalGroupInformation22 createOriginalGroupInformation22() {
        return new OriginalGroupInformation22();
    }

    /**
     * Create a new instance of the class {@link BranchData2 }.
     */
    public BranchData2 createBranchData2() {
        return new BranchData2();
    }

    /**
     * Create a new instance of the class {@link ClearingSystemIdentification3Choice }.
     */
    public ClearingSystemIdentification3Choice createClearingSystemIdentification3Choice() {
        return new ClearingSystemIdentification3Choice();
    }

    /**
     * Create a new instance of the class {@link LocalInstrument2Choice }.
     */
    public LocalInstrument2Choice createLocalInstrument2Choice() {
        return new LocalInstrument2Choice();
    }

    /**
     * Create a new instance of the class {@link StructuredRemittanceInformation7 }.
     */
    public StructuredRemittanceInformation7 createStructuredRemittanceInformation7() {
        return new StructuredRemittanceInformation7();
    }

    /**
     * Create a new instance of the class {@link ClearingSystemIdentification2Choice }.
     */
    public ClearingSystemIdentification2Choice createClearingSystemIdentification2Choice() {
        return new ClearingSystemIdentification2Choice();
    }

    /**
     * Create a new instance of the class {@link GenericFinancialIdentification1 }.
     */
    public GenericFinancialIdentification1 createGenericFinancialIdentification1() {
        return new GenericFinancialIdentification1();
    }

    /**
     * Create a new instance of the class {@link CreditorReferenceType2 }.
     */
    public CreditorReferenceType2 createCreditorReferenceType2() {
        return new CreditorReferenceType2();
    }

    /**
     * Create a new instance of the class {@link PartyIdentification32 }.
     */
    public PartyIdentification32 createPartyIdentification32() {
        return new PartyIdentification32();
    }

    /**
     * Create a new instance of the class {@link CreditorReferenceInformation2 }.
     */
    public CreditorReferenceInformation2 createCreditorReferenceInformation2() {
        return new CreditorReferenceInformation2();
    }

    /**
     * Create a new instance of the class {@link GenericOrganisationIdentification1 }.
     */
    public GenericOrganisationIdentification1 createGenericOrganisationIdentification1() {
        return new GenericOrganisationIdentification1();
    }

    /**
     * Create a new instance of the class {@link FinancialInstitutionIdentification7 }.
     */
    public FinancialInstitutionIdentification7 createFinancialInstitutionIdentification7() {
        return new FinancialInstitutionIdentification7();
    }

    /**
     * Create a new instance of the class {@link ReferredDocumentInformation3 }.
     */
    public ReferredDocumentInformation3 createReferredDocumentInformation3() {
        return new ReferredDocumentInformation3();
    }

    /**
     * Create a new instance of the class {@link ContactDetails2 }.
     */
    public ContactDetails2 createContactDetails2() {
        return new ContactDetails2();
    }

    /**
     * Create a new instance of the class {@link CustomerPaymentReversalV02 }.
     */
    public CustomerPaymentReversalV02 createCustomerPaymentReversalV02() {
        return new CustomerPaymentReversalV02();
    }

    /**
     * Create a new instance of the class {@link ReversalReasonInformation6 }.
     */
    public ReversalReasonInformation6 createReversalReasonInformation6() {
        return new ReversalReasonInformation6();
    }

    /**
     * Create a new instance of the class {@link DocumentAdjustment1 }.
     */
    public DocumentAdjustment1 createDocumentAdjustment1() {
        return new DocumentAdjustment1();
    }

    /**
     * Create a new instance of the class {@link Authorisation1Choice }.
     */
    public Authorisation1Choice createAuthorisation1Choice() {
        return new Authorisation1Choice();
    }

    /**
     * Create a new instance of the class {@link PaymentTypeInformation22 }.
     */
    public PaymentTypeInformation22 createPaymentTypeInformation22() {
        return new PaymentTypeInformation22();
    }

    /**
     * Create a new instance of the class {@link ClearingSystemMemberIdentification2 }.
     */
    public ClearingSystemMemberIdentification2 createClearingSystemMemberIdentification2() {
        return new ClearingSystemMemberIdentification2();
    }

    /**
     * Create a new instance of the class {@link MandateRelatedInformation6 }.
     */
    public MandateRelatedInformation6 createMandateRelatedInformation6() {
        return new MandateRelatedInformation6();
    }

    /**
     * Create a new instance of the class {@link OriginalTransactionReference13 }.
     */
    public OriginalTransactionReference13 createOriginalTransactionReference13() {
        return new OriginalTransactionReference13();
    }

    /**
     * Create a new instance of the class {@link AccountSchemeName1Choice }.
     */
    public AccountSchemeName1Choice createAccountSchemeName1Choice() {
        return new AccountSchemeName1Choice();
    }

    /**
     * Create a new instance of the class {@link PersonIdentificationSchemeName1Choice }.
     */
    public PersonIdentificationSchemeName1Choice createPersonIdentificationSchemeName1Choice() {
        return new PersonIdentificationSchemeName1Choice();
    }

    /**
     * Create a new instance of the class {@link CashAccountType2 }.
     */
    public CashAccountType2 createCashAccountType2() {
        return new CashAccountType2();
    }

    /**
     * Create a new instance of the class {@link Party6Choice }.
     */
    public Party6Choice createParty6Choice() {
        return new Party6Choice();
    }

    /**
     * Create a new instance of the class {@link CashAccount16 }.
     */
    public CashAccount16 createCashAccount16() {
        return new CashAccount16();
    }

    /**
     * Create a new instance of the class {@link ServiceLevel8Choice }.
     */
    public ServiceLevel8Choice createServiceLevel8Choice() {
        return new ServiceLevel8Choice();
    }

    /**
     * Create a new instance of the class {@link EquivalentAmount2 }.
     */
    public EquivalentAmount2 createEquivalentAmount2() {
        return new EquivalentAmount2();
    }

    /**
     * Create a new instance of the class {@link CategoryPurpose1Choice }.
     */
    public CategoryPurpose1Choice createCategoryPurpose1Choice() {
        return new CategoryPurpose1Choice();
    }

    /**
     * Create a new instance of the class {@link ReversalReason4Choice }.
     */
    public ReversalReason4Choice createReversalReason4Choice() {
        return new ReversalReason4Choice();
    }

    /**
     * Create a new instance of the class {@link RemittanceAmount1 }.
     */
    public RemittanceAmount1 createRemittanceAmount1() {
        return new RemittanceAmount1();
    }

    @XmlElementDecl(namespace = "urn:iso:std:iso:20022:tech:xsd:pain.007.001.02", name = "Document")
    public JAXBElement<Document> createDocument(Document value) {
        return new JAXBElement<>(_Document_QNAME, Document.class, null, value);
    }
}
