package com.calteto.mmdd.editran.dao.transf34.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Informacion de la Transfencia Cheque Cheques del Benficiario de la operacion
 * 
 * <p>
 * Java class for BenSgOpCh complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BenSgOpCh", propOrder = {
		"codReg",
		"codOp",
		"versCuad",
		"numDat",
		"libre" })
public class BenSgOpCh {

	@XmlElement(required = true)
	protected String codReg;
	@XmlElement(required = true)
	protected String codOp;
	@XmlElement(required = true)
	protected String versCuad;
	@XmlElement(required = true)
	protected String numDat;
	@XmlElement(required = true, defaultValue = " ")
	protected String libre;

	/**
	 * Gets the value of the codReg property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCodReg() {
		return codReg;
	}

	/**
	 * Sets the value of the codReg property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCodReg(String value) {
		this.codReg = value;
	}

	/**
	 * Gets the value of the codOp property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCodOp() {
		return codOp;
	}

	/**
	 * Sets the value of the codOp property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCodOp(String value) {
		this.codOp = value;
	}

	/**
	 * Gets the value of the versCuad property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersCuad() {
		return versCuad;
	}

	/**
	 * Sets the value of the versCuad property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersCuad(String value) {
		this.versCuad = value;
	}

	/**
	 * Gets the value of the numDat property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNumDat() {
		return numDat;
	}

	/**
	 * Sets the value of the numDat property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNumDat(String value) {
		this.numDat = value;
	}

	/**
	 * Gets the value of the libre property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLibre() {
		return libre;
	}

	/**
	 * Sets the value of the libre property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLibre(String value) {
		this.libre = value;
	}

}
