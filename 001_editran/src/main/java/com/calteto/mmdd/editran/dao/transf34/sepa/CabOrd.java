package com.calteto.mmdd.editran.dao.transf34.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Informacion del Ordenante de la operacion
 * 
 * <p>
 * Java class for CabOrd complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CabOrd", propOrder = {
		"codReg",
		"codOp",
		"versCuad",
		"numDat",
		"idOrd",
		"sufOrd",
		"fechCre",
		"fechEjec",
		"idCuen",
		"cuen",
		"detCar",
		"nomOrd",
		"adrOrd",
		"libre" })
public class CabOrd {

	@XmlElement(required = true)
	protected String codReg;
	@XmlElement(required = true)
	protected String codOp;
	@XmlElement(required = true)
	protected String versCuad;
	@XmlElement(required = true)
	protected String numDat;
	@XmlElement(required = true)
	protected String idOrd;
	@XmlElement(required = true)
	protected String sufOrd;
	@XmlElement(required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar fechCre;
	@XmlElement(required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar fechEjec;
	@XmlElement(required = true)
	protected String idCuen;
	@XmlElement(required = true)
	protected String cuen;
	@XmlElement(required = true)
	protected BigInteger detCar;
	@XmlElement(required = true)
	protected String nomOrd;
	@XmlElement(required = true)
	protected Address adrOrd;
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
	 * Gets the value of the idOrd property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdOrd() {
		return idOrd;
	}

	/**
	 * Sets the value of the idOrd property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdOrd(String value) {
		this.idOrd = value;
	}

	/**
	 * Gets the value of the sufOrd property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSufOrd() {
		return sufOrd;
	}

	/**
	 * Sets the value of the sufOrd property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSufOrd(String value) {
		this.sufOrd = value;
	}

	/**
	 * Gets the value of the fechCre property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getFechCre() {
		return fechCre;
	}

	/**
	 * Sets the value of the fechCre property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setFechCre(XMLGregorianCalendar value) {
		this.fechCre = value;
	}

	/**
	 * Gets the value of the fechEjec property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getFechEjec() {
		return fechEjec;
	}

	/**
	 * Sets the value of the fechEjec property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setFechEjec(XMLGregorianCalendar value) {
		this.fechEjec = value;
	}

	/**
	 * Gets the value of the idCuen property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdCuen() {
		return idCuen;
	}

	/**
	 * Sets the value of the idCuen property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdCuen(String value) {
		this.idCuen = value;
	}

	/**
	 * Gets the value of the cuen property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCuen() {
		return cuen;
	}

	/**
	 * Sets the value of the cuen property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCuen(String value) {
		this.cuen = value;
	}

	/**
	 * Gets the value of the detCar property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getDetCar() {
		return detCar;
	}

	/**
	 * Sets the value of the detCar property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setDetCar(BigInteger value) {
		this.detCar = value;
	}

	/**
	 * Gets the value of the nomOrd property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNomOrd() {
		return nomOrd;
	}

	/**
	 * Sets the value of the nomOrd property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNomOrd(String value) {
		this.nomOrd = value;
	}

	/**
	 * Gets the value of the adrOrd property.
	 * 
	 * @return possible object is {@link Address }
	 * 
	 */
	public Address getAdrOrd() {
		return adrOrd;
	}

	/**
	 * Sets the value of the adrOrd property.
	 * 
	 * @param value
	 *            allowed object is {@link Address }
	 * 
	 */
	public void setAdrOrd(Address value) {
		this.adrOrd = value;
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
