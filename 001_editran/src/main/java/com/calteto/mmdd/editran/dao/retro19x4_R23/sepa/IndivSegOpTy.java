package com.calteto.mmdd.editran.dao.retro19x4_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndivSegOpTy", propOrder = { "codReg", "versCuad", "numDat", "idDeuCodSecond", "libre" })
public class IndivSegOpTy
{

	@XmlElement(required = true)
	protected String	codReg;
	@XmlElement(required = true)
	protected String	versCuad;
	@XmlElement(required = true)
	protected String	numDat;
	@XmlElement(required = true)
	protected String	idDeuCodSecond;
	@XmlElement(required = true)
	protected String	libre;

	/**
	 * Gets the value of the codReg property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCodReg()
	{
		return codReg;
	}

	/**
	 * Sets the value of the codReg property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCodReg(String value)
	{
		this.codReg = value;
	}

	/**
	 * Gets the value of the versCuad property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersCuad()
	{
		return versCuad;
	}

	/**
	 * Sets the value of the versCuad property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersCuad(String value)
	{
		this.versCuad = value;
	}

	/**
	 * Gets the value of the numDat property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNumDat()
	{
		return numDat;
	}

	/**
	 * Sets the value of the numDat property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNumDat(String value)
	{
		this.numDat = value;
	}

	/**
	 * Gets the value of the idDeuCodSecond property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdDeuCodSecond()
	{
		return idDeuCodSecond;
	}

	/**
	 * Sets the value of the idDeuCodSecond property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdDeuCodSecond(String value)
	{
		this.idDeuCodSecond = value;
	}

	/**
	 * Gets the value of the libre property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLibre()
	{
		return libre;
	}

	/**
	 * Sets the value of the libre property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLibre(String value)
	{
		this.libre = value;
	}

}
