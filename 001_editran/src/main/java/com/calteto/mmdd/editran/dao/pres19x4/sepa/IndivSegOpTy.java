package com.calteto.mmdd.editran.dao.pres19x4.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indivSegOpTy", propOrder = { "codReg", "versCuad", "numDat", "refAde", "refMan", "nomUltAcr",
		"tipoIdUltAcr", "idUltAcrCod", "idUltAcrEmiCod", "nomTitDom", "tipoIdTitDom", "idTitDomCod", "idTitDomEmiCod",
		"libre" })
public class IndivSegOpTy {

	@XmlElement(required = true)
	protected String codReg;
	@XmlElement(required = true)
	protected String versCuad;
	@XmlElement(required = true)
	protected String numDat;
	@XmlElement(required = true)
	protected String refAde;
	@XmlElement(required = true)
	protected String refMan;
	@XmlElement(required = true)
	protected String nomUltAcr;
	protected int tipoIdUltAcr;
	@XmlElement(required = true)
	protected String idUltAcrCod;
	@XmlElement(required = true)
	protected String idUltAcrEmiCod;
	@XmlElement(required = true)
	protected String nomTitDom;
	protected int tipoIdTitDom;
	@XmlElement(required = true)
	protected String idTitDomCod;
	@XmlElement(required = true)
	protected String idTitDomEmiCod;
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
	 * Obtiene el valor de la propiedad refAde.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRefAde() {
		return refAde;
	}

	/**
	 * Define el valor de la propiedad refAde.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setRefAde(final String value) {
		this.refAde = value;
	}

	/**
	 * Obtiene el valor de la propiedad refMan.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRefMan() {
		return refMan;
	}

	/**
	 * Define el valor de la propiedad refMan.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setRefMan(final String value) {
		this.refMan = value;
	}

	/**
	 * Obtiene el valor de la propiedad nomUltAcr.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNomUltAcr() {
		return nomUltAcr;
	}

	/**
	 * Define el valor de la propiedad nomUltAcr.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setNomUltAcr(final String value) {
		this.nomUltAcr = value;
	}

	/**
	 * Obtiene el valor de la propiedad tipoIdUltAcr.
	 * 
	 */
	public int getTipoIdUltAcr() {
		return tipoIdUltAcr;
	}

	/**
	 * Define el valor de la propiedad tipoIdUltAcr.
	 * 
	 */
	public void setTipoIdUltAcr(final int value) {
		this.tipoIdUltAcr = value;
	}

	/**
	 * Obtiene el valor de la propiedad idUltAcrCod.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdUltAcrCod() {
		return idUltAcrCod;
	}

	/**
	 * Define el valor de la propiedad idUltAcrCod.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIdUltAcrCod(final String value) {
		this.idUltAcrCod = value;
	}

	/**
	 * Obtiene el valor de la propiedad idUltAcrEmiCod.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdUltAcrEmiCod() {
		return idUltAcrEmiCod;
	}

	/**
	 * Define el valor de la propiedad idUltAcrEmiCod.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIdUltAcrEmiCod(final String value) {
		this.idUltAcrEmiCod = value;
	}

	/**
	 * Obtiene el valor de la propiedad nomTitDom.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNomTitDom() {
		return nomTitDom;
	}

	/**
	 * Define el valor de la propiedad nomTitDom.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setNomTitDom(final String value) {
		this.nomTitDom = value;
	}

	/**
	 * Obtiene el valor de la propiedad tipoIdTitDom.
	 * 
	 */
	public int getTipoIdTitDom() {
		return tipoIdTitDom;
	}

	/**
	 * Define el valor de la propiedad tipoIdTitDom.
	 * 
	 */
	public void setTipoIdTitDom(final int value) {
		this.tipoIdTitDom = value;
	}

	/**
	 * Obtiene el valor de la propiedad idTitDomCod.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdTitDomCod() {
		return idTitDomCod;
	}

	/**
	 * Define el valor de la propiedad idTitDomCod.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIdTitDomCod(final String value) {
		this.idTitDomCod = value;
	}

	/**
	 * Obtiene el valor de la propiedad idTitDomEmiCod.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdTitDomEmiCod() {
		return idTitDomEmiCod;
	}

	/**
	 * Define el valor de la propiedad idTitDomEmiCod.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIdTitDomEmiCod(final String value) {
		this.idTitDomEmiCod = value;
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
