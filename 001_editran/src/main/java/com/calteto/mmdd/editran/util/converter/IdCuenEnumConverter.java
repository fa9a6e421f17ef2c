package com.calteto.mmdd.editran.util.converter;

import com.calteto.mmdd.editran.util.enumeraciones.IdCuen;

import it.assist.jrecordbind.Converter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IdCuenEnumConverter
 * 
 * Conversor Hilo => String y viceversa para el enumerado IdCuen.
 * 
 * Hilo => String: Devuelve el String oportuno si el String del Hilo es una letra que coincide con alguno de los valores válidos del enumerado IdCuen.
 * 
 * String => Hilo: Devuelve el valor alineado a la izquierda en 1 posición.
 * 
 * Enumerado IdCuen: Identificación cuenta emisor/beneficiario.
 */
public class IdCuenEnumConverter implements Converter
{
	private static final Logger LOGGER = LoggerFactory.getLogger(IdCuenEnumConverter.class);
	
	@Override
	public String convert(String value) {
		
		if(value==null || value.length()!=1 ){
			return null;
		}
		else{
			char caracter = value.charAt(0);
	        if (Character.isLetter(caracter)){
	            for(IdCuen t:IdCuen.values()){
					if(t.getValue().equals(String.valueOf(caracter))){
						return t.getValue();
					}
				}
	        }else{
	        	LOGGER.error("El campo debe ser una letra");
	        }
			
		}
		
		return null;
		
	}
	
	@Override
	public String toString(Object value)
	{
		if(value==null){ value=""; }
		return String.format("%-1s", value.toString());
	}

}
