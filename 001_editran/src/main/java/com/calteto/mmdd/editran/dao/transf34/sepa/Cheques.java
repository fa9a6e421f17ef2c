package com.calteto.mmdd.editran.dao.transf34.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Cheques
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Cheques", propOrder = { "cabCheques", "bensCheques", "totCheques" })
public class Cheques {

	@XmlElement(required = true)
	protected CabCheques cabCheques;
	@XmlElement(required = true)
	protected List<BensCheques> bensCheques;
	@XmlElement(required = true)
	protected TotCheques totCheques;

	/**
	 * Gets the value of the cabCheques property.
	 * 
	 * @return possible object is {@link CabCheques }
	 * 
	 */
	public CabCheques getCabCheques() {
		return cabCheques;
	}

	/**
	 * Sets the value of the cabCheques property.
	 * 
	 * @param value
	 *				allowed object is {@link CabCheques }
	 * 
	 */
	public void setCabCheques(CabCheques value) {
		this.cabCheques = value;
	}

	/**
	 * Gets the value of the bensCheques property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the bensCheques property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBensCheques().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link BensCheques }
	 * 
	 */
	public List<BensCheques> getBensCheques() {
		if (bensCheques == null) {
			bensCheques = new ArrayList<>();
		}
		return this.bensCheques;
	}

	/**
	 * Gets the value of the totCheques property.
	 * 
	 * @return possible object is {@link TotCheques }
	 * 
	 */
	public TotCheques getTotCheques() {
		return totCheques;
	}

	/**
	 * Sets the value of the totCheques property.
	 * 
	 * @param value
	 *				allowed object is {@link TotCheques }
	 * 
	 */
	public void setTotCheques(TotCheques value) {
		this.totCheques = value;
	}

}
