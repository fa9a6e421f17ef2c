package com.calteto.mmdd.editran.util.converter;

import com.calteto.mmdd.editran.util.enumeraciones.PropOtTrans;

import it.assist.jrecordbind.Converter;

/**
 * PropOtTransEnumConverter
 * 
 * Conversor Hilo => String y viceversa para el enumerado PropOtTrans.
 * 
 * Hilo => String: Devuelve el String oportuno si el String del Hilo coincide con alguno de los valores válidos del enumerado PropOtTrans.
 * 
 * String => Hilo: Devuelve el valor en 1 posición, cambiando los ceros por espacios.
 * 
 * Enumerado PropOtTrans: Codigos entidades propietarias.
 */
public class PropOtTransEnumConverter implements Converter
{
	
	@Override
	public String convert(String value) {
		
		if(value==null || value.length()!=1 ){
			return null;
		}
		else{
			for(PropOtTrans t:PropOtTrans.values()){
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
		return String.format("%1s", value.toString()).replace("0", " ");
	}

}
