package com.calteto.mmdd.editran.dao.retro19x4_R23.sepa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BloquesTy", propOrder = { "bloqueAcrFech", "totAcr" })
public class BloquesTy
{

	@XmlElement(required = true)
	protected List<BloqueAcrFechTy>	bloqueAcrFech;
	@XmlElement(required = true)
	protected TotAcrTy				totAcr;

	public List<BloqueAcrFechTy> getBloqueAcrFech()
	{
		if (bloqueAcrFech == null)
		{
			bloqueAcrFech = new ArrayList<BloqueAcrFechTy>();
		}
		return this.bloqueAcrFech;
	}

	/**
	 * Gets the value of the totAcr property.
	 * 
	 * @return possible object is {@link TotAcrTy }
	 * 
	 */
	public TotAcrTy getTotAcr()
	{
		return totAcr;
	}

	/**
	 * Sets the value of the totAcr property.
	 * 
	 * @param value
	 *            allowed object is {@link TotAcrTy }
	 * 
	 */
	public void setTotAcr(TotAcrTy value)
	{
		this.totAcr = value;
	}

}
