package com.calteto.mmdd.editran.dao.pres19x4.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para DocumentoPlano complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentoPlano", propOrder = { "documentoLogico" })
public class DocumentoPlano {

	@XmlElement(required = true)
	protected List<DocumentoLogico> documentoLogico;

	/**
	 * Gets the value of the documentoLogico property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the documentoLogico property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDocumentoLogico().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DocumentoLogico }
	 * 
	 * 
	 */
	public List<DocumentoLogico> getDocumentoLogico() {
		if (documentoLogico == null) {
			documentoLogico = new ArrayList<DocumentoLogico>();
		}
		return this.documentoLogico;
	}

}
