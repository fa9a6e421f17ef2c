package com.calteto.mmdd.editran.dao.dev19x4.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "totGenTy", propOrder = { "codReg", "totImp", "numAdeuds", "numTotRegs", "libre" })
public class TotGenTy {

	@XmlElement(required = true)
	protected String codReg;
	@XmlElement(required = true)
	protected BigInteger totImp;
	@XmlElement(required = true)
	protected BigInteger numAdeuds;
	@XmlElement(required = true)
	protected BigInteger numTotRegs;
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
	public void setCodReg(String value) {
		this.codReg = value;
	}

	/**
	 * Obtiene el valor de la propiedad totImp.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTotImp() {
		return totImp;
	}

	/**
	 * Define el valor de la propiedad totImp.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setTotImp(BigInteger value) {
		this.totImp = value;
	}

	/**
	 * Obtiene el valor de la propiedad numAdeuds.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getNumAdeuds() {
		return numAdeuds;
	}

	/**
	 * Define el valor de la propiedad numAdeuds.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setNumAdeuds(BigInteger value) {
		this.numAdeuds = value;
	}

	/**
	 * Obtiene el valor de la propiedad numTotRegs.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getNumTotRegs() {
		return numTotRegs;
	}

	/**
	 * Define el valor de la propiedad numTotRegs.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setNumTotRegs(BigInteger value) {
		this.numTotRegs = value;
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
	public void setLibre(String value) {
		this.libre = value;
	}

}
