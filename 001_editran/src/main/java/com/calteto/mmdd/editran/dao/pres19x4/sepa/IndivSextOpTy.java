package com.calteto.mmdd.editran.dao.pres19x4.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indivSextOpTy", propOrder = { "codReg", "versCuad", "numDat", "firmaElectr", "libre" })
public class IndivSextOpTy {

	@XmlElement(required = true)
	protected String codReg;
	@XmlElement(required = true)
	protected String versCuad;
	@XmlElement(required = true)
	protected String numDat;
	@XmlElement(required = true)
	protected String firmaElectr;
	@XmlElement(required = true, defaultValue = " ")
	protected String libre;

	/**
	 * Obtiene el valor de la propiedad codReg.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCodReg() {
		return codReg;
	}

	/**
	 * Define el valor de la propiedad codReg.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCodReg(final String value) {
		this.codReg = value;
	}

	/**
	 * Obtiene el valor de la propiedad versCuad.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersCuad() {
		return versCuad;
	}

	/**
	 * Define el valor de la propiedad versCuad.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setVersCuad(final String value) {
		this.versCuad = value;
	}

	/**
	 * Obtiene el valor de la propiedad numDat.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNumDat() {
		return numDat;
	}

	/**
	 * Define el valor de la propiedad numDat.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setNumDat(final String value) {
		this.numDat = value;
	}

	/**
	 * Obtiene el valor de la propiedad firmaElectr.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFirmaElectr() {
		return firmaElectr;
	}

	/**
	 * Define el valor de la propiedad firmaElectr.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setFirmaElectr(final String value) {
		this.firmaElectr = value;
	}

	/**
	 * Obtiene el valor de la propiedad libre.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLibre() {
		return libre;
	}

	/**
	 * Define el valor de la propiedad libre.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setLibre(final String value) {
		this.libre = value;
	}

}
