package com.calteto.mmdd.editran.dao.confGrSts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para DocumentoPlano complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que
 * haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="DocumentoPlano">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="confGrStrs" type="ConfGrSts"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentoPlano", propOrder = { "confGrStrs" })
public class DocumentoPlano {

	@XmlElement(required = true)
	protected ConfGrSts confGrStrs;

	/**
	 * Obtiene el valor de la propiedad confGrStrs.
	 * 
	 * @return possible object is {@link ConfGrSts }
	 * 
	 */
	public ConfGrSts getConfGrStrs() {
		return confGrStrs;
	}

	/**
	 * Define el valor de la propiedad confGrStrs.
	 * 
	 * @param value
	 *            allowed object is {@link ConfGrSts }
	 * 
	 */
	public void setConfGrStrs(ConfGrSts value) {
		this.confGrStrs = value;
	}

}
