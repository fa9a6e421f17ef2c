/*
 * JAXB bean for another record of sixteen values, written as child elements in propOrder order. It
 * shares codReg, codOp, versCuad, numDat, nomUltOrd, nomBen, propTransf and libre with BenPrimObCh
 * but has its own fields in between, including a BigInteger amount in impTranf. Like that class it
 * has no @XmlRootElement, so it is only marshalled nested in another element or wrapped in a
 * JAXBElement.
 */
package com.calteto.mmdd.editran.dao.transf34.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder must list each of the sixteen fields exactly once, or the JAXBContext cannot be built;
 * its order is the element order on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BenPrimObOT", propOrder = { "codReg", "codOp", "versCuad", "numDat", "nomUltOrd", "idCuenBen",
		"cuenBen", "impTranf", "claGas", "bicEntBen", "nomBen", "dirPaisBen", "cncpt", "refParaBen", "propTransf",
		"libre" })
public class BenPrimObOT {

	@XmlElement(required = true)
	protected String codReg;

	@XmlElement(required = true)
	protected String codOp;

	@XmlElement(required = true)
	protected String versCuad;

	@XmlElement(required = true)
	protected String numDat;

	@XmlElement(required = true)
	protected String nomUltOrd;

	@XmlElement(required = true)
	protected String idCuenBen;

	@XmlElement(required = true)
	protected String cuenBen;

	// Whole numbers only: BigInteger keeps no decimal part, so any value set here is written
	// without one.
	@XmlElement(required = true)
	protected BigInteger impTranf;

	@XmlElement(required = true)
	protected String claGas;

	@XmlElement(required = true)
	protected String bicEntBen;

	@XmlElement(required = true)
	protected String nomBen;

	// The four fields with defaultValue " " (this one, cncpt, refParaBen and libre) get that space
	// only when unmarshalling an element that is present but empty; new objects start with null.
	@XmlElement(required = true, defaultValue = " ")
	protected String dirPaisBen;

	@XmlElement(required = true, defaultValue = " ")
	protected String cncpt;

	@XmlElement(required = true, defaultValue = " ")
	protected String refParaBen;

	@XmlElement(required = true)
	protected String propTransf;

	@XmlElement(required = true, defaultValue = " ")
	protected String libre;

	// Accessors only copy references; no padding, trimming or length check happens here, and
	// setters accept null.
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

	public String getNomUltOrd() {
		return nomUltOrd;
	}

	public void setNomUltOrd(String value) {
		this.nomUltOrd = value;
	}

	public String getIdCuenBen() {
		return idCuenBen;
	}

	public void setIdCuenBen(String value) {
		this.idCuenBen = value;
	}

	public String getCuenBen() {
		return cuenBen;
	}

	public void setCuenBen(String value) {
		this.cuenBen = value;
	}

	public BigInteger getImpTranf() {
		return impTranf;
	}

	public void setImpTranf(BigInteger value) {
		this.impTranf = value;
	}

	public String getClaGas() {
		return claGas;
	}

	public void setClaGas(String value) {
		this.claGas = value;
	}

	public String getBicEntBen() {
		return bicEntBen;
	}

	public void setBicEntBen(String value) {
		this.bicEntBen = value;
	}

	public String getNomBen() {
		return nomBen;
	}

	public void setNomBen(String value) {
		this.nomBen = value;
	}

	public String getDirPaisBen() {
		return dirPaisBen;
	}

	public void setDirPaisBen(String value) {
		this.dirPaisBen = value;
	}

	public String getCncpt() {
		return cncpt;
	}

	public void setCncpt(String value) {
		this.cncpt = value;
	}

	public String getRefParaBen() {
		return refParaBen;
	}

	public void setRefParaBen(String value) {
		this.refParaBen = value;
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
