/*
 * Reads a pain.008.001.08 document one element at a time from a caller-supplied StAX reader,
 * binding each element to a JAXB type. The caller drives the reader: it moves to the start tag of
 * the wanted element and then calls the method for that element's type. Each call consumes that
 * element and leaves the reader on the token after its end tag. The only state is the shared
 * reader and unmarshaller.
 */
package com.calteto.mmdd.editran.parser.pres19x4_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.BranchAndFinancialInstitutionIdentification6;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.CashAccount38;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.CustomerDirectDebitInitiationV08;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.DirectDebitTransactionInformation23;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.GroupHeader83;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PartyIdentification135;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PaymentTypeInformation29;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLStreamReader;

public class UnmarshallerXml {

	/**
	 * Owned by the caller and never closed here; its position is the state shared by every method.
	 */
	private final XMLStreamReader xmlStreamReader;
	private final Unmarshaller unmarshaller;

	public UnmarshallerXml(XMLStreamReader xmlStreamReader) throws Exception {
		this.xmlStreamReader = xmlStreamReader; 
        // JAXB also loads the classes that CustomerDirectDebitInitiationV08 references statically,
        // which makes the types read below known to the context.
        JAXBContext ucontext = JAXBContext.newInstance(CustomerDirectDebitInitiationV08.class); 
        this.unmarshaller = ucontext.createUnmarshaller();
	}
	
    /**
     * Unmarshall group header.
     *
     * @return the group header 83
     * @throws Exception the exception
     */
    public GroupHeader83 unmarshallGrpHeader() throws Exception {
    	// unmarshal(reader, Class) binds by the declared type and ignores the element's name. It
    	// fails unless the reader is on a START_ELEMENT or START_DOCUMENT event.
    	JAXBElement<GroupHeader83> pt = this.unmarshaller.unmarshal(this.xmlStreamReader, GroupHeader83.class);
        return pt.getValue();
    }
    
    public PaymentTypeInformation29 unmarshallPmtTpInf() throws Exception {
    	JAXBElement<PaymentTypeInformation29> pt = this.unmarshaller.unmarshal(this.xmlStreamReader, PaymentTypeInformation29.class);
        return pt.getValue();
    }
    
    /**
     * Used for date elements such as ReqdColltnDt; the value is parsed from the element's text.
     */
    public XMLGregorianCalendar unmarshallCalendar() throws Exception {
    	JAXBElement<XMLGregorianCalendar> pt = this.unmarshaller.unmarshal(this.xmlStreamReader, XMLGregorianCalendar.class);
        return pt.getValue();
    }
    
    /**
     * Binding is by type, so this reads any PartyIdentification135 element, such as Cdtr or
     * UltmtCdtr; the element name is not checked.
     */
    public PartyIdentification135 unmarshallCdtr() throws Exception {
    	JAXBElement<PartyIdentification135> pt = this.unmarshaller.unmarshal(this.xmlStreamReader, PartyIdentification135.class);
        return pt.getValue();
    }
    
    /**
     * Serves every CashAccount38 element, such as CdtrAcct, CdtrAgtAcct and ChrgsAcct.
     */
    public CashAccount38 unmarshallAccount() throws Exception {
    	JAXBElement<CashAccount38> pt = this.unmarshaller.unmarshal(this.xmlStreamReader, CashAccount38.class);
        return pt.getValue();
    }
    
    /**
     * Serves both CdtrAgt and ChrgsAcctAgt, which share this type.
     */
    public BranchAndFinancialInstitutionIdentification6 unmarshallAgt() throws Exception {
    	JAXBElement<BranchAndFinancialInstitutionIdentification6> pt = this.unmarshaller.unmarshal(this.xmlStreamReader, BranchAndFinancialInstitutionIdentification6.class);
        return pt.getValue();
    }
    
    public ChargeBearerType1Code unmarshallChrgBr() throws Exception {
    	JAXBElement<ChargeBearerType1Code> pt = this.unmarshaller.unmarshal(this.xmlStreamReader, ChargeBearerType1Code.class);
        return pt.getValue();
    }
    
    /**
     * Reads one DrctDbtTxInf per call; the caller repeats it while the reader sits on another such
     * start tag.
     */
    public DirectDebitTransactionInformation23 unmarshallDeudores() throws Exception {
    	JAXBElement<DirectDebitTransactionInformation23> pt = this.unmarshaller.unmarshal(this.xmlStreamReader, DirectDebitTransactionInformation23.class);
        return pt.getValue();
    }

}
