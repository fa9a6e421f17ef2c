package com.calteto.mmdd.editran.dao.dev19x4.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for indivSegOpTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indivSegOpTy", propOrder = { "codReg", "versCuad", "numDat", "stsId", "orgnlInstrId", "libre" })
public class IndivSegOpTy {

	/** An element codReg. */
	@XmlElement(required = true)
	protected String codReg;
	
	/** An element versCuad. */
	@XmlElement(required = true)
	protected String versCuad;
	
	/** An element numDat. */
	@XmlElement(required = true)
	protected String numDat;
	
	/** An element stsId. */
	@XmlElement(required = true)
	protected String stsId;
	
	/** An element orgnlInstrId. */
	@XmlElement(required = true)
	protected String orgnlInstrId;
	
	/** An element libre. */
	@XmlElement(required = true, defaultValue = " ")
	protected String libre;

	/**
	 * Obtiene el valor de codReg.
	 *
	 * @return El valor de codReg.
	 */
	public String getCodReg() {
		return codReg;
	}

	/**
	 * Asigna el valor de codReg.
	 *
	 * @param value El valor a asignar.
	 */
	public void setCodReg(String value) {
		this.codReg = value;
	}

	/**
	 * Obtiene el valor de versCuad.
	 *
	 * @return El valor de versCuad.
	 */
	public String getVersCuad() {
		return versCuad;
	}

	/**
	 * Asigna el valor de versCuad.
	 *
	 * @param value El valor a asignar.
	 */
	public void setVersCuad(String value) {
		this.versCuad = value;
	}

	/**
	 * Obtiene el valor de numDat.
	 *
	 * @return El valor de numDat.
	 */
	public String getNumDat() {
		return numDat;
	}

	/**
	 * Asigna el valor de numDat.
	 *
	 * @param value El valor a asignar.
	 */
	public void setNumDat(String value) {
		this.numDat = value;
	}

	/**
	 * Obtiene el valor de stsId.
	 *
	 * @return El valor de stsId.
	 */
	public String getStsId() {
		return stsId;
	}

	/**
	 * Asigna el valor de stsId.
	 *
	 * @param value El valor a asignar.
	 */
	public void setStsId(String value) {
		this.stsId = value;
	}

	/**
	 * Obtiene el valor de orgnlInstrId.
	 *
	 * @return El valor de orgnlInstrId.
	 */
	public String getOrgnlInstrId() {
		return orgnlInstrId;
	}

	/**
	 * Asigna el valor de orgnlInstrId.
	 *
	 * @param value El valor a asignar.
	 */
	public void setOrgnlInstrId(String value) {
		this.orgnlInstrId = value;
	}

	/**
	 * Obtiene el valor de libre.
	 *
	 * @return El valor de libre.
	 */
	public String getLibre() {
		return libre;
	}

	/**
	 * Asigna el valor de libre.
	 *
	 * @param value El valor a asignar.
	 */
	public void setLibre(String value) {
		this.libre = value;
	}

}
