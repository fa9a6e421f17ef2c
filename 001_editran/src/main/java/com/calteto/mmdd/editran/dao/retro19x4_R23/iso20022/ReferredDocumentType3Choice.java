package com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java de ReferredDocumentType3Choice complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="ReferredDocumentType3Choice">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element name="Cd" type="{urn:iso:std:iso:20022:tech:xsd:pain.007.001.09}DocumentType6Code"/>
 *         &lt;element name="Prtry" type="{urn:iso:std:iso:20022:tech:xsd:pain.007.001.09}Max35Text"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReferredDocumentType3Choice", propOrder = {"cd", "prtry"})
public class ReferredDocumentType3Choice {

	@XmlElement(name = "Cd")
	protected DocumentType6Code cd;
	@XmlElement(name = "Prtry")
	protected String prtry;

	/**
	 * 
	 * @return possible object is
	 *         {@link DocumentType6Code }
	 * 
	 */
	public DocumentType6Code getCd() {
		return cd;
	}

	/**
	 * 
	 * @param value allowed object is
	 *              {@link DocumentType6Code }
	 * 
	 */
	public void setCd(DocumentType6Code value) {
		this.cd = value;
	}

	/**
	 * 
	 * @return possible object is
	 *         {@link String }
	 * 
	 */
	public String getPrtry() {
		return prtry;
	}

	/**
	 * 
	 * @param value allowed object is
	 *              {@link String }
	 * 
	 */
	public void setPrtry(String value) {
		this.prtry = value;
	}

}
