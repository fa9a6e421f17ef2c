package com.calteto.mmdd.editran.dao.transf34.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Cabecera TGSS
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CabTGSS", propOrder = { "codReg", "codNorm", "tipoOp", "tipoEnv1", "tipoEnv2", "fechCre", "horaCre",
								"codEnt", "amplRef", "libre" })
public class CabTGSS {

	@XmlElement(required = true)
	protected String codReg;
	@XmlElement(required = true)
	protected String codNorm;
	@XmlElement(required = true)
	protected String tipoOp;
	@XmlElement(required = true)
	protected String tipoEnv1;
	@XmlElement(required = true)
	protected BigInteger tipoEnv2;
	@XmlElement(required = true)
	protected BigInteger fechCre;
	@XmlElement(required = true)
	protected BigInteger horaCre;
	@XmlElement(required = true)
	protected BigInteger codEnt;
	@XmlElement(required = true)
	protected String amplRef;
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
	 * Gets the value of the codNorm property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCodNorm() {
		return codNorm;
	}

	/**
	 * Sets the value of the codNorm property.
	 * 
	 * @param value
	 *				allowed object is {@link String }
	 * 
	 */
	public void setCodNorm(String value) {
		this.codNorm = value;
	}

	/**
	 * Gets the value of the tipoOp property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTipoOp() {
		return tipoOp;
	}

	/**
	 * Sets the value of the tipoOp property.
	 * 
	 * @param value
	 *				allowed object is {@link String }
	 * 
	 */
	public void setTipoOp(String value) {
		this.tipoOp = value;
	}

	/**
	 * Gets the value of the tipoEnv1 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTipoEnv1() {
		return tipoEnv1;
	}

	/**
	 * Sets the value of the tipoEnv1 property.
	 * 
	 * @param value
	 *				allowed object is {@link String }
	 * 
	 */
	public void setTipoEnv1(String value) {
		this.tipoEnv1 = value;
	}

	/**
	 * Gets the value of the tipoEnv2 property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTipoEnv2() {
		return tipoEnv2;
	}

	/**
	 * Sets the value of the tipoEnv2 property.
	 * 
	 * @param value
	 *				allowed object is {@link BigInteger }
	 * 
	 */
	public void setTipoEnv2(BigInteger value) {
		this.tipoEnv2 = value;
	}

	/**
	 * Gets the value of the fechCre property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getFechCre() {
		return fechCre;
	}

	/**
	 * Sets the value of the fechCre property.
	 * 
	 * @param value
	 *				allowed object is {@link BigInteger }
	 * 
	 */
	public void setFechCre(BigInteger value) {
		this.fechCre = value;
	}

	/**
	 * Gets the value of the horaCre property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getHoraCre() {
		return horaCre;
	}

	/**
	 * Sets the value of the horaCre property.
	 * 
	 * @param value
	 *				allowed object is {@link BigInteger }
	 * 
	 */
	public void setHoraCre(BigInteger value) {
		this.horaCre = value;
	}

	/**
	 * Gets the value of the codEnt property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getCodEnt() {
		return codEnt;
	}

	/**
	 * Sets the value of the codEnt property.
	 * 
	 * @param value
	 *				allowed object is {@link BigInteger }
	 * 
	 */
	public void setCodEnt(BigInteger value) {
		this.codEnt = value;
	}

	/**
	 * Gets the value of the amplRef property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAmplRef() {
		return amplRef;
	}

	/**
	 * Sets the value of the amplRef property.
	 * 
	 * @param value
	 *				allowed object is {@link String }
	 * 
	 */
	public void setAmplRef(String value) {
		this.amplRef = value;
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
