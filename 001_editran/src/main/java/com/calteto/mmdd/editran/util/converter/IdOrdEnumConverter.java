package com.calteto.mmdd.editran.util.converter;

import com.calteto.mmdd.editran.util.enumeraciones.IdOrd;

import it.assist.jrecordbind.Converter;

import java.math.BigInteger;

/**
 * IdOrdEnumConverter
 * 
 * Conversor Hilo => String y viceversa para el enumerado IdOrd.
 * 
 * Hilo => BigInteger: Devuelve el valor oportuno si el String del Hilo coincide con alguno de los valores válidos del enumerado IdOrd.
 * 
 * String => Hilo: Devuelve el valor en 1 posición, "0" si es nulo.
 * 
 * Enumerado IdOrd: Identificación persona ordenante.
 */
public class IdOrdEnumConverter implements Converter
{
	
	@Override
	public BigInteger convert(String value) {
		
		if(value==null || value.length()!=1 ){
			return null;
		}
		else{
			for(IdOrd t:IdOrd.values()){
				if(value.equals(t.getValue().toString())){
					return t.getValue();
				}
			}
			
		}
		
		return null;
		
	}
	
	@Override
	public String toString(Object value)
	{
		if(value==null){ value="0"; }
		return String.format("%1s", value.toString()).replace(" ", "0");
	}

}
