/*
 * Maps an identifier string to a one-letter type code by trying SepaPatterns regexes in a fixed
 * order. Either BIC form gives 'B', LEI gives 'L', CIF gives 'O', and NIE or NIF gives 'P'. A
 * value that starts with a parseable date and ends in two letters gives 'N', and anything else,
 * null included, gives 'D'. CIF, NIE and NIF are also tried on characters 7 to 15 of longer
 * values, and such a match counts only if the private mod-97 check passes.
 */
package com.calteto.mmdd.editran.util.converter;

import com.calteto.mmdd.editran.util.config.SepaPatterns;

import java.util.regex.Matcher;

public class TipoIdentificacion {


	public char TipoId(String valor){
		char R='D';
		if (valor == null) return R;
		Matcher m;
		m = SepaPatterns.ANY_BIC.matcher(valor);
		Matcher m2014 = SepaPatterns.ANY_BIC_2014.matcher(valor);
		if (m.matches() || m2014.matches())
			return 'B' ;
		
		m = SepaPatterns.LEI.matcher(valor);
		if (m.matches())
			return 'L';
		
		m = SepaPatterns.CIF_SUF.matcher(valor);
		if (m.matches())
			return 'O';
		// Requiring length 16 keeps substring(7, 16) in range, and the embedded match counts only
		// if the whole value's check digits verify.
		if (valor.length()>=16) {
			m = SepaPatterns.CIF_SUF.matcher(valor.substring(7, 16).trim());
			if (m.matches() && validarIdentificadorAcreedor(valor)){
				return 'O';
			};
		}
		
		m = SepaPatterns.NIE_SUF.matcher(valor);
		if (m.matches())
			return 'P';
		if (valor.length()>=16) {
			m = SepaPatterns.NIE_SUF.matcher(valor.substring(7, 16).trim());
			if (m.matches() && validarIdentificadorAcreedor(valor)){
				return 'P';
			};
		}
		
		m = SepaPatterns.NIF_SUF.matcher(valor);
		if (m.matches())
			return 'P';
		if (valor.length()>=16) {
			m = SepaPatterns.NIF_SUF.matcher(valor.substring(7, 16).trim());
			if (m.matches() && validarIdentificadorAcreedor(valor)){
				return 'P';
			};
		}


		// Any exception from DateConverter on the first nine characters falls back to 'D' instead
		// of propagating.
		try {
			if (valor.length()>=9 && new DateConverter().convert(valor.substring(0, 9))!=null
				&& Character.isLetter(valor.charAt(valor.length()-2)) && Character.isLetter(valor.charAt(valor.length()-1))){
				return 'N';
			}
		} catch (Exception e) {
			return R;
		}
			
		
		return R;
	}


	private static boolean validarIdentificadorAcreedor(String id) {
		
	    if (id == null)
	    	return false;

	    id = id.trim().toUpperCase();
	    
	    if (id.length() < 4 || id.length() > 35) {
	        return false; 
	    }

	    String codigoPais = id.substring(0, 2);
	    if (!codigoPais.matches("[A-Z]{2}")) {
	        return false; 
	    }

	    String digitosControl = id.substring(2, 4); 
	    if (!digitosControl.matches("\\d{2}")) {
	        return false;
	    }

	    String sufijo = "";
	    if (id.length() >= 7) {
	        sufijo = id.substring(4, 7);
	        if (!sufijo.matches("\\d{3}")) {
	            return false;
	        }
	    }

	    String identificacion = id.length() > 7 ? id.substring(7) : "";

	    identificacion = identificacion.replaceAll("[/\\-?:().,'+\\s]", "");


	    // The three-digit suffix is skipped, and the rest plus the country code and "00" is
	    // checked. For example, for "ES550001", "1ES00" becomes 1142800, mod 97 gives 43, and
	    // 98-43=55 matches.
	    String paraCalculo = identificacion + codigoPais + "00";

	    String convertido = convertirLetrasANumeros(paraCalculo);

	    int resto = calcularModulo97(convertido);

	    int controlCalculado = 98 - resto;

	    int controlEnID = Integer.parseInt(digitosControl);
	    return controlCalculado == controlEnID;
	}


	private static String convertirLetrasANumeros(String texto) {
	  StringBuilder sb = new StringBuilder();
	  for (char c : texto.toCharArray()) {
	    if (Character.isLetter(c)) {
	      // Letters map to two-digit numbers, with A as 10, and characters that are neither
	      // letters nor digits are dropped.
	      sb.append(c - 'A' + 10);
	    } else if (Character.isDigit(c)) {
	      sb.append(c);
	    }
	  }
	  return sb.toString();
	}


	private static int calcularModulo97(String numero) {
	  String fragmento = "";
	  int resto = 0;

	  // Prefixing the carried remainder to seven-digit chunks keeps each fragment at most nine
	  // digits, within int range.
	  for (int i = 0; i < numero.length(); i += 7) {
	    int fin = Math.min(i + 7, numero.length());
	    fragmento = resto + numero.substring(i, fin);
	    resto = Integer.parseInt(fragmento) % 97;
	  }

	  return resto;
	}

    
}
