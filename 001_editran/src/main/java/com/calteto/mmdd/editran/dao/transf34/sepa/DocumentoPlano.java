package com.calteto.mmdd.editran.dao.transf34.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Documento Plano
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentoPlano", propOrder = { "documentosLogicos" })
public class DocumentoPlano {

	@XmlElement(required = true)
	protected List<DocumentosLogicos> documentosLogicos;

	/**
	 * Gets the value of the documentosLogicos property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the documentosLogicos property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDocumentosLogicos().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link DocumentosLogicos }
	 * 
	 */
	public List<DocumentosLogicos> getDocumentosLogicos() {
		if (documentosLogicos == null) {
			documentosLogicos = new ArrayList<>();
		}
		return this.documentosLogicos;
	}

}
