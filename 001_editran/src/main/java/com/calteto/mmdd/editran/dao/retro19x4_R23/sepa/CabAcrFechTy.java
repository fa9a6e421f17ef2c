package com.calteto.mmdd.editran.dao.retro19x4_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CabAcrFechTy", propOrder = { "codReg", "versCuad", "numDat", "idAcr", "fechCobOrig", "nomAcr", "adrAcr", "cuenAcr",
		"idFichOrig", "rvslPmtInfId", "btchBookg", "pmtInfReversal", "reversalReason", "libre" })
public class CabAcrFechTy
{

	@XmlElement(required = true)
	protected String				codReg;
	@XmlElement(required = true)
	protected String				versCuad;
	@XmlElement(required = true)
	protected String				numDat;
	@XmlElement(required = true)
	protected String				idAcr;
	@XmlElement(required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar	fechCobOrig;
	@XmlElement(required = true)
	protected String				nomAcr;
	@XmlElement(required = true)
	protected AddressTy				adrAcr;
	@XmlElement(required = true)
	protected String				cuenAcr;
	@XmlElement(required = true)
	protected String				idFichOrig;
	@XmlElement(required = true)
	protected String				rvslPmtInfId;
	@XmlElement(required = true)
	protected String				btchBookg;
	@XmlElement(required = true)
	protected String				pmtInfReversal;
	@XmlElement(required = true)
	protected String				reversalReason;
	@XmlElement(required = true, defaultValue = " ")
	protected String				libre;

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
	 * Gets the value of the idAcr property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdAcr()
	{
		return idAcr;
	}

	/**
	 * Sets the value of the idAcr property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdAcr(String value)
	{
		this.idAcr = value;
	}

	/**
	 * Gets the value of the fechCobOrig property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getFechCobOrig()
	{
		return fechCobOrig;
	}

	/**
	 * Sets the value of the fechCobOrig property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setFechCobOrig(XMLGregorianCalendar value)
	{
		this.fechCobOrig = value;
	}

	/**
	 * Gets the value of the nomAcr property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNomAcr()
	{
		return nomAcr;
	}

	/**
	 * Sets the value of the nomAcr property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNomAcr(String value)
	{
		this.nomAcr = value;
	}

	/**
	 * Gets the value of the adrAcr property.
	 * 
	 * @return possible object is {@link AddressTy }
	 * 
	 */
	public AddressTy getAdrAcr()
	{
		return adrAcr;
	}

	/**
	 * Sets the value of the adrAcr property.
	 * 
	 * @param value
	 *            allowed object is {@link AddressTy }
	 * 
	 */
	public void setAdrAcr(AddressTy value)
	{
		this.adrAcr = value;
	}

	/**
	 * Gets the value of the cuenAcr property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCuenAcr()
	{
		return cuenAcr;
	}

	/**
	 * Sets the value of the cuenAcr property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCuenAcr(String value)
	{
		this.cuenAcr = value;
	}

	/**
	 * Gets the value of the idFichOrig property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdFichOrig()
	{
		return idFichOrig;
	}

	/**
	 * Sets the value of the idFichOrig property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdFichOrig(String value)
	{
		this.idFichOrig = value;
	}

	/**
	 * Gets the value of the rvslPmtInfId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRvslPmtInfId()
	{
		return rvslPmtInfId;
	}

	/**
	 * Sets the value of the rvslPmtInfId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRvslPmtInfId(String value)
	{
		this.rvslPmtInfId = value;
	}

	/**
	 * Gets the value of the btchBookg property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBtchBookg()
	{
		return btchBookg;
	}

	/**
	 * Sets the value of the btchBookg property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBtchBookg(String value)
	{
		this.btchBookg = value;
	}

	/**
	 * Gets the value of the pmtInfReversal property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPmtInfReversal()
	{
		return pmtInfReversal;
	}

	/**
	 * Sets the value of the pmtInfReversal property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPmtInfReversal(String value)
	{
		this.pmtInfReversal = value;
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

}
