package com.calteto.mmdd.editran.dao.retro19x4_R23.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentoPlanoTy", propOrder = { "cabPres", "bloques", "totGen" })
public class DocumentoPlanoTy
{

	@XmlElement(required = true)
	protected CabPresTy			cabPres;
	@XmlElement(required = true)
	protected List<BloquesTy>	bloques;
	@XmlElement(required = true)
	protected TotGenTy			totGen;

	/**
	 * Gets the value of the cabPres property.
	 * 
	 * @return possible object is {@link CabPresTy }
	 * 
	 */
	public CabPresTy getCabPres()
	{
		return cabPres;
	}

	/**
	 * Sets the value of the cabPres property.
	 * 
	 * @param value
	 *            allowed object is {@link CabPresTy }
	 * 
	 */
	public void setCabPres(CabPresTy value)
	{
		this.cabPres = value;
	}

	public List<BloquesTy> getBloques()
	{
		if (bloques == null)
		{
			bloques = new ArrayList<BloquesTy>();
		}
		return this.bloques;
	}

	/**
	 * Gets the value of the totGen property.
	 * 
	 * @return possible object is {@link TotGenTy }
	 * 
	 */
	public TotGenTy getTotGen()
	{
		return totGen;
	}

	/**
	 * Sets the value of the totGen property.
	 * 
	 * @param value
	 *            allowed object is {@link TotGenTy }
	 * 
	 */
	public void setTotGen(TotGenTy value)
	{
		this.totGen = value;
	}

}
