/*
 * Builds fixed-width text fields. sanearParaLongitudFija turns Ñ/ñ/Ç/ç into plain letters and
 * replaces code points above 255, control characters and '<' '>' with spaces. registroAjustado
 * runs that cleanup, then cuts or right-pads the result to the requested width.
 */
package com.calteto.mmdd.editran.util.converter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConversorEscritura {
	private static final Logger logger = LoggerFactory.getLogger(ConversorEscritura.class);

	// "Registro ajustado"
	// Ajusta a la izquierda y rellena con espacios hasta la 'longitudEsperada' (si es mayor a esa longitudEsperada, se corta).
	public static String registroAjustado(String value, int longitudEsperada) {
		// A null value becomes a field made only of spaces.
		if(value == null) value = "";
		String valorSanitizado = sanearParaLongitudFija(value);
		// Keep at most longitudEsperada characters: "ABCDE" with width 3 gives "ABC", and with
		// width 7 gives "ABCDE  ".
		int longValue = valorSanitizado.length() < longitudEsperada ? valorSanitizado.length() : longitudEsperada;
		return String.format("%-" + Integer.toString(longitudEsperada) + "s", valorSanitizado.substring(0, longValue));
	}

	// Cambia Ñ/ñ/Ç/ç por N/n/C/c y sustituye por un espacio los caracteres fuera de Latin-1, los de control y '<' '>'.
	public static String sanearParaLongitudFija(String original) {
		if (original == null) {
			return "";
		}

		StringBuilder resultado = new StringBuilder();
		StringBuilder incidencias = new StringBuilder();
		boolean necesitaLog = false;
		int i = 0;

		while (i < original.length()) {
			int codePoint = original.codePointAt(i);
			// A surrogate pair counts as one code point and becomes a single space, so the result
			// can be shorter than the input.
			i += Character.charCount(codePoint);

			if (codePoint > 255) {
				resultado.append(' ');
				necesitaLog = true;
				incidencias.append(String.format("[U+%04X]", codePoint));
				continue;
			}

			char c = (char) codePoint;
			if (c == 'Ñ')
				c = 'N';
			else if (c == 'ñ')
				c = 'n';
			else if (c == 'Ç')
				c = 'C';
			else if (c == 'ç')
				c = 'c';

			// This covers codes 0–31 and DEL (127).
			if (c < 32 || c == 127) {
				resultado.append(' ');
				necesitaLog = true;
				incidencias.append(String.format("[CTRL U+%04X]", (int) c));
				continue;
			}

			if (c == '<' || c == '>') {
				resultado.append(' ');
				necesitaLog = true;
				incidencias.append(String.format("['%s']", c));
				continue;
			}

			resultado.append(c);
		}

		// The warning shows the original and cleaned values. The debug line lists each replaced
		// character.
		if (necesitaLog) {
			logger.warn("El valor '{}' contiene caracteres no válidos que han sido normalizados. Resultado: '{}'", original, resultado.toString());
			logger.debug("Detalle de caracteres no válidos detectados: {}", incidencias.toString());
		}
		return resultado.toString();
	}
}
