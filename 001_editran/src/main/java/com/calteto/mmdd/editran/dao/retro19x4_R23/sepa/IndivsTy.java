package com.calteto.mmdd.editran.dao.retro19x4_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndivsTy", propOrder = { "indivPrimOb", "direccEstructDeu", "indivSegOp" })
public class IndivsTy
{

	@XmlElement(required = true)
	protected IndivPrimObTy			indivPrimOb;
	protected DireccEstructDeuTy	direccEstructDeu;
	@XmlElement(required = true)
	protected IndivSegOpTy			indivSegOp;

	/**
	 * Gets the value of the indivPrimOb property.
	 * 
	 * @return possible object is {@link IndivPrimObTy }
	 * 
	 */
	public IndivPrimObTy getIndivPrimOb()
	{
		return indivPrimOb;
	}

	/**
	 * Sets the value of the indivPrimOb property.
	 * 
	 * @param value
	 *            allowed object is {@link IndivPrimObTy }
	 * 
	 */
	public void setIndivPrimOb(IndivPrimObTy value)
	{
		this.indivPrimOb = value;
	}

	/**
	 * Gets the value of the direccEstructDeu property.
	 * 
	 * @return possible object is {@link DireccEstructDeuTy }
	 * 
	 */
	public DireccEstructDeuTy getDireccEstructDeu()
	{
		return direccEstructDeu;
	}

	/**
	 * Sets the value of the direccEstructDeu property.
	 * 
	 * @param value
	 *            allowed object is {@link DireccEstructDeuTy }
	 * 
	 */
	public void setDireccEstructDeu(DireccEstructDeuTy value)
	{
		this.direccEstructDeu = value;
	}

	/**
	 * Gets the value of the indivSegOp property.
	 * 
	 * @return possible object is {@link IndivSegOpTy }
	 * 
	 */
	public IndivSegOpTy getIndivSegOp()
	{
		return indivSegOp;
	}

	/**
	 * Sets the value of the indivSegOp property.
	 * 
	 * @param value
	 *            allowed object is {@link IndivSegOpTy }
	 * 
	 */
	public void setIndivSegOp(IndivSegOpTy value)
	{
		this.indivSegOp = value;
	}

}
