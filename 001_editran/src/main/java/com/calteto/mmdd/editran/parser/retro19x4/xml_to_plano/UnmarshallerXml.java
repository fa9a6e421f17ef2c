/*
 * Reads the parts of an ISO 20022 payment-reversal message one element at a time from a shared
 * streaming XML reader, binding each part to its JAXB type. The caller sets the order: before each
 * call it must place the reader on the start tag of the wanted element, and each call moves the
 * reader past that element.
 */
package com.calteto.mmdd.editran.parser.retro19x4.xml_to_plano;

import com.calteto.mmdd.editran.dao.retro19x4.iso20022.CustomerPaymentReversalV02;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.GroupHeader40;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OriginalGroupInformation22;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.PaymentTransactionInformation28;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.ReversalReasonInformation6;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamReader;

public class UnmarshallerXml {
	
	private final XMLStreamReader xmlStreamReader;
	private final Unmarshaller unmarshaller;
	
	public UnmarshallerXml(XMLStreamReader xmlStreamReader)throws Exception {
		this.xmlStreamReader = xmlStreamReader;
		// The context is built from the message root class so that the JAXB types reachable from
		// it can be bound; one unmarshaller serves every call on the same reader.
		JAXBContext ucontext = JAXBContext.newInstance(CustomerPaymentReversalV02.class);
		unmarshaller = ucontext.createUnmarshaller();
	}
		
	public GroupHeader40 unmarshallGrpHdr()throws Exception{
		// Binding by declared type ignores the element's tag name, so only the reader's position
		// decides what gets read.
		JAXBElement<GroupHeader40> pt = unmarshaller.unmarshal(xmlStreamReader, GroupHeader40.class);
		return pt.getValue();
	}
	
	public OriginalGroupInformation22 unmarshallOrgGrpInf()throws Exception{
		JAXBElement<OriginalGroupInformation22> pt = unmarshaller.unmarshal(xmlStreamReader, OriginalGroupInformation22.class);
		return pt.getValue();
	}
	
	public ReversalReasonInformation6 unmarshallRvslRsnInf()throws Exception{
		JAXBElement<ReversalReasonInformation6> pt = unmarshaller.unmarshal(xmlStreamReader, ReversalReasonInformation6.class);
		return pt.getValue();
	}
	
	public PaymentTransactionInformation28 unmarshallPmtTxInf()throws Exception{
		JAXBElement<PaymentTransactionInformation28> pt = unmarshaller.unmarshal(xmlStreamReader, PaymentTransactionInformation28.class);
		return pt.getValue();
	}
	
}
