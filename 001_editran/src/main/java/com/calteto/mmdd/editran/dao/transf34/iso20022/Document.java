/*
 * Maps the root Document element to Java; its single child holds the customer credit transfer
 * initiation, and JAXB reads and writes that field directly, bypassing the accessors.
 */
package com.calteto.mmdd.editran.dao.transf34.iso20022;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Document", propOrder = { "cstmrCdtTrfInitn" })
@XmlRootElement(name = "Document")
public class Document {

	// Despite required, a null here is simply omitted when marshalling.
	@XmlElement(name = "CstmrCdtTrfInitn", required = true)
	protected CustomerCreditTransferInitiationV03 cstmrCdtTrfInitn;

	public CustomerCreditTransferInitiationV03 getCstmrCdtTrfInitn() {
		return cstmrCdtTrfInitn;
	}

	public void setCstmrCdtTrfInitn(CustomerCreditTransferInitiationV03 value) {
		this.cstmrCdtTrfInitn = value;
	}
}
