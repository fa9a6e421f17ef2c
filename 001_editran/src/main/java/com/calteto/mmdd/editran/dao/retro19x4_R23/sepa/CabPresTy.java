package com.calteto.mmdd.editran.dao.retro19x4_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CabPresTy", propOrder = { "codReg", "versCuad", "numDat", "idPres", "nomPres", "fechCre", "idFich", "entRecept",
		"ofRecept", "groupReversal", "reversalReason", "libre", "idR23", "libre1" })
public class CabPresTy
{

	@XmlElement(required = true)
	protected String				codReg;
	@XmlElement(required = true)
	protected String				versCuad;
	@XmlElement(required = true)
	protected String				numDat;
	@XmlElement(required = true)
	protected String				idPres;
	@XmlElement(required = true)
	protected String				nomPres;
	@XmlElement(required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar	fechCre;
	@XmlElement(required = true)
	protected String				idFich;
	protected int					entRecept;
	protected int					ofRecept;
	@XmlElement(required = true)
	protected String				groupReversal;
	@XmlElement(required = true)
	protected String				reversalReason;
	@XmlElement(required = true, defaultValue = " ")
	protected String				libre;
	@XmlElement(required = true)
	protected String				idR23;
	@XmlElement(required = true, defaultValue = " ")
	protected String				libre1;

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
	 * Gets the value of the idPres property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdPres()
	{
		return idPres;
	}

	/**
	 * Sets the value of the idPres property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdPres(String value)
	{
		this.idPres = value;
	}

	/**
	 * Gets the value of the nomPres property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNomPres()
	{
		return nomPres;
	}

	/**
	 * Sets the value of the nomPres property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNomPres(String value)
	{
		this.nomPres = value;
	}

	/**
	 * Gets the value of the fechCre property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getFechCre()
	{
		return fechCre;
	}

	/**
	 * Sets the value of the fechCre property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setFechCre(XMLGregorianCalendar value)
	{
		this.fechCre = value;
	}

	/**
	 * Gets the value of the idFich property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdFich()
	{
		return idFich;
	}

	/**
	 * Sets the value of the idFich property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdFich(String value)
	{
		this.idFich = value;
	}

	/**
	 * Gets the value of the entRecept property.
	 * 
	 */
	public int getEntRecept()
	{
		return entRecept;
	}

	/**
	 * Sets the value of the entRecept property.
	 * 
	 */
	public void setEntRecept(int value)
	{
		this.entRecept = value;
	}

	/**
	 * Gets the value of the ofRecept property.
	 * 
	 */
	public int getOfRecept()
	{
		return ofRecept;
	}

	/**
	 * Sets the value of the ofRecept property.
	 * 
	 */
	public void setOfRecept(int value)
	{
		this.ofRecept = value;
	}

	/**
	 * Gets the value of the groupReversal property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getGroupReversal()
	{
		return groupReversal;
	}

	/**
	 * Sets the value of the groupReversal property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setGroupReversal(String value)
	{
		this.groupReversal = value;
	}

	/**
	 * Gets the value of the reversalReason property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReversalReason()
	{
		return reversalReason;
	}

	/**
	 * Sets the value of the reversalReason property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReversalReason(String value)
	{
		this.reversalReason = value;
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

	/**
	 * Gets the value of the idR23 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdR23()
	{
		return idR23;
	}

	/**
	 * Sets the value of the idR23 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdR23(String value)
	{
		this.idR23 = value;
	}

	/**
	 * Gets the value of the libre1 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLibre1()
	{
		return libre1;
	}

	/**
	 * Sets the value of the libre1 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLibre1(String value)
	{
		this.libre1 = value;
	}

}
