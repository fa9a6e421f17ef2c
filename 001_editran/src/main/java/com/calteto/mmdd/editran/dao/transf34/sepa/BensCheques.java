package com.calteto.mmdd.editran.dao.transf34.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Segunda parte los Beneficiarios de la operacion de transferencias SEPA Cuando es de otro tipo
 * 
 * <p>
 * Java class for BensCheques complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BensCheques", propOrder = {
		"benPrimOb",
		"benSgOp" })
public class BensCheques {

	@XmlElement(required = true)
	protected BenPrimObCh benPrimOb;
	protected List<BenSgOpCh> benSgOp;

	/**
	 * Gets the value of the benPrimOb property.
	 * 
	 * @return possible object is {@link BenPrimObCh }
	 * 
	 */
	public BenPrimObCh getBenPrimOb() {
		return benPrimOb;
	}

	/**
	 * Sets the value of the benPrimOb property.
	 * 
	 * @param value
	 *            allowed object is {@link BenPrimObCh }
	 * 
	 */
	public void setBenPrimOb(BenPrimObCh value) {
		this.benPrimOb = value;
	}

	/**
	 * Gets the value of the benSgOp property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
	 * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the benSgOp property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBenSgOp().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link BenSgOpCh }
	 * 
	 * 
	 */
	public List<BenSgOpCh> getBenSgOp() {
		if (benSgOp == null) {
			benSgOp = new ArrayList<BenSgOpCh>();
		}
		return this.benSgOp;
	}

}
