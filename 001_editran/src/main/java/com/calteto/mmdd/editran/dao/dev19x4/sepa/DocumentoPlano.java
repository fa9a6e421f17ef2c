package com.calteto.mmdd.editran.dao.dev19x4.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DocumentoPlano complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentoPlano", propOrder = { "cabPres", "bloques", "totGen" })
public class DocumentoPlano {

	/** An element cabPres. */
	@XmlElement(required = true)
	protected CabPresTy cabPres;
	
	/** An element bloques. */
	@XmlElement(required = true)
	protected List<BloquesTy> bloques;
	
	/** An element totGen. */
	@XmlElement(required = true)
	protected TotGenTy totGen;

	/**
	 * Obtiene el valor de cabPres.
	 *
	 * @return El valor de cabPres.
	 */
	public CabPresTy getCabPres() {
		return cabPres;
	}

	/**
	 * Asigna el valor de cabPres.
	 *
	 * @param value El valor a asignar.
	 */
	public void setCabPres(CabPresTy value) {
		this.cabPres = value;
	}

	/**
	 * Gets the value of the bloques property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the bloques property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getBloques().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link BloquesTy }
	 * 
	 *
	 * @return List of objetos {@link BloquesTy }
	 */
	public List<BloquesTy> getBloques() {
		if (bloques == null) {
			bloques = new ArrayList<BloquesTy>();
		}
		return bloques;
	}

	/**
	 * Obtiene el valor de totGen.
	 *
	 * @return El valor de totGen.
	 */
	public TotGenTy getTotGen() {
		return totGen;
	}

	/**
	 * Asigna el valor de totGen.
	 *
	 * @param value El valor a asignar.
	 */
	public void setTotGen(TotGenTy value) {
		this.totGen = value;
	}

}
