package com.calteto.mmdd.editran.dao.retro19x4_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for StructAddressTy complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StructAddressTy", propOrder = { "dept", "subDept", "stName",
		"bldgNumber", "bldgName", "floor", "poBox", "room", "poCode",
		"townName", "townLctnName", "distName", "subCountry", "country",
		"libre" })
public class StructAddressTy {

	@XmlElement(required = true)
	protected String dept;
	@XmlElement(required = true)
	protected String subDept;
	@XmlElement(required = true)
	protected String stName;
	@XmlElement(required = true)
	protected String bldgNumber;
	@XmlElement(required = true)
	protected String bldgName;
	@XmlElement(required = true)
	protected String floor;
	@XmlElement(required = true)
	protected String poBox;
	@XmlElement(required = true)
	protected String room;
	@XmlElement(required = true)
	protected String poCode;
	@XmlElement(required = true)
	protected String townName;
	@XmlElement(required = true)
	protected String townLctnName;
	@XmlElement(required = true)
	protected String distName;
	@XmlElement(required = true)
	protected String subCountry;
	@XmlElement(required = true)
	protected String country;
	@XmlElement(required = true)
	protected String libre;

	/**
	 * Gets the value of the dept property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDept() {
		return dept;
	}

	/**
	 * Sets the value of the dept property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDept(String value) {
		this.dept = value;
	}

	/**
	 * Gets the value of the subDept property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubDept() {
		return subDept;
	}

	/**
	 * Sets the value of the subDept property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSubDept(String value) {
		this.subDept = value;
	}

	/**
	 * Gets the value of the stName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStName() {
		return stName;
	}

	/**
	 * Sets the value of the stName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStName(String value) {
		this.stName = value;
	}

	/**
	 * Gets the value of the bldgNumber property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBldgNumber() {
		return bldgNumber;
	}

	/**
	 * Sets the value of the bldgNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBldgNumber(String value) {
		this.bldgNumber = value;
	}

	/**
	 * Gets the value of the bldgName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBldgName() {
		return bldgName;
	}

	/**
	 * Sets the value of the bldgName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBldgName(String value) {
		this.bldgName = value;
	}

	/**
	 * Gets the value of the floor property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFloor() {
		return floor;
	}

	/**
	 * Sets the value of the floor property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFloor(String value) {
		this.floor = value;
	}

	/**
	 * Gets the value of the poBox property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPoBox() {
		return poBox;
	}

	/**
	 * Sets the value of the poBox property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPoBox(String value) {
		this.poBox = value;
	}

	/**
	 * Gets the value of the room property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRoom() {
		return room;
	}

	/**
	 * Sets the value of the room property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRoom(String value) {
		this.room = value;
	}

	/**
	 * Gets the value of the poCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPoCode() {
		return poCode;
	}

	/**
	 * Sets the value of the poCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPoCode(String value) {
		this.poCode = value;
	}

	/**
	 * Gets the value of the townName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTownName() {
		return townName;
	}

	/**
	 * Sets the value of the townName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTownName(String value) {
		this.townName = value;
	}

	/**
	 * Gets the value of the townLctnName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTownLctnName() {
		return townLctnName;
	}

	/**
	 * Sets the value of the townLctnName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTownLctnName(String value) {
		this.townLctnName = value;
	}

	/**
	 * Gets the value of the distName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDistName() {
		return distName;
	}

	/**
	 * Sets the value of the distName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDistName(String value) {
		this.distName = value;
	}

	/**
	 * Gets the value of the subCountry property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubCountry() {
		return subCountry;
	}

	/**
	 * Sets the value of the subCountry property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSubCountry(String value) {
		this.subCountry = value;
	}

	/**
	 * Gets the value of the country property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * Sets the value of the country property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCountry(String value) {
		this.country = value;
	}

	/**
	 * Gets the value of the libre property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLibre() {
		return libre;
	}

	/**
	 * Sets the value of the libre property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLibre(String value) {
		this.libre = value;
	}

}
