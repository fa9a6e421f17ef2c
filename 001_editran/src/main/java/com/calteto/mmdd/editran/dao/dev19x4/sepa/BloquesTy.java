package com.calteto.mmdd.editran.dao.dev19x4.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for bloquesTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bloquesTy", propOrder = { "bloqueAcrFech", "totAcr" })
public class BloquesTy {

	/** An element bloqueAcrFech. */
	@XmlElement(required = true)
	protected List<BloqueAcrFechTy> bloqueAcrFech;
	
	/** An element totAcr. */
	@XmlElement(required = true)
	protected TotAcrTy totAcr;

	/**
	 * Gets the value of the bloqueAcrFech property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the bloqueAcrFech property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getBloqueAcrFech().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link BloqueAcrFechTy }
	 * 
	 *
	 * @return List of objetos {@link BloqueAcrFechTy }
	 */
	public List<BloqueAcrFechTy> getBloqueAcrFech() {
		if (bloqueAcrFech == null) {
			bloqueAcrFech = new ArrayList<BloqueAcrFechTy>();
		}
		return bloqueAcrFech;
	}

	/**
	 * Obtiene el valor de totAcr.
	 *
	 * @return El valor de totAcr.
	 */
	public TotAcrTy getTotAcr() {
		return totAcr;
	}

	/**
	 * Asigna el valor de totAcr.
	 *
	 * @param value El valor a asignar.
	 */
	public void setTotAcr(TotAcrTy value) {
		this.totAcr = value;
	}

}
