package com.calteto.mmdd.editran.util.converter;

import it.assist.jrecordbind.Converter;

/**
 * FloatConverter
 * 
 * Conversor Hilo => String y viceversa para el tipo nativo Float.
 * 
 * Hilo => Float: Convierte el String si tiene un único carácter; en otro caso devuelve 0.
 * 
 * String => Hilo: Devuelve la representación en String del Float, o "" si es nulo.
 * 
 * 
 */
public class FloatConverter implements Converter
{
	
	@Override
	public Object convert(String value) {
		
		if(value==null || value.length()!=1 ){
			return 0;
		}
		else{
			return Float.parseFloat(value);
		}

	}
	
	@Override
	public String toString(Object value)
	{
		if(value==null){ return ""; }
		return Float.toString((float) value);
	}

}
