package com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java de Document complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="Document">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CstmrPmtRvsl" type="{urn:iso:std:iso:20022:tech:xsd:pain.007.001.09}CustomerPaymentReversalV09"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Document", propOrder = { "cstmrPmtRvsl" })
public class Document {

	@XmlElement(name = "CstmrPmtRvsl", required = true)
	protected CustomerPaymentReversalV09 cstmrPmtRvsl;

	/**
	 * 
	 * @return
	 *         possible object is
	 *         {@link CustomerPaymentReversalV09 }
	 * 
	 */
	public CustomerPaymentReversalV09 getCstmrPmtRvsl() {
		return cstmrPmtRvsl;
	}

	/**
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link CustomerPaymentReversalV09 }
	 * 
	 */
	public void setCstmrPmtRvsl(CustomerPaymentReversalV09 value) {
		this.cstmrPmtRvsl = value;
	}

}
