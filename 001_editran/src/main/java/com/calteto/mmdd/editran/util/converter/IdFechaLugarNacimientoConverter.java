package com.calteto.mmdd.editran.util.converter;

import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.DateAndPlaceOfBirth1;

/**
 * IdFechaLugarNacimientoConverter
 * 
 * Compone la identificación por fecha y lugar de nacimiento: "B" + fecha (YYYYMMDD) + provincia + ciudad + país,
 * con la provincia y la ciudad limitadas a 12 caracteres.
 */
public class IdFechaLugarNacimientoConverter 
{	
	public String prepara(DateAndPlaceOfBirth1 value)
	{
		if (value == null)
		{
			return new String("");
		}
		String fecha = "";
		String prov = "";
		String city = "";
		String out = "";
		
		
		
		if (value.getBirthDt() != null){
			fecha = new DateConverter().toString(value.getBirthDt());
		}
		
		if (value.getPrvcOfBirth() != null){
			prov = value.getPrvcOfBirth();
		}
		if(prov.length() > 11) {
			prov = value.getPrvcOfBirth().substring(0, 12);
			
		}
		
		if (value.getCityOfBirth() != null){
			city = value.getCityOfBirth();
		}
		if(city.length() > 11) {
			city = value.getCityOfBirth().substring(0, 12);
		}
		
		out = "B" + fecha + prov + city + value.getCtryOfBirth();
		
		
			if (out.length() == 1) {
				out = "";
			}
		
		
		
		return out;
	}
}
