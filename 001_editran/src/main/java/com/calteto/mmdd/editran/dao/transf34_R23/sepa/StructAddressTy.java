/*
 * Holds a structured postal-style address as fifteen text fields bound to XML elements. The fields
 * are read and written in the order given by propOrder, and each has a plain getter and setter.
 * Every field is marked required, but the class itself checks nothing, so null, empty or overlong
 * values pass straight through.
 */
package com.calteto.mmdd.editran.dao.transf34_R23.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Because binding uses the fields, the getters and setters play no part in XML mapping. The order
 * of names in this propOrder list is the element sequence JAXB writes, so reordering it changes
 * the output layout.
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

    // All fields are Strings, so numeric-looking parts such as building number or postal code keep
    // their text exactly as given, including leading zeros.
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
    // Unlike the matching field in CabTGSSTy and CabTransfSepaTy, this libre field declares no
    // default value.
    @XmlElement(required = true)
    protected String libre;

    public String getDept() {
        return dept;
    }

    public void setDept(String value) {
        this.dept = value;
    }

    public String getSubDept() {
        return subDept;
    }

    public void setSubDept(String value) {
        this.subDept = value;
    }

    public String getStName() {
        return stName;
    }

    public void setStName(String value) {
        this.stName = value;
    }

    public String getBldgNumber() {
        return bldgNumber;
    }

    public void setBldgNumber(String value) {
        this.bldgNumber = value;
    }

    public String getBldgName() {
        return bldgName;
    }

    public void setBldgName(String value) {
        this.bldgName = value;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String value) {
        this.floor = value;
    }

    public String getPoBox() {
        return poBox;
    }

    public void setPoBox(String value) {
        this.poBox = value;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String value) {
        this.room = value;
    }

    public String getPoCode() {
        return poCode;
    }

    public void setPoCode(String value) {
        this.poCode = value;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String value) {
        this.townName = value;
    }

    public String getTownLctnName() {
        return townLctnName;
    }

    public void setTownLctnName(String value) {
        this.townLctnName = value;
    }

    public String getDistName() {
        return distName;
    }

    public void setDistName(String value) {
        this.distName = value;
    }

    public String getSubCountry() {
        return subCountry;
    }

    public void setSubCountry(String value) {
        this.subCountry = value;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String value) {
        this.country = value;
    }

    public String getLibre() {
        return libre;
    }

    public void setLibre(String value) {
        this.libre = value;
    }

}
