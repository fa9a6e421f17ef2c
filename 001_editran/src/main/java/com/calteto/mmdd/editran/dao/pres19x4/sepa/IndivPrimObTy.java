package com.calteto.mmdd.editran.dao.pres19x4.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indivPrimObTy", propOrder = { "codReg", "versCuad", "numDat", "refAde", "refUnMan", "tipoAd",
		"catProp", "impAd", "fechFirmMand", "bicDeudor", "nomDeudor", "adrDeu", "tipoIdDeu", "idDeuCod", "idDeuEmiCod",
		"idCuen", "cuenDeu", "propAde", "cpto", "libre" })
public class IndivPrimObTy {

	@XmlElement(required = true)
	protected String codReg;
	@XmlElement(required = true)
	protected String versCuad;
	@XmlElement(required = true)
	protected String numDat;
	@XmlElement(required = true)
	protected String refAde;
	@XmlElement(required = true)
	protected String refUnMan;
	@XmlElement(required = true)
	protected TipoAdTy tipoAd;
	@XmlElement(required = true)
	protected String catProp;
	@XmlElement(required = true)
	protected BigInteger impAd;
	@XmlElement(required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar fechFirmMand;
	@XmlElement(required = true)
	protected String bicDeudor;
	@XmlElement(required = true)
	protected String nomDeudor;
	@XmlElement(required = true)
	protected Address adrDeu;
	protected int tipoIdDeu;
	@XmlElement(required = true)
	protected String idDeuCod;
	@XmlElement(required = true)
	protected String idDeuEmiCod;
	@XmlElement(required = true)
	protected IdCuenTy idCuen;
	@XmlElement(required = true)
	protected String cuenDeu;
	@XmlElement(required = true)
	protected String propAde;
	@XmlElement(required = true)
	protected String cpto;
	@XmlElement(required = true, defaultValue = " ")
	protected String libre;

	/**
	 * 
	 * @return possible object is {@link String }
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
	 * Obtiene el valor de la propiedad refUnMan.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRefUnMan() {
		return refUnMan;
	}

	/**
	 * Define el valor de la propiedad refUnMan.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setRefUnMan(final String value) {
		this.refUnMan = value;
	}

	/**
	 * Obtiene el valor de la propiedad tipoAd.
	 * 
	 * @return possible object is {@link TipoAdTy }
	 * 
	 */
	public TipoAdTy getTipoAd() {
		return tipoAd;
	}

	/**
	 * Define el valor de la propiedad tipoAd.
	 * 
	 * @param value allowed object is {@link TipoAdTy }
	 * 
	 */
	public void setTipoAd(final TipoAdTy value) {
		this.tipoAd = value;
	}

	/**
	 * Obtiene el valor de la propiedad catProp.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCatProp() {
		return catProp;
	}

	/**
	 * Define el valor de la propiedad catProp.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCatProp(final String value) {
		this.catProp = value;
	}

	/**
	 * Obtiene el valor de la propiedad impAd.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getImpAd() {
		return impAd;
	}

	/**
	 * Define el valor de la propiedad impAd.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setImpAd(final BigInteger value) {
		this.impAd = value;
	}

	/**
	 * Obtiene el valor de la propiedad fechFirmMand.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getFechFirmMand() {
		return fechFirmMand;
	}

	/**
	 * Define el valor de la propiedad fechFirmMand.
	 * 
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setFechFirmMand(final XMLGregorianCalendar value) {
		this.fechFirmMand = value;
	}

	/**
	 * Obtiene el valor de la propiedad bicDeudor.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBicDeudor() {
		return bicDeudor;
	}

	/**
	 * Define el valor de la propiedad bicDeudor.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setBicDeudor(final String value) {
		this.bicDeudor = value;
	}

	/**
	 * Obtiene el valor de la propiedad nomDeudor.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNomDeudor() {
		return nomDeudor;
	}

	/**
	 * Define el valor de la propiedad nomDeudor.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setNomDeudor(final String value) {
		this.nomDeudor = value;
	}

	/**
	 * Obtiene el valor de la propiedad adrDeu.
	 * 
	 * @return possible object is {@link Address }
	 * 
	 */
	public Address getAdrDeu() {
		return adrDeu;
	}

	/**
	 * Define el valor de la propiedad adrDeu.
	 * 
	 * @param value allowed object is {@link Address }
	 * 
	 */
	public void setAdrDeu(final Address value) {
		this.adrDeu = value;
	}

	/**
	 * Obtiene el valor de la propiedad tipoIdDeu.
	 * 
	 */
	public int getTipoIdDeu() {
		return tipoIdDeu;
	}

	/**
	 * Define el valor de la propiedad tipoIdDeu.
	 * 
	 */
	public void setTipoIdDeu(final int value) {
		this.tipoIdDeu = value;
	}

	/**
	 * Obtiene el valor de la propiedad idDeuCod.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdDeuCod() {
		return idDeuCod;
	}

	/**
	 * Define el valor de la propiedad idDeuCod.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIdDeuCod(final String value) {
		this.idDeuCod = value;
	}

	/**
	 * Obtiene el valor de la propiedad idDeuEmiCod.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdDeuEmiCod() {
		return idDeuEmiCod;
	}

	/**
	 * Define el valor de la propiedad idDeuEmiCod.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIdDeuEmiCod(final String value) {
		this.idDeuEmiCod = value;
	}

	/**
	 * Obtiene el valor de la propiedad idCuen.
	 * 
	 * @return possible object is {@link IdCuenTy }
	 * 
	 */
	public IdCuenTy getIdCuen() {
		return idCuen;
	}

	/**
	 * Define el valor de la propiedad idCuen.
	 * 
	 * @param value allowed object is {@link IdCuenTy }
	 * 
	 */
	public void setIdCuen(final IdCuenTy value) {
		this.idCuen = value;
	}

	/**
	 * Obtiene el valor de la propiedad cuenDeu.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCuenDeu() {
		return cuenDeu;
	}

	/**
	 * Define el valor de la propiedad cuenDeu.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCuenDeu(final String value) {
		this.cuenDeu = value;
	}

	/**
	 * Obtiene el valor de la propiedad propAde.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPropAde() {
		return propAde;
	}

	/**
	 * Define el valor de la propiedad propAde.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setPropAde(final String value) {
		this.propAde = value;
	}

	/**
	 * Obtiene el valor de la propiedad cpto.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCpto() {
		return cpto;
	}

	/**
	 * Define el valor de la propiedad cpto.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCpto(final String value) {
		this.cpto = value;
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
