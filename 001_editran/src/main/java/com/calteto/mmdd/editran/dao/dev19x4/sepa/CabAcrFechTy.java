package com.calteto.mmdd.editran.dao.dev19x4.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for cabAcrFechTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cabAcrFechTy", propOrder = { "codReg", "versCuad", "numDat", "idAcr", "fechDevo", "nomAcr",
		"adrAcr", "cuenAcr", "idFichOrig", "libre" })
public class CabAcrFechTy {

	/** An element codReg. */
	@XmlElement(required = true)
	protected String codReg;
	
	/** An element versCuad. */
	@XmlElement(required = true)
	protected String versCuad;
	
	/** An element numDat. */
	@XmlElement(required = true)
	protected String numDat;
	
	/** An element idAcr. */
	@XmlElement(required = true)
	protected String idAcr;
	
	/** An element fechDevo. */
	@XmlElement(required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar fechDevo;
	
	/** An element nomAcr. */
	@XmlElement(required = true)
	protected String nomAcr;
	
	/** An element adrAcr. */
	@XmlElement(required = true)
	protected Address adrAcr;
	
	/** An element cuenAcr. */
	@XmlElement(required = true)
	protected String cuenAcr;
	
	/** An element idFichOrig. */
	@XmlElement(required = true)
	protected String idFichOrig;
	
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
	 * Obtiene el valor de nomAcr.
	 *
	 * @return El valor de nomAcr.
	 */
	public String getNomAcr() {
		return nomAcr;
	}

	/**
	 * Asigna el valor de nomAcr.
	 *
	 * @param value El valor a asignar.
	 */
	public void setNomAcr(String value) {
		this.nomAcr = value;
	}

	/**
	 * Obtiene el valor de adrAcr.
	 *
	 * @return El valor de adrAcr.
	 */
	public Address getAdrAcr() {
		return adrAcr;
	}

	/**
	 * Asigna el valor de adrAcr.
	 *
	 * @param value El valor a asignar.
	 */
	public void setAdrAcr(Address value) {
		this.adrAcr = value;
	}

	/**
	 * Obtiene el valor de cuenAcr.
	 *
	 * @return El valor de cuenAcr.
	 */
	public String getCuenAcr() {
		return cuenAcr;
	}

	/**
	 * Asigna el valor de cuenAcr.
	 *
	 * @param value El valor a asignar.
	 */
	public void setCuenAcr(String value) {
		this.cuenAcr = value;
	}

	/**
	 * Obtiene el valor de idFichOrig.
	 *
	 * @return El valor de idFichOrig.
	 */
	public String getIdFichOrig() {
		return idFichOrig;
	}

	/**
	 * Asigna el valor de idFichOrig.
	 *
	 * @param value El valor a asignar.
	 */
	public void setIdFichOrig(String value) {
		this.idFichOrig = value;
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
