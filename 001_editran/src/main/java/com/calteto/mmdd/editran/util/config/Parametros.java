/*
 * Holds the options for one conversion run: the input and output file names, the character set and
 * several switches. Most switches are set from a single letter. The letter is upper-cased first,
 * and any letter a setter does not accept throws IllegalArgumentException with a message from
 * Codes. The direction flag planoToXml is true for 'X' and false for 'P'. isValidarXml works its
 * answer out from both the validation mode and this direction each time it is called, so the two
 * setters can run in either order.
 */
package com.calteto.mmdd.editran.util.config;

public class Parametros {
	
	/**
	 * Only setLenguaje(char) sets this value.
	 */
	public enum Lenguaje 
	{
		ASCII,
		EBCDIC
	}
	
	//SI 	= Lee correspondientemente como PLANO o como XML
	//XML 	= Valida solo en sentido XML
	//PLANO = Valida solo en sentido PLANO
	//NO 	= NO VALIDA NUNCA
	private enum ValidarXml
	{
		SI,
		XML,
		PLANO,
		NO
	}
	
	//FALSE  = 'P'
	//TRUE   = 'X'
	private boolean planoToXml = Boolean.FALSE;
	
	//ATRIBUTOS DE ENTRADA
	private String ficheroEntrada=null;
	private String ficheroEntradaOrig=null;
	
	//ATRIBUTOS DE SALIDA
	private String ficheroSalida=null;
	private String ficheroSalidaOrig=null;	
	
	private String alfabeto = null;
	
	//Atributos por defecto
	private Lenguaje lenguaje;
	/**
	 * With SI as the default, isValidarXml returns true until setValidarXml is called.
	 */
	private ValidarXml validarXml = ValidarXml.SI;
	private boolean escribirLibre = Boolean.FALSE;
	private boolean mantenerFicheroSalidaFallo = Boolean.FALSE;
	/**
	 * append and tgss start as false, the primitive default. lenguaje has no initializer, so
	 * getLenguaje returns null until setLenguaje runs.
	 */
	private boolean append;
	private String mensajeRespuestaAutomatico = null;
	private String mensajeRespuestaAutomaticoNIFPres = null;
	private boolean quitarValidaciones = Boolean.FALSE;
	/**
	 * juntarXml is the only switch here that starts as true.
	 */
	private boolean juntarXml = Boolean.TRUE;
	private boolean tgss;
	
	
	
	public Parametros() {
		
	}

	

	
	
	/// GETTERS Y SETTERS ////////////////////////////////////////////////////
		
	public boolean isPlanoToXml() {
		return planoToXml;
	}

	public void setPlanoToXml(boolean planoToXml) {
		this.planoToXml = planoToXml;
	}
	
	/**
	 * 'X' or 'x' sets true and 'P' or 'p' sets false. Any other letter throws and leaves the flag
	 * unchanged. Unlike the other char setters, the message does not include the rejected value.
	 */
	public void setPlanoToXml(char sentido) {
		switch (Character.toUpperCase(sentido)) {
		case 'X': 	planoToXml = true;
					break;
		case 'P': 	planoToXml = false;
					break;
		default : 	throw new IllegalArgumentException(Codes.ERROR_FUNC_PET.getMensaje());
		}
	}
	
	public String getFicheroEntrada() {
		return ficheroEntrada;
	}
	
	public void setFicheroEntrada(String ficheroEntrada) {
		this.ficheroEntrada = ficheroEntrada;
	}

	public String getFicheroEntradaOrig() {
		return ficheroEntradaOrig;
	}

	public void setFicheroEntradaOrig(String ficheroEntradaOrig) {
		this.ficheroEntradaOrig = ficheroEntradaOrig;
	}

	public String getFicheroSalida() {
		return ficheroSalida;
	}

	public void setFicheroSalida(String ficheroSalida) {
		this.ficheroSalida = ficheroSalida;
	}
	
	public String getFicheroSalidaOrig() {
		return ficheroSalidaOrig;
	}

	public void setFicheroSalidaOrig(String ficheroSalidaOrig) {
		this.ficheroSalidaOrig = ficheroSalidaOrig;
	}
	
	public String getAlfabeto() {
		return alfabeto;
	}

	public void setAlfabeto(String alfabeto) {
		this.alfabeto = alfabeto;
	}

	public Lenguaje getLenguaje() {
		return lenguaje;
	}

	
	/**
	 * 'E' maps to EBCDIC and 'A' to ASCII, in either case. Any other letter throws, and the
	 * message includes the rejected character.
	 */
	public void setLenguaje(char lenguaje) throws IllegalArgumentException{
		switch (Character.toUpperCase(lenguaje)) {
		case 'E': 	this.lenguaje = Lenguaje.EBCDIC;
					break;
		case 'A': 	this.lenguaje = Lenguaje.ASCII;
					break;
		default : 	throw new IllegalArgumentException(Codes.ERROR_LENG_PET.getMensaje() + ". Valor del parametro: " + lenguaje);
		}
	}

	/**
	 * XML mode validates only when planoToXml is true, and PLANO mode only when it is false. For
	 * example, setValidarXml('P') followed by setPlanoToXml('X') gives false. SI always gives true
	 * and NO always gives false. The default branch lets the method compile, because a switch
	 * statement over an enum is not treated as exhaustive.
	 */
	public boolean isValidarXml() {
		switch (validarXml) {
		case XML: 	return planoToXml;
		case NO: 	return false;
		case PLANO: return !planoToXml;
		case SI: 	return true;
		default : 	return true;
		}
	}

	/**
	 * 'S', 'X', 'N' and 'P' map to SI, XML, NO and PLANO. Here 'X' and 'P' choose a validation
	 * mode, not the direction that setPlanoToXml sets.
	 */
	public void setValidarXml(char validarXml) throws IllegalArgumentException{
		switch (Character.toUpperCase(validarXml)) {
		case 'S': 	this.validarXml = ValidarXml.SI;
					break;
		case 'X': 	this.validarXml = ValidarXml.XML;
					break;
		case 'N': 	this.validarXml = ValidarXml.NO;
					break;
		case 'P': 	this.validarXml = ValidarXml.PLANO;
					break;
		default : 	throw new IllegalArgumentException(Codes.ERROR_VAL_XML.getMensaje() + ". Valor del parametro: " + validarXml);
		}
	}

	public boolean isEscribirLibre() {
		return escribirLibre;
	}

	/**
	 * 'S' sets true and 'N' sets false, in either case. Any other letter throws with the Codes
	 * message for this option plus the rejected value, and the field keeps its old value.
	 */
	public void setEscribirLibre(char escribirLibre) throws IllegalArgumentException{
		switch (Character.toUpperCase(escribirLibre)) {
		case 'S': 	this.escribirLibre = true;
					break;
		case 'N': 	this.escribirLibre = false;
					break;
		default : 	throw new IllegalArgumentException(Codes.ERROR_LIBRE_PLANO.getMensaje() + ". Valor del parametro: " + escribirLibre);
		}
	}

	public boolean isMantenerFicheroSalidaFallo() {
		return mantenerFicheroSalidaFallo;
	}

	/**
	 * Same 'S'/'N' rule as setEscribirLibre, with its own Codes message.
	 */
	public void setMantenerFicheroSalidaFallo(char mantenerFicheroSalidaFallo) throws IllegalArgumentException{
		switch (Character.toUpperCase(mantenerFicheroSalidaFallo)) {
		case 'S': 	this.mantenerFicheroSalidaFallo = true;
					break;
		case 'N': 	this.mantenerFicheroSalidaFallo = false;
					break;
		default : 	throw new IllegalArgumentException(Codes.ERROR_MANT_SAL.getMensaje() + ". Valor del parametro: " + mantenerFicheroSalidaFallo);
		}
	}

	public boolean isAppend() {
		return append;
	}

	/**
	 * append has only a boolean setter, not a letter-based one.
	 */
	public void setAppend(boolean append) {
		this.append = append;
	}

	public String getMensajeRespuestaAutomatico() {
		return mensajeRespuestaAutomatico;
	}

	public void setMensajeRespuestaAutomatico(String mensajeRespuestaAutomatico) {
		this.mensajeRespuestaAutomatico = mensajeRespuestaAutomatico;
	}

	public String getMensajeRespuestaAutomaticoNIFPres() {
		return mensajeRespuestaAutomaticoNIFPres;
	}

	public void setMensajeRespuestaAutomaticoNIFPres(String mensajeRespuestaAutomaticoNIFPres) {
		this.mensajeRespuestaAutomaticoNIFPres = mensajeRespuestaAutomaticoNIFPres;
	}

	/**
	 * Same 'S'/'N' rule, reporting through ERROR_QUIT_VAL.
	 */
	public void setQuitarValidaciones(char quitarValidaciones) throws IllegalArgumentException{
		switch (Character.toUpperCase(quitarValidaciones)) {
		case 'S': 	this.quitarValidaciones = true;
					break;
		case 'N': 	this.quitarValidaciones = false;
					break;
		default : 	throw new IllegalArgumentException(Codes.ERROR_QUIT_VAL.getMensaje() + ". Valor del parametro: " + quitarValidaciones);
		}
	}
	public boolean isQuitarValidaciones() {
		return quitarValidaciones;
	}

	/**
	 * Same 'S'/'N' rule, reporting through ERROR_JUNT_XML.
	 */
	public void setJuntarXml(char juntarXml) throws IllegalArgumentException{
		switch (Character.toUpperCase(juntarXml)) {
		case 'S': 	this.juntarXml = true;
					break;
		case 'N': 	this.juntarXml = false;
					break;
		default : 	throw new IllegalArgumentException(Codes.ERROR_JUNT_XML.getMensaje() + ". Valor del parametro: " + juntarXml);
		}
	}
	public boolean isJuntarXml() {
		return juntarXml;
	}

	/**
	 * Unlike the other switches, true is given by 'T', not 'S'. 'N' still gives false.
	 */
	public void setTgss(char tgss) throws IllegalArgumentException{
		switch (Character.toUpperCase(tgss)) {
		case 'T': 	this.tgss = true;
					break;
		case 'N': 	this.tgss = false;
					break;
		default : 	throw new IllegalArgumentException(Codes.ERROR_TGSS_CAB.getMensaje() + ". Valor del parametro: " + tgss);
		}
	}
	public boolean isTgss() {
		return tgss;
	}	
	
}
