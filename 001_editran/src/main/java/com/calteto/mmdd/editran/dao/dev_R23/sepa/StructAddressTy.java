package com.calteto.mmdd.editran.dao.dev_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para StructAddressTy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StructAddressTy", propOrder = {
    "dept",
    "subDept",
    "stName",
    "bldgNumber",
    "bldgName",
    "floor",
    "poBox",
    "room",
    "poCode",
    "townName",
    "townLctnName",
    "distName",
    "subCountry",
    "country",
    "libre"
})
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
     * Obtiene el valor de la propiedad dept.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDept() {
        return dept;
    }

    /**
     * Define el valor de la propiedad dept.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDept(String value) {
        this.dept = value;
    }

    /**
     * Obtiene el valor de la propiedad subDept.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubDept() {
        return subDept;
    }

    /**
     * Define el valor de la propiedad subDept.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubDept(String value) {
        this.subDept = value;
    }

    /**
     * Obtiene el valor de la propiedad stName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStName() {
        return stName;
    }

    /**
     * Define el valor de la propiedad stName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStName(String value) {
        this.stName = value;
    }

    /**
     * Obtiene el valor de la propiedad bldgNumber.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBldgNumber() {
        return bldgNumber;
    }

    /**
     * Define el valor de la propiedad bldgNumber.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBldgNumber(String value) {
        this.bldgNumber = value;
    }

    /**
     * Obtiene el valor de la propiedad bldgName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBldgName() {
        return bldgName;
    }

    /**
     * Define el valor de la propiedad bldgName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBldgName(String value) {
        this.bldgName = value;
    }

    /**
     * Obtiene el valor de la propiedad floor.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFloor() {
        return floor;
    }

    /**
     * Define el valor de la propiedad floor.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFloor(String value) {
        this.floor = value;
    }

    /**
     * Obtiene el valor de la propiedad poBox.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPoBox() {
        return poBox;
    }

    /**
     * Define el valor de la propiedad poBox.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPoBox(String value) {
        this.poBox = value;
    }

    /**
     * Obtiene el valor de la propiedad room.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRoom() {
        return room;
    }

    /**
     * Define el valor de la propiedad room.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRoom(String value) {
        this.room = value;
    }

    /**
     * Obtiene el valor de la propiedad poCode.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPoCode() {
        return poCode;
    }

    /**
     * Define el valor de la propiedad poCode.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPoCode(String value) {
        this.poCode = value;
    }

    /**
     * Obtiene el valor de la propiedad townName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTownName() {
        return townName;
    }

    /**
     * Define el valor de la propiedad townName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTownName(String value) {
        this.townName = value;
    }

    /**
     * Obtiene el valor de la propiedad townLctnName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTownLctnName() {
        return townLctnName;
    }

    /**
     * Define el valor de la propiedad townLctnName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTownLctnName(String value) {
        this.townLctnName = value;
    }

    /**
     * Obtiene el valor de la propiedad distName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDistName() {
        return distName;
    }

    /**
     * Define el valor de la propiedad distName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDistName(String value) {
        this.distName = value;
    }

    /**
     * Obtiene el valor de la propiedad subCountry.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubCountry() {
        return subCountry;
    }

    /**
     * Define el valor de la propiedad subCountry.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubCountry(String value) {
        this.subCountry = value;
    }

    /**
     * Obtiene el valor de la propiedad country.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCountry() {
        return country;
    }

    /**
     * Define el valor de la propiedad country.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCountry(String value) {
        this.country = value;
    }

    /**
     * Obtiene el valor de la propiedad libre.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibre() {
        return libre;
    }

    /**
     * Define el valor de la propiedad libre.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibre(String value) {
        this.libre = value;
    }

}
