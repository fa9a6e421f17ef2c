package com.calteto.mmdd.editran.util.converter;

import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Adaptador JAXB para XMLGregorianCalendar: se escribe y se lee en su forma léxica XML.
 */
public class XMLGregorianCalendarAdapter extends XmlAdapter<String, XMLGregorianCalendar> {

	@Override
	public XMLGregorianCalendar unmarshal(String value) throws Exception {
		return value == null ? null : DatatypeFactory.newInstance().newXMLGregorianCalendar(value.trim());
	}

	@Override
	public String marshal(XMLGregorianCalendar value) throws Exception {
		return value == null ? null : value.toXMLFormat();
	}
}
