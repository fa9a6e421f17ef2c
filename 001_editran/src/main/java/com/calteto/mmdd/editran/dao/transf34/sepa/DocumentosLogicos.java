package com.calteto.mmdd.editran.dao.transf34.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Documentos Lógicos: Transferencias
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentosLogicos", propOrder = { "cabTGSS", "cabOrd", "bloques", "totGen" })
public class DocumentosLogicos {

	protected CabTGSS cabTGSS;
	@XmlElement(required = true)
	protected CabOrd cabOrd;
	@XmlElement(required = true)
	protected Bloques bloques;
	@XmlElement(required = true)
	protected TotGen totGen;

	/**
	 * Gets the value of the cabTGSS property.
	 * 
	 * @return possible object is {@link CabTGSS }
	 * 
	 */
	public CabTGSS getCabTGSS() {
		return cabTGSS;
	}

	/**
	 * Sets the value of the cabTGSS property.
	 * 
	 * @param value
	 *				allowed object is {@link CabTGSS }
	 * 
	 */
	public void setCabTGSS(CabTGSS value) {
		this.cabTGSS = value;
	}

	/**
	 * Gets the value of the cabOrd property.
	 * 
	 * @return possible object is {@link CabOrd }
	 * 
	 */
	public CabOrd getCabOrd() {
		return cabOrd;
	}

	/**
	 * Sets the value of the cabOrd property.
	 * 
	 * @param value
	 *				allowed object is {@link CabOrd }
	 * 
	 */
	public void setCabOrd(CabOrd value) {
		this.cabOrd = value;
	}

	/**
	 * Gets the value of the bloques property.
	 * 
	 * @return possible object is {@link Bloques }
	 * 
	 */
	public Bloques getBloques() {
		return bloques;
	}

	/**
	 * Sets the value of the bloques property.
	 * 
	 * @param value
	 *				allowed object is {@link Bloques }
	 * 
	 */
	public void setBloques(Bloques value) {
		this.bloques = value;
	}

	/**
	 * Gets the value of the totGen property.
	 * 
	 * @return possible object is {@link TotGen }
	 * 
	 */
	public TotGen getTotGen() {
		return totGen;
	}

	/**
	 * Sets the value of the totGen property.
	 * 
	 * @param value
	 *				allowed object is {@link TotGen }
	 * 
	 */
	public void setTotGen(TotGen value) {
		this.totGen = value;
	}

}
