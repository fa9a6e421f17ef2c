/*
 * A JAXB-bound record for one beneficiary entry: a marshaller writes the fields below as child
 * elements in the order fixed by propOrder, and an unmarshaller fills them from XML. The getters
 * and setters only read and assign the fields, with no checks, so field values reach or leave XML
 * exactly as set.
 */
package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the protected fields directly and skip the accessors, so logic
 * added to a getter or setter is not applied during marshalling; every propOrder entry must name
 * one of the 19 fields, or creating the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BenPrimObTy", propOrder = { "codReg", "codOp", "versCuad", "numDat", "refOrd", "idCuenBen", "cuenBen",
		"impTranf", "claGas", "bicEntBen", "nomBen", "adrBen", "cncpt", "idInst", "tipoTransf", "propTransf", "libre",
		"prtry", "libre1" })
public class BenPrimObTy {

	// Every element is declared required, which shapes a generated schema, but without schema
	// validation an unmarshaller leaves a missing element's field null instead of failing.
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
	protected String idCuenBen;
	@XmlElement(required = true)
	protected String cuenBen;
	// As a BigInteger this holds whole numbers only, so any amount must be given without a
	// fractional part.
	@XmlElement(required = true)
	protected BigInteger impTranf;
	@XmlElement(required = true)
	protected String claGas;
	@XmlElement(required = true)
	protected String bicEntBen;
	@XmlElement(required = true)
	protected String nomBen;
	// Marshalled as a nested element whose content comes from the AddressTy mapping.
	@XmlElement(required = true)
	protected AddressTy adrBen;
	// The single-space default applies on unmarshal when the element is present but empty; an
	// absent element still leaves the field null.
	@XmlElement(required = true, defaultValue = " ")
	protected String cncpt;
	@XmlElement(required = true, defaultValue = " ")
	protected String idInst;
	@XmlElement(required = true)
	protected String tipoTransf;
	@XmlElement(required = true)
	protected String propTransf;
	@XmlElement(required = true)
	protected String libre;
	@XmlElement(required = true)
	protected String prtry;
	@XmlElement(required = true)
	protected String libre1;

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

	// Accepts null, in which case the marshaller omits this element from the output.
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

	public AddressTy getAdrBen() {
		return adrBen;
	}

	// Stores the caller's AddressTy reference itself, so later changes to that object show up in
	// this record's output.
	public void setAdrBen(AddressTy value) {
		this.adrBen = value;
	}

	public String getCncpt() {
		return cncpt;
	}

	public void setCncpt(String value) {
		this.cncpt = value;
	}

	public String getIdInst() {
		return idInst;
	}

	public void setIdInst(String value) {
		this.idInst = value;
	}

	public String getTipoTransf() {
		return tipoTransf;
	}

	public void setTipoTransf(String value) {
		this.tipoTransf = value;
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

	public String getPrtry() {
		return prtry;
	}

	public void setPrtry(String value) {
		this.prtry = value;
	}

	public String getLibre1() {
		return libre1;
	}

	public void setLibre1(String value) {
		this.libre1 = value;
	}

}
