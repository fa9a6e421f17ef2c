package com.calteto.mmdd.editran.dao.transf34.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Transferencias SEPA
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransfSepa", propOrder = { "cabTransfSepa", "bensSepa", "totSepa" })
public class TransfSepa {

	@XmlElement(required = true)
	protected CabTransfSepa cabTransfSepa;
	@XmlElement(required = true)
	protected List<BensSepa> bensSepa;
	@XmlElement(required = true)
	protected TotSepa totSepa;

	/**
	 * Gets the value of the cabTransfSepa property.
	 * 
	 * @return possible object is {@link CabTransfSepa }
	 * 
	 */
	public CabTransfSepa getCabTransfSepa() {
		return cabTransfSepa;
	}

	/**
	 * Sets the value of the cabTransfSepa property.
	 * 
	 * @param value
	 *				allowed object is {@link CabTransfSepa }
	 * 
	 */
	public void setCabTransfSepa(CabTransfSepa value) {
		this.cabTransfSepa = value;
	}

	/**
	 * Gets the value of the bensSepa property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the bensSepa property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBensSepa().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link BensSepa }
	 * 
	 */
	public List<BensSepa> getBensSepa() {
		if (bensSepa == null) {
			bensSepa = new ArrayList<>();
		}
		return this.bensSepa;
	}

	/**
	 * Gets the value of the totSepa property.
	 * 
	 * @return possible object is {@link TotSepa }
	 * 
	 */
	public TotSepa getTotSepa() {
		return totSepa;
	}

	/**
	 * Sets the value of the totSepa property.
	 * 
	 * @param value
	 *				allowed object is {@link TotSepa }
	 * 
	 */
	public void setTotSepa(TotSepa value) {
		this.totSepa = value;
	}

}
