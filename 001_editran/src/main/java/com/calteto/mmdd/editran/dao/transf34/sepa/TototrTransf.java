package com.calteto.mmdd.editran.dao.transf34.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Totales de otras Transferencias (Inmediatas, Emergencia Social...)
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TototrTransf", propOrder = { "codReg", "codOp", "totImp", "numRegIndiv", "numRegTot", "libre" })
public class TototrTransf {

	@XmlElement(required = true)
	protected String codReg;
	@XmlElement(required = true)
	protected String codOp;
	@XmlElement(required = true)
	protected BigInteger totImp;
	@XmlElement(required = true)
	protected BigInteger numRegIndiv;
	@XmlElement(required = true)
	protected BigInteger numRegTot;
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
	 *				allowed object is {@link String }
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
	 *				allowed object is {@link String }
	 * 
	 */
	public void setCodOp(String value) {
		this.codOp = value;
	}

	/**
	 * Gets the value of the totImp property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTotImp() {
		return totImp;
	}

	/**
	 * Sets the value of the totImp property.
	 * 
	 * @param value
	 *				allowed object is {@link BigInteger }
	 * 
	 */
	public void setTotImp(BigInteger value) {
		this.totImp = value;
	}

	/**
	 * Gets the value of the numRegIndiv property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getNumRegIndiv() {
		return numRegIndiv;
	}

	/**
	 * Sets the value of the numRegIndiv property.
	 * 
	 * @param value
	 *				allowed object is {@link BigInteger }
	 * 
	 */
	public void setNumRegIndiv(BigInteger value) {
		this.numRegIndiv = value;
	}

	/**
	 * Gets the value of the numRegTot property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getNumRegTot() {
		return numRegTot;
	}

	/**
	 * Sets the value of the numRegTot property.
	 * 
	 * @param value
	 *				allowed object is {@link BigInteger }
	 * 
	 */
	public void setNumRegTot(BigInteger value) {
		this.numRegTot = value;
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
	 *				allowed object is {@link String }
	 * 
	 */
	public void setLibre(String value) {
		this.libre = value;
	}

}
