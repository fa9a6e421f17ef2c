package com.calteto.mmdd.editran.dao.dev19x4.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for totAcrFechTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "totAcrFechTy", propOrder = { "codReg", "idAcr", "fechDevo", "totImp", "numAdeuds", "numTotRegs",
		"libre" })
public class TotAcrFechTy {

	/** An element codReg. */
	@XmlElement(required = true)
	protected String codReg;
	
	/** An element idAcr. */
	@XmlElement(required = true)
	protected String idAcr;
	
	/** An element fechDevo. */
	@XmlElement(required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar fechDevo;
	
	/** An element totImp. */
	@XmlElement(required = true)
	protected BigInteger totImp;
	
	/** An element numAdeuds. */
	@XmlElement(required = true)
	protected BigInteger numAdeuds;
	
	/** An element numTotRegs. */
	@XmlElement(required = true)
	protected BigInteger numTotRegs;
	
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
	 * Obtiene el valor de idAcr.
	 *
	 * @return El valor de idAcr.
	 */
	public String getIdAcr() {
		return idAcr;
	}

	/**
	 * Asigna el valor de idAcr.
	 *
	 * @param value El valor a asignar.
	 */
	public void setIdAcr(String value) {
		this.idAcr = value;
	}

	/**
	 * Obtiene el valor de fechDevo.
	 *
	 * @return El valor de fechDevo.
	 */
	public XMLGregorianCalendar getFechDevo() {
		return fechDevo;
	}

	/**
	 * Asigna el valor de fechDevo.
	 *
	 * @param value El valor a asignar.
	 */
	public void setFechDevo(XMLGregorianCalendar value) {
		this.fechDevo = value;
	}

	/**
	 * Obtiene el valor de totImp.
	 *
	 * @return El valor de totImp.
	 */
	public BigInteger getTotImp() {
		return totImp;
	}

	/**
	 * Asigna el valor de totImp.
	 *
	 * @param value El valor a asignar.
	 */
	public void setTotImp(BigInteger value) {
		this.totImp = value;
	}

	/**
	 * Obtiene el valor de numAdeuds.
	 *
	 * @return El valor de numAdeuds.
	 */
	public BigInteger getNumAdeuds() {
		return numAdeuds;
	}

	/**
	 * Asigna el valor de numAdeuds.
	 *
	 * @param value El valor a asignar.
	 */
	public void setNumAdeuds(BigInteger value) {
		this.numAdeuds = value;
	}

	/**
	 * Obtiene el valor de numTotRegs.
	 *
	 * @return El valor de numTotRegs.
	 */
	public BigInteger getNumTotRegs() {
		return numTotRegs;
	}

	/**
	 * Asigna el valor de numTotRegs.
	 *
	 * @param value El valor a asignar.
	 */
	public void setNumTotRegs(BigInteger value) {
		this.numTotRegs = value;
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
