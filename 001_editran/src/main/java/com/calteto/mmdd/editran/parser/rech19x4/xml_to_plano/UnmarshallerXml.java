/*
 * Reads the parts of a payment status report one element at a time from a caller-supplied StAX
 * reader. One JAXB unmarshaller, built once, binds the element at the reader's current position to
 * the type each method asks for and returns the bound value. The reader is the shared state: every
 * call consumes one whole element and moves the reader past its end tag. The caller must therefore
 * place the reader on the matching start element before each call, in document order.
 */
package com.calteto.mmdd.editran.parser.rech19x4.xml_to_plano;

import com.calteto.mmdd.editran.dao.rech19x4.iso20022.CustomerPaymentStatusReportV03;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.NumberOfTransactionsPerStatus3;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.StatusReasonInformation8;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.TransactionGroupStatus3Code;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamReader;

public class UnmarshallerXml {
	
	private final Unmarshaller unmarshaller;
	
	private final XMLStreamReader xmlStreamReader;
	
	public UnmarshallerXml(final XMLStreamReader xmlStreamReader) throws Exception{
		
		this.xmlStreamReader = xmlStreamReader;
		
		// The context is built from the report's root class only; JAXB also takes in the classes
		// that root refers to, which is what lets the nested types below be bound.
		JAXBContext context = JAXBContext.newInstance(CustomerPaymentStatusReportV03.class);
		
		this.unmarshaller = context.createUnmarshaller();
	
	}
	
	public GroupHeader36 unmarshallGrpHdr() throws Exception{
		
		// Binding by declared type ignores the element's name, so a wrong reader position is not
		// rejected here; the wrong content is mapped into this type instead.
		JAXBElement<GroupHeader36> unmarsh = unmarshaller.unmarshal(xmlStreamReader, GroupHeader36.class);
		
		return unmarsh.getValue();
	
	}
	
	public OriginalGroupInformation20 unmarshallOrgGrpInf() throws Exception{
		
		JAXBElement<OriginalGroupInformation20> unmarsh = unmarshaller.unmarshal(
				xmlStreamReader, OriginalGroupInformation20.class);
		
		return unmarsh.getValue();
	
	}
	
	public TransactionGroupStatus3Code unmarshallTxGrStsCd() throws Exception{
		
		JAXBElement<TransactionGroupStatus3Code> unmarsh = unmarshaller.unmarshal(
				xmlStreamReader, TransactionGroupStatus3Code.class);
		
		return unmarsh.getValue();
	
	}
	
	public StatusReasonInformation8 unmarshallStsRsnInf() throws Exception{
		
		JAXBElement<StatusReasonInformation8> unmarsh = unmarshaller.unmarshal(
				xmlStreamReader, StatusReasonInformation8.class);
		
		return unmarsh.getValue();
	
	}
	
	public NumberOfTransactionsPerStatus3 unmarshallNbOfTxsPerSts() throws Exception{
		
		JAXBElement<NumberOfTransactionsPerStatus3> unmarsh = unmarshaller.unmarshal(
				xmlStreamReader, NumberOfTransactionsPerStatus3.class);
		
		return unmarsh.getValue();
	
	}
	
	public PaymentTransactionInformation25 unmarshallPmtTxInf() throws Exception{
		
		JAXBElement<PaymentTransactionInformation25> unmarsh = unmarshaller.unmarshal(
				xmlStreamReader, PaymentTransactionInformation25.class);
		
		return unmarsh.getValue();
	
	}
}
