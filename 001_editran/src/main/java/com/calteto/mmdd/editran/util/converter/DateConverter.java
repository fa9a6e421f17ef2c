/*
 * Converts between date text and XMLGregorianCalendar. Three readers handle compact dates, compact
 * dates with an optional time, and dash-separated dates. Each reader returns null on any parsing
 * error instead of throwing. The writers produce the matching text forms.
 */
package com.calteto.mmdd.editran.util.converter;

import it.assist.jrecordbind.Converter;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * DateConverter
 * 
 * Conversor Hilo => String y viceversa para el tipo nativo XMLGregorianCalendar (Fecha).
 * 
 * 
 * Hilo => String: Similar pero con esto: format(date, "YYYYMMDD");
 * 
 * String => Hilo: Devuelve un objeto de tipo XMLGregorianCalendar correspondiente al String recibido.
 * 	
 */
public class DateConverter implements Converter
{
	
	/**
	 * Characters 0-3 give the year, 4-5 the month and 6-7 the day. Input shorter than eight
	 * characters, or with non-digits, ends in the catch block and returns null.
	 */
	@Override
	public XMLGregorianCalendar convert(String value) {
		
		try{
			XMLGregorianCalendar res = DatatypeFactory.newInstance().newXMLGregorianCalendar();
			
			res.setYear(Integer.parseInt(value.substring(0,4)));
			res.setMonth(Integer.parseInt(value.substring(4,6)));
			res.setDay(Integer.parseInt(value.substring(6,8)));
						
			return res;

		}catch (Exception e) {
			return null;
		}
		
	}
	
	public XMLGregorianCalendar convertConHora(String value, String hora) {
		
		try{
			XMLGregorianCalendar res = DatatypeFactory.newInstance().newXMLGregorianCalendar();
			
			res.setYear(Integer.parseInt(value.substring(0,4)));
			res.setMonth(Integer.parseInt(value.substring(4,6)));
			res.setDay(Integer.parseInt(value.substring(6,8)));
			
			// The time is read only when hora is not blank, as HHmmss at positions 0-1, 2-3 and
			// 4-5. A blank hora leaves a date-only calendar.
			if(hora != null && !hora.trim().isEmpty()){
				res.setHour(Integer.parseInt(hora.substring(0,2)));
				res.setMinute(Integer.parseInt(hora.substring(2,4)));
				res.setSecond(Integer.parseInt(hora.substring(4,6)));	
			}
			
			return res;

		}catch (Exception e) {
			return null;
		}
		
	}
	
	public XMLGregorianCalendar convertConGuiones(String value) {
		
		try{
			//Comprueba si tiene el formato correcto o no
			if(value.charAt(4) != '-' && value.charAt(6) != '-'){
				return null;
			}
				
			XMLGregorianCalendar res = DatatypeFactory.newInstance().newXMLGregorianCalendar();
			
			// Reading positions 5-6 and 8-9 skips the separators at indexes 4 and 7.
			res.setYear(Integer.parseInt(value.substring(0,4)));
			res.setMonth(Integer.parseInt(value.substring(5,7)));
			res.setDay(Integer.parseInt(value.substring(8,10)));
						
			return res;

		}catch (Exception e) {
			return null;
		}
		
	}
	
	/**
	 * A null value gives "00000000" instead of a formatted date. A value of any other type fails
	 * on the cast.
	 */
	@Override
	public String toString(Object value)
	{
		return value != null? String.format("%1$tY%1$tm%1$td", ((XMLGregorianCalendar)value).toGregorianCalendar()) : "00000000";
	}
	
	public String toStringXml(Object value)
	{
		// Produces the dash-separated text that convertConGuiones reads.
		return String.format("%1$tY-%1$tm-%1$td", ((XMLGregorianCalendar)value).toGregorianCalendar());
	}
	
	public String toStringHora(Object value)
	{
		// Produces fourteen digits, the date followed by the 24-hour time, which matches the value
		// and hora strings of convertConHora joined together.
		return String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", ((XMLGregorianCalendar)value).toGregorianCalendar());
	}
	
	
}
