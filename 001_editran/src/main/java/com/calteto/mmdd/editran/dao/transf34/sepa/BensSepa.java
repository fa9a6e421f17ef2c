package com.calteto.mmdd.editran.dao.transf34.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Segunda parte los Beneficiarios de la operacion de transferencias SEPA Cuando es tipo SEPA
 * 
 * <p>
 * Java class for BensSepa complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BensSepa", propOrder = {
		"benPrimOb",
		"benSgOp",
		"benTrOp",
		"benCtOp" })
public class BensSepa {

	@XmlElement(required = true)
	protected BenPrimOb benPrimOb;
	protected List<BenSgOp> benSgOp;
	protected List<BenTrOp> benTrOp;
	protected List<BenCtOp> benCtOp;

	/**
	 * Gets the value of the benPrimOb property.
	 * 
	 * @return possible object is {@link BenPrimOb }
	 * 
	 */
	public BenPrimOb getBenPrimOb() {
		return benPrimOb;
	}

	/**
	 * Sets the value of the benPrimOb property.
	 * 
	 * @param value
	 *            allowed object is {@link BenPrimOb }
	 * 
	 */
	public void setBenPrimOb(BenPrimOb value) {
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
	 * Objects of the following type(s) are allowed in the list {@link BenSgOp }
	 * 
	 * 
	 */
	public List<BenSgOp> getBenSgOp() {
		if (benSgOp == null) {
			benSgOp = new ArrayList<BenSgOp>();
		}
		return this.benSgOp;
	}

	/**
	 * Gets the value of the benTrOp property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
	 * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the benTrOp property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBenTrOp().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link BenTrOp }
	 * 
	 * 
	 */
	public List<BenTrOp> getBenTrOp() {
		if (benTrOp == null) {
			benTrOp = new ArrayList<BenTrOp>();
		}
		return this.benTrOp;
	}

	/**
	 * Gets the value of the benCtOp property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
	 * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the benCtOp property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBenCtOp().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link BenCtOp }
	 * 
	 * 
	 */
	public List<BenCtOp> getBenCtOp() {
		if (benCtOp == null) {
			benCtOp = new ArrayList<BenCtOp>();
		}
		return this.benCtOp;
	}

}
