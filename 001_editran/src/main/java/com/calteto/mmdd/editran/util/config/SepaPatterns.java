package com.calteto.mmdd.editran.util.config;

import java.util.regex.Pattern;

/**
 * SepaPatterns
 *
 * Fragmentos de expresión regular para patrones SEPA.
 *
 */
public final class SepaPatterns
{
	/**
	 * Holds only constant patterns, compiled once. Each is anchored with ^ and $, so find() and
	 * matches() agree. Every suffix must be uppercase; only NIF_SUF also takes a lowercase check
	 * letter.
	 */
	private SepaPatterns() {}

	// BIC8 ó BIC11 (4 letras banco + 2 letras país + 2 caracteres localización + 0 o 3 caracteres alfanuméricos rama)
	public static final Pattern ANY_BIC = Pattern.compile("^[A-Z]{6}[A-Z2-9][A-NP-Z0-9](?:[A-Z0-9]{3})?$");
	
	// BIC8 ó BIC11 (4 posiciones alfanuméricas (organización) + 2 letras país + 2 posiciones alfanuméricas (localizador) + 0 o 3 caracteres alfanuméricos rama)
	public static final Pattern ANY_BIC_2014 = Pattern.compile("^[A-Z0-9]{4}[A-Z]{2}[A-Z0-9]{2}(?:[A-Z0-9]{3})?$");
	
	// Codigo Entidad Jurídica. 4 posiciones alfanuméricas + 00 + 12 posiciones alfanuméricas + 2 digitos de comprobación
	public static final Pattern LEI = Pattern.compile("^[A-Z0-9]{4}00[A-Z0-9]{12}[0-9]{2}$");

	// CIF (1 letra + 7 números + 1 letra o número + 0 o 3 carácteres alfanuméricos sufijo).
	public static final Pattern CIF_SUF = Pattern.compile("^[A-HJNP-SU-W][0-9]{7}[A-Z0-9&&[^I\u00d1OU]](?:[A-Z0-9]{3})?$");

	// NIF (7-8 digitos + 1 letra (Excepto I, Ñ, O, U) + (posible sufijo)).
	public static final Pattern NIF_SUF = Pattern.compile("^[0-9]{7,8}[A-Za-z&&[^I\u00d1OU]](?:[A-Z0-9]{3})?$");

	// NIE (1 letra {X,Y,Z} + 7 digitos + 1 letra (Excepto I, Ñ, O, U) + (posible sufijo)).
	public static final Pattern NIE_SUF = Pattern.compile("^[XYZ][0-9]{7}[A-Z&&[^I\u00d1OU]](?:[A-Z0-9]{3})?$");
}
