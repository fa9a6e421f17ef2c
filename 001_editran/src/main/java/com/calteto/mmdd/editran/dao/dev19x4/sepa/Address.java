package com.calteto.mmdd.editran.dao.dev19x4.sepa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Especificación de dirección.
 * 
 * <p>Java class for address complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "address", propOrder = { "dirViaNomNumDom", "dirCpLoc", "dirProv", "pais" })
public class Address {

	/** An element dirViaNomNumDom. */
	@XmlElement(required = true)
	protected String dirViaNomNumDom;
	
	/** An element dirCpLoc. */
	@XmlElement(required = true)
	protected String dirCpLoc;
	
	/** An element dirProv. */
	@XmlElement(required = true)
	protected String dirProv;
	
	/** An element Pais. */
	@XmlElement(name = "Pais", required = true)
	protected String pais;

    /**
	 * Obtiene el valor de dirViaNomNumDom.
	 *
	 * @return El valor de dirViaNomNumDom.
	 */
    public String getDirViaNomNumDom() {
        return dirViaNomNumDom;
    }

    /**
     * Asigna el valor de dirViaNomNumDom.
     * 
     * @param value El valor a asignar.
     */
    public void setDirViaNomNumDom(String value) {
        this.dirViaNomNumDom = value;
    }

    /**
	 * Obtiene el valor de dirCpLoc.
	 *
	 * @return El valor de dirCpLoc.
	 */
    public String getDirCpLoc() {
        return dirCpLoc;
    }

    /**
     * Asigna el valor de dirCpLoc.
     * 
     * @param value El valor a asignar.
     */
    public void setDirCpLoc(String value) {
        this.dirCpLoc = value;
    }

    /**
	 * Obtiene el valor de dirProv.
	 *
	 * @return El valor de dirProv.
	 */
    public String getDirProv() {
        return dirProv;
    }

    /**
     * Asigna el valor de dirProv.
     * 
     * @param value El valor a asignar.
     */
    public void setDirProv(String value) {
        this.dirProv = value;
    }

    /**
	 * Obtiene el valor de pais.
	 *
	 * @return El valor de pais.
	 */
    public String getPais() {
        return pais;
    }

    /**
     * Asigna el valor de pais.
     * 
     * @param value El valor a asignar.
     */
    public void setPais(String value) {
        this.pais = value;
    }

}
