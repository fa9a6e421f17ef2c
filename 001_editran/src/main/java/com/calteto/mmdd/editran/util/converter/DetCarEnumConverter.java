package com.calteto.mmdd.editran.util.converter;

import com.calteto.mmdd.editran.util.enumeraciones.DetCar;

import it.assist.jrecordbind.Converter;

import java.math.BigInteger;

/**
 * DetCarEnumConverter
 * 
 * Conversor Hilo => String y viceversa para el enumerado DetCar.
 * 
 * Hilo => BigInteger: Devuelve el valor oportuno si el String del Hilo coincide con alguno de los valores válidos del enumerado DetCar.
 * 
 * String => Hilo: Devuelve el valor en 1 posición, o " " si es nulo.
 * 
 * Enumerado DetCar: Determinación de cargos.
 */
public class DetCarEnumConverter implements Converter
{
	
	@Override
	public BigInteger convert(String value) {
		
		try {
			
			if(value==null || value.length()!=1 ){
				return null;
			}
			else{
				Integer valorInt = Integer.valueOf(String.valueOf(value.charAt(0)));
				for(DetCar t:DetCar.values()){
					if(t.getValue().intValue()==valorInt){
						return t.getValue();
					}
				}
				
			}
			
			return null;
			
		} 
		catch (Exception e) {
			return null;
		}
		
	}
	
	@Override
	public String toString(Object value)
	{
		if(value==null){ return " "; }
		return String.format("%1s", value.toString()).replace(" ", "0");
	}

}
