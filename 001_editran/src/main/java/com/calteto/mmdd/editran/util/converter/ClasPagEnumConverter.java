package com.calteto.mmdd.editran.util.converter;

import com.calteto.mmdd.editran.util.enumeraciones.ClasPag;

import it.assist.jrecordbind.Converter;

/**
 * ClasPagEnumConverter
 * 
 * Conversor Hilo => String y viceversa para el enumerado ClasPag.
 * 
 * Hilo => String: Devuelve el String oportuno si el String del Hilo coincide con alguno de los valores válidos del enumerado ClasPag.
 * 
 * String => Hilo: Devuelve el valor con 2 posiciones, rellenado con ceros ("00" si es nulo).
 * 
 * Enumerado ClasPag: Campo de código alfanumérico para indicar la clasificación de la transferencia a efectos del cálculo de la comisión.
 */
public class ClasPagEnumConverter implements Converter
{
	@Override
	public String convert(String value) {
		
		if(value==null || value.length()!=2 ){
			return null;
		}
		else{
			for(ClasPag t:ClasPag.values()){
				if(value.equals(t.getValue())){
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
		return String.format("%2s", value.toString()).replace(" ", "0");
	}

}
