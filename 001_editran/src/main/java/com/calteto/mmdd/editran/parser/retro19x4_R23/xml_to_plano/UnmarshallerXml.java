/*
 * Unmarshals one message piece by piece from a single StAX reader, binding the element under the
 * cursor to a header, original-group, reversal-reason or transaction object. One JAXB unmarshaller
 * serves all four methods, and each call moves the shared reader past the element it reads, so the
 * caller must place the cursor on the matching start element before each call.
 */
package com.calteto.mmdd.editran.parser.retro19x4_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.CustomerPaymentReversalV09;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.GroupHeader88;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.OriginalGroupHeader16;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.PaymentReversalReason9;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.PaymentTransaction108;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamReader;

public class UnmarshallerXml {
	private final XMLStreamReader xmlStreamReader;
	private final Unmarshaller unmarshaller;

	public UnmarshallerXml(XMLStreamReader xmlStreamReader) throws Exception {
		this.xmlStreamReader = xmlStreamReader;

		// Building the context from the root class also lets JAXB bind the classes it references,
		// which is how the four element types become known.
		JAXBContext ucontext = JAXBContext.newInstance(CustomerPaymentReversalV09.class);
		unmarshaller = ucontext.createUnmarshaller();
	}

	public GroupHeader88 unmarshallGrpHdr() throws Exception {
		// The declared-type overload binds the element under the cursor to the given class without
		// checking its tag name against that class, so the cursor's position alone decides what
		// gets read.
		JAXBElement<GroupHeader88> pt = unmarshaller.unmarshal(xmlStreamReader, GroupHeader88.class);
		return pt.getValue();
	}

	public OriginalGroupHeader16 unmarshallOrgGrpInf() throws Exception {
		JAXBElement<OriginalGroupHeader16> pt = unmarshaller.unmarshal(xmlStreamReader, OriginalGroupHeader16.class);
		return pt.getValue();
	}

	public PaymentReversalReason9 unmarshallRvslRsnInf() throws Exception {
		JAXBElement<PaymentReversalReason9> pt = unmarshaller.unmarshal(xmlStreamReader, PaymentReversalReason9.class);
		return pt.getValue();
	}

	public PaymentTransaction108 unmarshallPmtTxInf() throws Exception {
		JAXBElement<PaymentTransaction108> pt = unmarshaller.unmarshal(xmlStreamReader, PaymentTransaction108.class);
		return pt.getValue();
	}

}
