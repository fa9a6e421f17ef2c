package com.calteto.mmdd.editran.dao.dev19x4.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for indivPrimObTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indivPrimObTy", propOrder = { "codReg", "versCuad", "numDat", "refAde", "refMan", "tipoAd",
		"catProp", "impAd", "fechFirmMand", "bicDeudor", "nomDeudor", "adrDeu", "tipoIdDeu", "idDeuCod",
		"idDeuEmiCod", "idCuen", "cuenDeu", "propAde", "cpto", "motDevo", "fechCobOrig", "libre" })
public class IndivPrimObTy {

	/** An element codReg. */
	@XmlElement(required = true)
	protected String codReg;
	
	/** An element versCuad. */
	@XmlElement(required = true)
	protected String versCuad;
	
	/** An element numDat. */
	@XmlElement(required = true)
	protected String numDat;
	
	/** An element refAde. */
	@XmlElement(required = true)
	protected String refAde;
	
	/** An element refMan. */
	@XmlElement(required = true)
	protected String refMan;
	
	/** An element tipoAd. */
	@XmlElement(required = true)
	protected TipoAdTy tipoAd;
	
	/** An element catProp. */
	@XmlElement(required = true)
	protected String catProp;
	
	/** An element impAd. */
	@XmlElement(required = true)
	protected BigInteger impAd;
	
	/** An element fechFirmMand. */
	@XmlElement(required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar fechFirmMand;
	
	/** An element bicDeudor. */
	@XmlElement(required = true)
	protected String bicDeudor;
	
	/** An element nomDeudor. */
	@XmlElement(required = true)
	protected String nomDeudor;
	
	/** An element adrDeu. */
	@XmlElement(required = true)
	protected Address adrDeu;
	
	/** An element tipoIdDeu. */
	protected int tipoIdDeu;
	
	/** An element idDeuCod. */
	@XmlElement(required = true)
	protected String idDeuCod;
	
	/** An element idDeuEmiCod. */
	@XmlElement(required = true)
	protected String idDeuEmiCod;
	
	/** An element idCuen. */
	@XmlElement(required = true)
	protected IdCuenTy idCuen;
	
	/** An element cuenDeu. */
	@XmlElement(required = true)
	protected String cuenDeu;
	
	/** An element propAde. */
	@XmlElement(required = true)
	protected String propAde;
	
	/** An element cpto. */
	@XmlElement(required = true)
	protected String cpto;
	
	/** An element motDevo. */
	@XmlElement(required = true)
	protected String motDevo;
	
	/** An element fechCobOrig. */
	@XmlElement(required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar fechCobOrig;
	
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
	 * Obtiene el valor de refAde.
	 *
	 * @return El valor de refAde.
	 */
	public String getRefAde() {
		return refAde;
	}

	/**
	 * Asigna el valor de refAde.
	 *
	 * @param value El valor a asignar.
	 */
	public void setRefAde(String value) {
		this.refAde = value;
	}

	/**
	 * Obtiene el valor de refMan.
	 *
	 * @return El valor de refMan.
	 */
	public String getRefMan() {
		return refMan;
	}

	/**
	 * Asigna el valor de refMan.
	 *
	 * @param value El valor a asignar.
	 */
	public void setRefMan(String value) {
		this.refMan = value;
	}

	/**
	 * Obtiene el valor de tipoAd.
	 *
	 * @return El valor de tipoAd.
	 */
	public TipoAdTy getTipoAd() {
		return tipoAd;
	}

	/**
	 * Asigna el valor de tipoAd.
	 *
	 * @param value El valor a asignar.
	 */
	public void setTipoAd(TipoAdTy value) {
		this.tipoAd = value;
	}

	/**
	 * Obtiene el valor de catProp.
	 *
	 * @return El valor de catProp.
	 */
	public String getCatProp() {
		return catProp;
	}

	/**
	 * Asigna el valor de catProp.
	 *
	 * @param value El valor a asignar.
	 */
	public void setCatProp(String value) {
		this.catProp = value;
	}

	/**
	 * Obtiene el valor de impAd.
	 *
	 * @return El valor de impAd.
	 */
	public BigInteger getImpAd() {
		return impAd;
	}

	/**
	 * Asigna el valor de impAd.
	 *
	 * @param value El valor a asignar.
	 */
	public void setImpAd(BigInteger value) {
		this.impAd = value;
	}

	/**
	 * Obtiene el valor de fechFirmMand.
	 *
	 * @return El valor de fechFirmMand.
	 */
	public XMLGregorianCalendar getFechFirmMand() {
		return fechFirmMand;
	}

	/**
	 * Asigna el valor de fechFirmMand.
	 *
	 * @param value El valor a asignar.
	 */
	public void setFechFirmMand(XMLGregorianCalendar value) {
		this.fechFirmMand = value;
	}

	/**
	 * Obtiene el valor de bicDeudor.
	 *
	 * @return El valor de bicDeudor.
	 */
	public String getBicDeudor() {
		return bicDeudor;
	}

	/**
	 * Asigna el valor de bicDeudor.
	 *
	 * @param value El valor a asignar.
	 */
	public void setBicDeudor(String value) {
		this.bicDeudor = value;
	}

	/**
	 * Obtiene el valor de nomDeudor.
	 *
	 * @return El valor de nomDeudor.
	 */
	public String getNomDeudor() {
		return nomDeudor;
	}

	/**
	 * Asigna el valor de nomDeudor.
	 *
	 * @param value El valor a asignar.
	 */
	public void setNomDeudor(String value) {
		this.nomDeudor = value;
	}

	/**
	 * Obtiene el valor de adrDeu.
	 *
	 * @return El valor de adrDeu.
	 */
	public Address getAdrDeu() {
		return adrDeu;
	}

	/**
	 * Asigna el valor de adrDeu.
	 *
	 * @param value El valor a asignar.
	 */
	public void setAdrDeu(Address value) {
		this.adrDeu = value;
	}

	/**
	 * Obtiene el valor de tipoIdDeu.
	 *
	 * @return El valor de tipoIdDeu.
	 */
	public int getTipoIdDeu() {
		return tipoIdDeu;
	}

	/**
	 * Asigna el valor de tipoIdDeu.
	 *
	 * @param value El valor a asignar.
	 */
	public void setTipoIdDeu(int value) {
		this.tipoIdDeu = value;
	}

	/**
	 * Obtiene el valor de idDeuCod.
	 *
	 * @return El valor de idDeuCod.
	 */
	public String getIdDeuCod() {
		return idDeuCod;
	}

	/**
	 * Asigna el valor de idDeuCod.
	 *
	 * @param value El valor a asignar.
	 */
	public void setIdDeuCod(String value) {
		this.idDeuCod = value;
	}

	/**
	 * Obtiene el valor de idDeuEmiCod.
	 *
	 * @return El valor de idDeuEmiCod.
	 */
	public String getIdDeuEmiCod() {
		return idDeuEmiCod;
	}

	/**
	 * Asigna el valor de idDeuEmiCod.
	 *
	 * @param value El valor a asignar.
	 */
	public void setIdDeuEmiCod(String value) {
		this.idDeuEmiCod = value;
	}

	/**
	 * Obtiene el valor de idCuen.
	 *
	 * @return El valor de idCuen.
	 */
	public IdCuenTy getIdCuen() {
		return idCuen;
	}

	/**
	 * Asigna el valor de idCuen.
	 *
	 * @param value El valor a asignar.
	 */
	public void setIdCuen(IdCuenTy value) {
		this.idCuen = value;
	}

	/**
	 * Obtiene el valor de cuenDeu.
	 *
	 * @return El valor de cuenDeu.
	 */
	public String getCuenDeu() {
		return cuenDeu;
	}

	/**
	 * Asigna el valor de cuenDeu.
	 *
	 * @param value El valor a asignar.
	 */
	public void setCuenDeu(String value) {
		this.cuenDeu = value;
	}

	/**
	 * Obtiene el valor de propAde.
	 *
	 * @return El valor de propAde.
	 */
	public String getPropAde() {
		return propAde;
	}

	/**
	 * Asigna el valor de propAde.
	 *
	 * @param value El valor a asignar.
	 */
	public void setPropAde(String value) {
		this.propAde = value;
	}

	/**
	 * Obtiene el valor de cpto.
	 *
	 * @return El valor de cpto.
	 */
	public String getCpto() {
		return cpto;
	}

	/**
	 * Asigna el valor de cpto.
	 *
	 * @param value El valor a asignar.
	 */
	public void setCpto(String value) {
		this.cpto = value;
	}

	/**
	 * Obtiene el valor de motDevo.
	 *
	 * @return El valor de motDevo.
	 */
	public String getMotDevo() {
		return motDevo;
	}

	/**
	 * Asigna el valor de motDevo.
	 *
	 * @param value El valor a asignar.
	 */
	public void setMotDevo(String value) {
		this.motDevo = value;
	}

	/**
	 * Obtiene el valor de fechCobOrig.
	 *
	 * @return El valor de fechCobOrig.
	 */
	public XMLGregorianCalendar getFechCobOrig() {
		return fechCobOrig;
	}

	/**
	 * Asigna el valor de fechCobOrig.
	 *
	 * @param value El valor a asignar.
	 */
	public void setFechCobOrig(XMLGregorianCalendar value) {
		this.fechCobOrig = value;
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
