package com.calteto.mmdd.editran.dao.transf34.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Lista de Bloques
 * 
 * <p>
 * Java class for Bloques complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Bloques", propOrder = {
		"transfSepa",
		"otrasTransf",
		"cheques" })
public class Bloques {

	protected List<TransfSepa> transfSepa;
	protected List<OtrasTransf> otrasTransf;
	protected List<Cheques> cheques;

	/**
	 * Gets the value of the transfSepa property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
	 * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the transfSepa property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTransfSepa().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link TransfSepa }
	 * 
	 * 
	 */
	public List<TransfSepa> getTransfSepa() {
		if (transfSepa == null) {
			transfSepa = new ArrayList<TransfSepa>();
		}
		return this.transfSepa;
	}

	/**
	 * Gets the value of the otrasTransf property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
	 * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the otrasTransf property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getOtrasTransf().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link OtrasTransf }
	 * 
	 * 
	 */
	public List<OtrasTransf> getOtrasTransf() {
		if (otrasTransf == null) {
			otrasTransf = new ArrayList<OtrasTransf>();
		}
		return this.otrasTransf;
	}

	/**
	 * Gets the value of the cheques property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
	 * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the cheques property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCheques().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Cheques }
	 * 
	 * 
	 */
	public List<Cheques> getCheques() {
		if (cheques == null) {
			cheques = new ArrayList<Cheques>();
		}
		return this.cheques;
	}

}
