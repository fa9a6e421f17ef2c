package com.calteto.mmdd.editran.dao.transf34_R23.iso20022;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Choice of formats for a referred document.
 * 
 * <p>Java class for ReferredDocumentType3Choice complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReferredDocumentType3Choice", propOrder = { "cd", "prtry" })
public class ReferredDocumentType3Choice {

	@XmlElement(name = "Cd")
	protected DocumentType6Code cd;
	@XmlElement(name = "Prtry")
	protected String prtry;

	/**
	 * Gets the value of the cd property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link DocumentType6Code }
	 *     
	 */
	public DocumentType6Code getCd() {
		return cd;
	}

	/**
	 * Sets the value of the cd property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link DocumentType6Code }
	 *     
	 */
	public void setCd(DocumentType6Code value) {
		this.cd = value;
	}

	/**
	 * Gets the value of the prtry property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPrtry() {
		return prtry;
	}

	/**
	 * Sets the value of the prtry property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPrtry(String value) {
		this.prtry = value;
	}

}
