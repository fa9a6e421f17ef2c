package com.calteto.mmdd.editran.dao.pres19x4.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indivsTy", propOrder = { "indivPrimOb", "indivSegOp", "indivTrOp", "indivCuarOp", "indivSextOp",
		"indivSeptOp" })
public class IndivsTy {

	@XmlElement(required = true)
	protected IndivPrimObTy indivPrimOb;
	protected IndivSegOpTy indivSegOp;
	protected IndivTrOpTy indivTrOp;
	protected IndivCuarOpTy indivCuarOp;
	protected IndivSextOpTy indivSextOp;
	protected IndivSeptOpTy indivSeptOp;

	/**
	 * Obtiene el valor de la propiedad indivPrimOb.
	 * 
	 * @return possible object is {@link IndivPrimObTy }
	 * 
	 */
	public IndivPrimObTy getIndivPrimOb() {
		return indivPrimOb;
	}

	/**
	 * Define el valor de la propiedad indivPrimOb.
	 * 
	 * @param value allowed object is {@link IndivPrimObTy }
	 * 
	 */
	public void setIndivPrimOb(final IndivPrimObTy value) {
		this.indivPrimOb = value;
	}

	/**
	 * Obtiene el valor de la propiedad indivSegOp.
	 * 
	 * @return possible object is {@link IndivSegOpTy }
	 * 
	 */
	public IndivSegOpTy getIndivSegOp() {
		return indivSegOp;
	}

	/**
	 * Define el valor de la propiedad indivSegOp.
	 * 
	 * @param value allowed object is {@link IndivSegOpTy }
	 * 
	 */
	public void setIndivSegOp(final IndivSegOpTy value) {
		this.indivSegOp = value;
	}

	/**
	 * Obtiene el valor de la propiedad indivTrOp.
	 * 
	 * @return possible object is {@link IndivTrOpTy }
	 * 
	 */
	public IndivTrOpTy getIndivTrOp() {
		return indivTrOp;
	}

	/**
	 * Define el valor de la propiedad indivTrOp.
	 * 
	 * @param value allowed object is {@link IndivTrOpTy }
	 * 
	 */
	public void setIndivTrOp(final IndivTrOpTy value) {
		this.indivTrOp = value;
	}

	/**
	 * Obtiene el valor de la propiedad indivCuarOp.
	 * 
	 * @return possible object is {@link IndivCuarOpTy }
	 * 
	 */
	public IndivCuarOpTy getIndivCuarOp() {
		return indivCuarOp;
	}

	/**
	 * Define el valor de la propiedad indivCuarOp.
	 * 
	 * @param value allowed object is {@link IndivCuarOpTy }
	 * 
	 */
	public void setIndivCuarOp(final IndivCuarOpTy value) {
		this.indivCuarOp = value;
	}

	/**
	 * Obtiene el valor de la propiedad indivSextOp.
	 * 
	 * @return possible object is {@link IndivSextOpTy }
	 * 
	 */
	public IndivSextOpTy getIndivSextOp() {
		return indivSextOp;
	}

	/**
	 * Define el valor de la propiedad indivSextOp.
	 * 
	 * @param value allowed object is {@link IndivSextOpTy }
	 * 
	 */
	public void setIndivSextOp(final IndivSextOpTy value) {
		this.indivSextOp = value;
	}

	/**
	 * Obtiene el valor de la propiedad indivSeptOp.
	 * 
	 * @return possible object is {@link IndivSeptOpTy }
	 * 
	 */
	public IndivSeptOpTy getIndivSeptOp() {
		return indivSeptOp;
	}

	/**
	 * Define el valor de la propiedad indivSeptOp.
	 * 
	 * @param value allowed object is {@link IndivSeptOpTy }
	 * 
	 */
	public void setIndivSeptOp(final IndivSeptOpTy value) {
		this.indivSeptOp = value;
	}

}
