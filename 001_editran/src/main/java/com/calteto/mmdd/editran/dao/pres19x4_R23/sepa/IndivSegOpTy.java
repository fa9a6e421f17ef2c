package com.calteto.mmdd.editran.dao.pres19x4_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para IndivSegOpTy complex Type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndivSegOpTy", propOrder = { "codReg", "versCuad", "numDat",
		"refAde", "refMan", "nomUltAcr", "tipoIdUltAcr", "idUltAcrCod",
		"idUltAcrEmiCod", "nomTitDom", "tipoIdTitDom", "idTitDomCod",
		"idTitDomEmiCod", "instrId", "idDeuCodSecond", "idTitDomCodSecond",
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
	@XmlElement(required = true)
	protected String instrId;
	@XmlElement(required = true)
	protected String idDeuCodSecond;
	@XmlElement(required = true)
	protected String idTitDomCodSecond;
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRefAde(String value) {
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRefMan(String value) {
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNomUltAcr(String value) {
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
	public void setTipoIdUltAcr(int value) {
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdUltAcrCod(String value) {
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdUltAcrEmiCod(String value) {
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNomTitDom(String value) {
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
	public void setTipoIdTitDom(int value) {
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdTitDomCod(String value) {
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdTitDomEmiCod(String value) {
		this.idTitDomEmiCod = value;
	}

	/**
	 * Obtiene el valor de la propiedad instrId.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInstrId() {
		return instrId;
	}

	/**
	 * Define el valor de la propiedad instrId.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInstrId(String value) {
		this.instrId = value;
	}

	/**
	 * Obtiene el valor de la propiedad idDeuCodSecond.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdDeuCodSecond() {
		return idDeuCodSecond;
	}

	/**
	 * Define el valor de la propiedad idDeuCodSecond.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdDeuCodSecond(String value) {
		this.idDeuCodSecond = value;
	}

	/**
	 * Obtiene el valor de la propiedad idTitDomCodSecond.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdTitDomCodSecond() {
		return idTitDomCodSecond;
	}

	/**
	 * Define el valor de la propiedad idTitDomCodSecond.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdTitDomCodSecond(String value) {
		this.idTitDomCodSecond = value;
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
