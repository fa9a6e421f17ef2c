package com.calteto.mmdd.editran.dao.retro19x4_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressTy", propOrder = { "dirViaNomNumDom", "dirCpLoc", "dirProv", "pais" })
public class AddressTy
{

	@XmlElement(required = true)
	protected String	dirViaNomNumDom;
	@XmlElement(required = true)
	protected String	dirCpLoc;
	@XmlElement(required = true)
	protected String	dirProv;
	@XmlElement(required = true)
	protected String	pais;

	/**
	 * Gets the value of the dirViaNomNumDom property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDirViaNomNumDom()
	{
		return dirViaNomNumDom;
	}

	/**
	 * Sets the value of the dirViaNomNumDom property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDirViaNomNumDom(String value)
	{
		this.dirViaNomNumDom = value;
	}

	/**
	 * Gets the value of the dirCpLoc property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDirCpLoc()
	{
		return dirCpLoc;
	}

	/**
	 * Sets the value of the dirCpLoc property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDirCpLoc(String value)
	{
		this.dirCpLoc = value;
	}

	/**
	 * Gets the value of the dirProv property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDirProv()
	{
		return dirProv;
	}

	/**
	 * Sets the value of the dirProv property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDirProv(String value)
	{
		this.dirProv = value;
	}

	/**
	 * Gets the value of the pais property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPais()
	{
		return pais;
	}

	/**
	 * Sets the value of the pais property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPais(String value)
	{
		this.pais = value;
	}

}
