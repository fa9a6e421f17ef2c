package com.calteto.mmdd.editran.dao.pres19x4.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Clase Java para cabPresTy complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cabPresTy", propOrder = { "codReg", "versCuad", "numDat",
		"idPres", "nomPres", "fechCre", "idFich", "entRecept", "ofRecept",
		"libre" })
public class CabPresTy {

	@XmlElement(required = true)
	protected String codReg;
	@XmlElement(required = true)
	protected String versCuad;
	@XmlElement(required = true)
	protected String numDat;
	@XmlElement(required = true)
	protected String idPres;
	@XmlElement(required = true)
	protected String nomPres;
	@XmlElement(required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar fechCre;
	@XmlElement(required = true)
	protected String idFich;
	protected int entRecept;
	protected int ofRecept;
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCodReg(String value) {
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersCuad(String value) {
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNumDat(String value) {
		this.numDat = value;
	}

	/**
	 * Obtiene el valor de la propiedad idPres.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdPres() {
		return idPres;
	}

	/**
	 * Define el valor de la propiedad idPres.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdPres(String value) {
		this.idPres = value;
	}

	/**
	 * Obtiene el valor de la propiedad nomPres.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNomPres() {
		return nomPres;
	}

	/**
	 * Define el valor de la propiedad nomPres.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNomPres(String value) {
		this.nomPres = value;
	}

	/**
	 * Obtiene el valor de la propiedad fechCre.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getFechCre() {
		return fechCre;
	}

	/**
	 * Define el valor de la propiedad fechCre.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setFechCre(XMLGregorianCalendar value) {
		this.fechCre = value;
	}

	/**
	 * Obtiene el valor de la propiedad idFich.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdFich() {
		return idFich;
	}

	/**
	 * Define el valor de la propiedad idFich.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdFich(String value) {
		this.idFich = value;
	}

	/**
	 * Obtiene el valor de la propiedad entRecept.
	 * 
	 */
	public int getEntRecept() {
		return entRecept;
	}

	/**
	 * Define el valor de la propiedad entRecept.
	 * 
	 */
	public void setEntRecept(int value) {
		this.entRecept = value;
	}

	/**
	 * Obtiene el valor de la propiedad ofRecept.
	 * 
	 */
	public int getOfRecept() {
		return ofRecept;
	}

	/**
	 * Define el valor de la propiedad ofRecept.
	 * 
	 */
	public void setOfRecept(int value) {
		this.ofRecept = value;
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLibre(String value) {
		this.libre = value;
	}

}
