package com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java de CustomerPaymentReversalV09 complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el
 * contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="CustomerPaymentReversalV09">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="GrpHdr" type="{urn:iso:std:iso:20022:tech:xsd:pain.007.001.09}GroupHeader88"/>
 *         &lt;element name="OrgnlGrpInf" type="{urn:iso:std:iso:20022:tech:xsd:pain.007.001.09}OriginalGroupHeader16"/>
 *         &lt;element name="OrgnlPmtInfAndRvsl" type="{urn:iso:std:iso:20022:tech:xsd:pain.007.001.09}OriginalPaymentInstruction33" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="SplmtryData" type="{urn:iso:std:iso:20022:tech:xsd:pain.007.001.09}SupplementaryData1" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerPaymentReversalV09", propOrder = { "grpHdr", "orgnlGrpInf", "orgnlPmtInfAndRvsl",
		"splmtryData" })
public class CustomerPaymentReversalV09 {

	@XmlElement(name = "GrpHdr", required = true)
	protected GroupHeader88 grpHdr;
	@XmlElement(name = "OrgnlGrpInf", required = true)
	protected OriginalGroupHeader16 orgnlGrpInf;
	@XmlElement(name = "OrgnlPmtInfAndRvsl")
	protected List<OriginalPaymentInstruction33> orgnlPmtInfAndRvsl;
	@XmlElement(name = "SplmtryData")
	protected List<SupplementaryData1> splmtryData;

	/**
	 * Obtiene el valor de la propiedad grpHdr.
	 * 
	 * @return possible object is
	 *         {@link GroupHeader88 }
	 * 
	 */
	public GroupHeader88 getGrpHdr() {
		return grpHdr;
	}

	/**
	 * Define el valor de la propiedad grpHdr.
	 * 
	 * @param value
	 *              allowed object is
	 *              {@link GroupHeader88 }
	 * 
	 */
	public void setGrpHdr(GroupHeader88 value) {
		this.grpHdr = value;
	}

	/**
	 * Obtiene el valor de la propiedad orgnlGrpInf.
	 * 
	 * @return possible object is
	 *         {@link OriginalGroupHeader16 }
	 * 
	 */
	public OriginalGroupHeader16 getOrgnlGrpInf() {
		return orgnlGrpInf;
	}

	/**
	 * Define el valor de la propiedad orgnlGrpInf.
	 * 
	 * @param value
	 *              allowed object is
	 *              {@link OriginalGroupHeader16 }
	 * 
	 */
	public void setOrgnlGrpInf(OriginalGroupHeader16 value) {
		this.orgnlGrpInf = value;
	}

	/**
	 * Gets the value of the orgnlPmtInfAndRvsl property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the orgnlPmtInfAndRvsl property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getOrgnlPmtInfAndRvsl().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link OriginalPaymentInstruction33 }
	 * 
	 * 
	 */
	public List<OriginalPaymentInstruction33> getOrgnlPmtInfAndRvsl() {
		if (orgnlPmtInfAndRvsl == null) {
			orgnlPmtInfAndRvsl = new ArrayList<>();
		}
		return this.orgnlPmtInfAndRvsl;
	}

	/**
	 * Gets the value of the splmtryData property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the splmtryData property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSplmtryData().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link SupplementaryData1 }
	 * 
	 * 
	 */
	public List<SupplementaryData1> getSplmtryData() {
		if (splmtryData == null) {
			splmtryData = new ArrayList<>();
		}
		return this.splmtryData;
	}

}
