/*
 * JAXB bean for one record of eleven values, written as child elements in propOrder order; text
 * fields are Strings, the amount is a BigInteger and the address is a nested Address bean. Having
 * no @XmlRootElement, it is only marshalled inside an enclosing element or a JAXBElement wrapper.
 */
package com.calteto.mmdd.editran.dao.transf34.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every field must appear in propOrder exactly once, or building the JAXBContext fails; reordering
 * the list reorders the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BenPrimObCh", propOrder = { "codReg", "codOp", "versCuad", "numDat", "refOrd", "nomUltOrd", "impCh",
		"nomBen", "adrBen", "propTransf", "libre" })
public class BenPrimObCh {

	@XmlElement(required = true)
	protected String codReg;

	@XmlElement(required = true)
	protected String codOp;

	@XmlElement(required = true)
	protected String versCuad;

	@XmlElement(required = true)
	protected String numDat;

	@XmlElement(required = true)
	protected String refOrd;

	@XmlElement(required = true)
	protected String nomUltOrd;

	// BigInteger holds whole numbers of any size, with no decimal part.
	@XmlElement(required = true)
	protected BigInteger impCh;

	@XmlElement(required = true)
	protected String nomBen;

	@XmlElement(required = true)
	protected Address adrBen;

	@XmlElement(required = true)
	protected String propTransf;

	// defaultValue only applies when unmarshalling an element that is present but empty; a new
	// object still holds null here.
	@XmlElement(required = true, defaultValue = " ")
	protected String libre;

	// Accessors copy references only; nothing is trimmed, padded or length-checked.
	public String getCodReg() {
		return codReg;
	}

	public void setCodReg(String value) {
		this.codReg = value;
	}

	public String getCodOp() {
		return codOp;
	}

	public void setCodOp(String value) {
		this.codOp = value;
	}

	public String getVersCuad() {
		return versCuad;
	}

	public void setVersCuad(String value) {
		this.versCuad = value;
	}

	public String getNumDat() {
		return numDat;
	}

	public void setNumDat(String value) {
		this.numDat = value;
	}

	public String getRefOrd() {
		return refOrd;
	}

	public void setRefOrd(String value) {
		this.refOrd = value;
	}

	public String getNomUltOrd() {
		return nomUltOrd;
	}

	public void setNomUltOrd(String value) {
		this.nomUltOrd = value;
	}

	public BigInteger getImpCh() {
		return impCh;
	}

	public void setImpCh(BigInteger value) {
		this.impCh = value;
	}

	public String getNomBen() {
		return nomBen;
	}

	public void setNomBen(String value) {
		this.nomBen = value;
	}

	public Address getAdrBen() {
		return adrBen;
	}

	public void setAdrBen(Address value) {
		this.adrBen = value;
	}

	public String getPropTransf() {
		return propTransf;
	}

	public void setPropTransf(String value) {
		this.propTransf = value;
	}

	public String getLibre() {
		return libre;
	}

	public void setLibre(String value) {
		this.libre = value;
	}
}
