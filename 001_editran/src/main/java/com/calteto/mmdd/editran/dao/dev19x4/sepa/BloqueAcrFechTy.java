package com.calteto.mmdd.editran.dao.dev19x4.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for bloqueAcrFechTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bloqueAcrFechTy", propOrder = { "cabAcrFech", "indivPrimOb", "indivSegOp", "totAcrFech" })
public class BloqueAcrFechTy {

	/** An element cabAcrFech. */
	@XmlElement(required = true)
	protected CabAcrFechTy cabAcrFech;
	
	/** An element indivPrimOb. */
	@XmlElement(required = true)
	protected List<IndivPrimObTy> indivPrimOb;
	
	/** An element indivSegOp. */
	@XmlElement(required = true)
	protected List<IndivSegOpTy> indivSegOp;
	
	/** An element totAcrFech. */
	@XmlElement(required = true)
	protected TotAcrFechTy totAcrFech;

	/**
	 * Obtiene el valor de cabAcrFech.
	 *
	 * @return El valor de cabAcrFech.
	 */
	public CabAcrFechTy getCabAcrFech() {
		return cabAcrFech;
	}

	/**
	 * Asigna el valor de cabAcrFech.
	 *
	 * @param value El valor a asignar.
	 */
	public void setCabAcrFech(CabAcrFechTy value) {
		this.cabAcrFech = value;
	}

	/**
	 * Gets the value of the indivPrimOb property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the indivPrimOb property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getIndivPrimOb().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link IndivPrimObTy }
	 * 
	 *
	 * @return List of objetos {@link IndivPrimObTy }
	 */
	public List<IndivPrimObTy> getIndivPrimOb() {
		if (indivPrimOb == null) {
			indivPrimOb = new ArrayList<IndivPrimObTy>();
		}
		return indivPrimOb;
	}

	/**
	 * Gets the value of the indivSegOp property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the indivSegOp property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getIndivSegOp().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link IndivSegOpTy }
	 * 
	 *
	 * @return List of objetos {@link IndivSegOpTy }
	 */
	public List<IndivSegOpTy> getIndivSegOp() {
		if (indivSegOp == null) {
			indivSegOp = new ArrayList<IndivSegOpTy>();
		}
		return indivSegOp;
	}

	/**
	 * Obtiene el valor de totAcrFech.
	 *
	 * @return El valor de totAcrFech.
	 */
	public TotAcrFechTy getTotAcrFech() {
		return totAcrFech;
	}

	/**
	 * Asigna el valor de totAcrFech.
	 *
	 * @param value El valor a asignar.
	 */
	public void setTotAcrFech(TotAcrFechTy value) {
		this.totAcrFech = value;
	}

}
