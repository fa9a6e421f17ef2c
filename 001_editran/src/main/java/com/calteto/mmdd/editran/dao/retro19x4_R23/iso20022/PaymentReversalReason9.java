package com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java de PaymentReversalReason9 complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="PaymentReversalReason9">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Orgtr" type="{urn:iso:std:iso:20022:tech:xsd:pain.007.001.09}PartyIdentification135" minOccurs="0"/>
 *         &lt;element name="Rsn" type="{urn:iso:std:iso:20022:tech:xsd:pain.007.001.09}ReversalReason4Choice" minOccurs="0"/>
 *         &lt;element name="AddtlInf" type="{urn:iso:std:iso:20022:tech:xsd:pain.007.001.09}Max35Text" maxOccurs="3" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentReversalReason9", propOrder = {
		"orgtr",
		"rsn",
		"addtlInf"
})
public class PaymentReversalReason9 {

	@XmlElement(name = "Orgtr")
	protected PartyIdentification135 orgtr;
	@XmlElement(name = "Rsn")
	protected ReversalReason4Choice rsn;
	@XmlElement(name = "AddtlInf")
	protected List<String> addtlInf;

	/**
	 * Obtiene el valor de la propiedad orgtr.
	 * 
	 * @return possible object is {@link PartyIdentification135 }
	 * 
	 */
	public PartyIdentification135 getOrgtr() {
		return orgtr;
	}

	/**
	 * Define el valor de la propiedad orgtr.
	 * 
	 * @param value allowed object is {@link PartyIdentification135 }
	 * 
	 */
	public void setOrgtr(PartyIdentification135 value) {
		this.orgtr = value;
	}

	/**
	 * Obtiene el valor de la propiedad rsn.
	 * 
	 * @return possible object is {@link ReversalReason4Choice }
	 * 
	 */
	public ReversalReason4Choice getRsn() {
		return rsn;
	}

	/**
	 * Define el valor de la propiedad rsn.
	 * 
	 * @param value allowed object is {@link ReversalReason4Choice }
	 * 
	 */
	public void setRsn(ReversalReason4Choice value) {
		this.rsn = value;
	}

	/**
	 * Gets the value of the addtlInf property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the addtlInf property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAddtlInf().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 */
	public List<String> getAddtlInf() {
		if (addtlInf == null) {
			addtlInf = new ArrayList<>();
		}
		return this.addtlInf;
	}

}
