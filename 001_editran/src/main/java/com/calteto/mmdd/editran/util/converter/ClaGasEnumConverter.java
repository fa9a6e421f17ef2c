package com.calteto.mmdd.editran.util.converter;

import com.calteto.mmdd.editran.util.enumeraciones.ClaGas;

import it.assist.jrecordbind.Converter;

/**
 * ClaGasEnumConverter
 * 
 * Conversor Hilo => String y viceversa para el enumerado ClaGas.
 * 
 * Hilo => String: Devuelve el String oportuno si el String del Hilo coincide con alguno de los valores válidos del enumerado ClaGas.
 * 
 * String => Hilo: Devuelve el valor recibido, o "" si es nulo.
 * 
 * Enumerado ClaGas: Campo de código alfanumérico para identificar comisiones y gastos.
 */
public class ClaGasEnumConverter implements Converter
{
	@Override
	public String convert(String value) {
		
		if(value==null || value.length()!=1 ){
			return null;
		}
		else{
			for(ClaGas t:ClaGas.values()){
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
		if(value==null){ return ""; }
		return value.toString();
	}

}
