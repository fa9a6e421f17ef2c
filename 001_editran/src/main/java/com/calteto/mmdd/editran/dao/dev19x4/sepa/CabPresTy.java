package com.calteto.mmdd.editran.dao.dev19x4.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for cabPresTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cabPresTy", propOrder = { "codReg", "versCuad", "numDat", "idPres", "nomPres", "fechCre", "idFich",
		"entRecept", "ofRecept", "libre" })
public class CabPresTy {

	/** An element codReg. */
	@XmlElement(required = true)
	protected String codReg;
	
	/** An element versCuad. */
	@XmlElement(required = true)
	protected String versCuad;
	
	/** An element numDat. */
	@XmlElement(required = true)
	protected String numDat;
	
	/** An element idPres. */
	@XmlElement(required = true)
	protected String idPres;
	
	/** An element nomPres. */
	@XmlElement(required = true)
	protected String nomPres;
	
	/** An element fechCre. */
	@XmlElement(required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar fechCre;
	
	/** An element idFich. */
	@XmlElement(required = true)
	protected String idFich;
	
	/** An element entRecept. */
	protected int entRecept;
	
	/** An element ofRecept. */
	protected int ofRecept;
	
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
	 * Obtiene el valor de idPres.
	 *
	 * @return El valor de idPres.
	 */
	public String getIdPres() {
		return idPres;
	}

	/**
	 * Asigna el valor de idPres.
	 *
	 * @param value El valor a asignar.
	 */
	public void setIdPres(String value) {
		this.idPres = value;
	}

	/**
	 * Obtiene el valor de nomPres.
	 *
	 * @return El valor de nomPres.
	 */
	public String getNomPres() {
		return nomPres;
	}

	/**
	 * Asigna el valor de nomPres.
	 *
	 * @param value El valor a asignar.
	 */
	public void setNomPres(String value) {
		this.nomPres = value;
	}

	/**
	 * Obtiene el valor de fechCre.
	 *
	 * @return El valor de fechCre.
	 */
	public XMLGregorianCalendar getFechCre() {
		return fechCre;
	}

	/**
	 * Asigna el valor de fechCre.
	 *
	 * @param value El valor a asignar.
	 */
	public void setFechCre(XMLGregorianCalendar value) {
		this.fechCre = value;
	}

	/**
	 * Obtiene el valor de idFich.
	 *
	 * @return El valor de idFich.
	 */
	public String getIdFich() {
		return idFich;
	}

	/**
	 * Asigna el valor de idFich.
	 *
	 * @param value El valor a asignar.
	 */
	public void setIdFich(String value) {
		this.idFich = value;
	}

	/**
	 * Obtiene el valor de entRecept.
	 *
	 * @return El valor de entRecept.
	 */
	public int getEntRecept() {
		return entRecept;
	}

	/**
	 * Asigna el valor de entRecept.
	 *
	 * @param value El valor a asignar.
	 */
	public void setEntRecept(int value) {
		this.entRecept = value;
	}

	/**
	 * Obtiene el valor de ofRecept.
	 *
	 * @return El valor de ofRecept.
	 */
	public int getOfRecept() {
		return ofRecept;
	}

	/**
	 * Asigna el valor de ofRecept.
	 *
	 * @param value El valor a asignar.
	 */
	public void setOfRecept(int value) {
		this.ofRecept = value;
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
