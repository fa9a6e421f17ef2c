package com.calteto.mmdd.editran.dao.retro19x4_R23.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BloqueAcrFechTy", propOrder = { "cabAcrFech", "direccEstructAcr", "indivs", "totAcrFech" })
public class BloqueAcrFechTy
{

	@XmlElement(required = true)
	protected CabAcrFechTy			cabAcrFech;
	protected DireccEstructAcrTy	direccEstructAcr;
	@XmlElement(required = true)
	protected List<IndivsTy>		indivs;
	@XmlElement(required = true)
	protected TotAcrFechTy			totAcrFech;

	/**
	 * Gets the value of the cabAcrFech property.
	 * 
	 * @return possible object is {@link CabAcrFechTy }
	 * 
	 */
	public CabAcrFechTy getCabAcrFech()
	{
		return cabAcrFech;
	}

	/**
	 * Sets the value of the cabAcrFech property.
	 * 
	 * @param value
	 *            allowed object is {@link CabAcrFechTy }
	 * 
	 */
	public void setCabAcrFech(CabAcrFechTy value)
	{
		this.cabAcrFech = value;
	}

	/**
	 * Gets the value of the direccEstructAcr property.
	 * 
	 * @return possible object is {@link DireccEstructAcrTy }
	 * 
	 */
	public DireccEstructAcrTy getDireccEstructAcr()
	{
		return direccEstructAcr;
	}

	/**
	 * Sets the value of the direccEstructAcr property.
	 * 
	 * @param value
	 *            allowed object is {@link DireccEstructAcrTy }
	 * 
	 */
	public void setDireccEstructAcr(DireccEstructAcrTy value)
	{
		this.direccEstructAcr = value;
	}

	public List<IndivsTy> getIndivs()
	{
		if (indivs == null)
		{
			indivs = new ArrayList<IndivsTy>();
		}
		return this.indivs;
	}

	public TotAcrFechTy getTotAcrFech()
	{
		return totAcrFech;
	}

	public void setTotAcrFech(TotAcrFechTy value)
	{
		this.totAcrFech = value;
	}

}
