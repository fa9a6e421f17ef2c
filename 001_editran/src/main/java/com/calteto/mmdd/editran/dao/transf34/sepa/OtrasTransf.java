package com.calteto.mmdd.editran.dao.transf34.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Otras Transferencias: Inmediatas, Emergencia Social, etc.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtrasTransf", propOrder = { "cabOtrTransf", "bensOtrTransf", "totSepa" })
public class OtrasTransf {

	@XmlElement(required = true)
	protected CabOtrTransf cabOtrTransf;
	@XmlElement(required = true)
	protected List<BensOtrTransf> bensOtrTransf;
	@XmlElement(required = true)
	protected TototrTransf totSepa;

	/**
	 * Gets the value of the cabOtrTransf property.
	 * 
	 * @return possible object is {@link CabOtrTransf }
	 * 
	 */
	public CabOtrTransf getCabOtrTransf() {
		return cabOtrTransf;
	}

	/**
	 * Sets the value of the cabOtrTransf property.
	 * 
	 * @param value
	 *				allowed object is {@link CabOtrTransf }
	 * 
	 */
	public void setCabOtrTransf(CabOtrTransf value) {
		this.cabOtrTransf = value;
	}

	/**
	 * Gets the value of the bensOtrTransf property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the bensOtrTransf property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBensOtrTransf().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link BensOtrTransf }
	 * 
	 */
	public List<BensOtrTransf> getBensOtrTransf() {
		if (bensOtrTransf == null) {
			bensOtrTransf = new ArrayList<>();
		}
		return this.bensOtrTransf;
	}

	/**
	 * Gets the value of the totSepa property.
	 * 
	 * @return possible object is {@link TototrTransf }
	 * 
	 */
	public TototrTransf getTotSepa() {
		return totSepa;
	}

	/**
	 * Sets the value of the totSepa property.
	 * 
	 * @param value
	 *				allowed object is {@link TototrTransf }
	 * 
	 */
	public void setTotSepa(TototrTransf value) {
		this.totSepa = value;
	}

}
