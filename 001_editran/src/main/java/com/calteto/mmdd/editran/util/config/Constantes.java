/*
 * Groups the fixed strings shared by the converter. They cover the keys of the request and
 * response parameters, the CSB record and operation codes, the cuaderno version identifiers, and
 * the norm codes. They also hold the ISO 20022 message names and schema URIs, plus a cut-off date.
 * Every member is a static final constant, so the class holds no state and nothing depends on call
 * order.
 */
package com.calteto.mmdd.editran.util.config;

import java.time.LocalDate;

public class Constantes {

	public static final String LENGUAJE_PETICION = "LENG-PET";
	
	//Parámetros de Entrada:
	public static final String FUNCION_PETICION = "FUNC-PET";
	/**
	 * Each input parameter key is exactly eight characters long; the Codes entries for invalid
	 * parameters name the values some of these keys accept, for instance [S] or [N] for VALI-XML
	 * and [T] or [N] for CABECERA.
	 */
	public static final String FICHERO_ENTRADA = "FICH-ENT";
	public static final String FICHERO_SALIDA = "FICH-SAL";
	public static final String TABLA_TRADUCCION = "TAB-TRAD";
	public static final String VALIDAR_XML = "VALI-XML";
	public static final String INFO_LIBRE_PLANO = "INFL-PLN";
	public static final String MANTENER_SALIDA = "MANT-SAL";
	public static final String RESPUESTA_AUTO = "FICH-RES";
	public static final String RESPUESTA_AUTO_NIFPRES = "FIC-R-NF";
	public static final String QUITAR_VALIDACIONES = "QUIT-VAL";
	public static final String JUNTAR_XML= "JUNT-XML";
	public static final String TGSS_CAB= "CABECERA";
	
	//Parámetros de Salida:
	public static final String LENGUAJE_RESPUESTA = "LENG-RES";
	/**
	 * Unlike the input keys, the response keys vary in length, from three characters for RDO to
	 * eight for MENS-ERR.
	 */
	public static final String CODIGO_RESULTADO = "RDO";
	public static final String RAZON = "RAZON";
	public static final String MENSAJE_ERROR = "MENS-ERR";
	
	
	//CÓDIGOS DE REGISTRO PARA CSB34
	public static final String CODREG_CABORD = "01";
	/**
	 * Record codes follow a pattern: the tens digit picks the group (0 base, 1 rejections, 2
	 * returns, 3 retrocessions) and the units digit picks the role, running from 1 for the
	 * ordering-party header to 5 for the individual totals. So CODREG_TOT_DEVOLUCIONES is "24",
	 * return group, total role.
	 */
	public static final String CODREG_CAB = "02";
	public static final String CODREG_BEN = "03";
	public static final String CODREG_TOT = "04";
	public static final String CODREG_TOT_INDIVS = "05";
	
	public static final String CODREG_CABORD_RECHAZOS = "11";
	public static final String CODREG_CAB_RECHAZOS = "12";
	public static final String CODREG_ACR_RECHAZOS = "13";
	public static final String CODREG_TOT_RECHAZOS = "14";
	public static final String CODREG_TOT_INDIVS_RECHAZOS = "15";
	
	public static final String CODREG_CABORD_DEVOLUCIONES = "21";
	public static final String CODREG_CAB_DEVOLUCIONES = "22";
	public static final String CODREG_ACR_DEVOLUCIONES = "23";
	public static final String CODREG_TOT_DEVOLUCIONES = "24";
	public static final String CODREG_TOT_INDIVS_DEVOLUCIONES = "25";
	
	public static final String CODREG_CABORD_RETROCESIONES = "31";
	public static final String CODREG_CAB_RETROCESIONES = "32";
	public static final String CODREG_ACR_RETROCESIONES = "33";
	public static final String CODREG_TOT_RETROCESIONES = "34";
	public static final String CODREG_TOT_INDIVS_RETROCESIONES = "35";
	
	/**
	 * Has no group digit and closes the file whatever groups came before it.
	 */
	public static final String CODREG_TOTGEN = "99";
	
	//CÓDIGOS DE OPERACION PARA CSB34
	public static final String CODOP_ORD = "ORD";
	/**
	 * All operation codes are three letters except CONF, which has four.
	 */
	public static final String CODOP_DIR = "DIR";
	public static final String CODOP_SEPA = "SCT";
	public static final String CODOP_OTRASSEPA = "OTR";
	public static final String CODOP_CHEQ = "CHQ";
	public static final String CODOP_CONF = "CONF";
	
	
	//VERSIONES DEL CUADERNO
	//CSB34
	public static final String VERSCUAD_34 = "34";
	/**
	 * Each detailed version is a five-digit string that starts with the two-digit cuaderno number
	 * of its base constant, "34" or "19", so a prefix test on the first two characters separates
	 * the two families.
	 */
	public static final String VERSCUAD_3414 = "34145";
	public static final String VERSCUAD_3414_SDCL = "34156";
	public static final String VERSCUAD_3414_HIGH = "34167";
	public static final String VERSCUAD_3414_INST = "34171";
	public static final String VERSCUAD_3414_VOP = "34182";
	//CSB19
	public static final String VERSCUAD_19 = "19";
	public static final String VERSCUAD_1914_CORE = "19143";
	public static final String VERSCUAD_1914_COR1 = "19154";
	public static final String VERSCUAD_1944 = "19445";
	
	//NUMEROS DE DATOS 
	public static final String NUMDAT_001 = "001";
	/**
	 * Zero-padded three-digit strings, so a string comparison needs the padding: "1" never equals
	 * NUMDAT_001.
	 */
	public static final String NUMDAT_002 = "002";
	public static final String NUMDAT_003 = "003";
	public static final String NUMDAT_004 = "004";
	public static final String NUMDAT_005 = "005";
	public static final String NUMDAT_006 = "006";
	public static final String NUMDAT_007 = "007";
	public static final String NUMDAT_008 = "008";
	public static final String NUMDAT_009 = "009";
	public static final String NUMDAT_100 = "100";
	public static final String NUMDAT_507 = "507";
	public static final String NUMDAT_508 = "508";
	
	
	//NORMAS
	//CODIGOS DE NORMA
	public static final String CODNORM_CSB = "34";
	
	//CÓDIGOS DE TIPO DE OPERACION
	public static final String TIPOOP_CSB1 = "14";
	/**
	 * TIPOOP_CSB2, TIPOENV_2 and CODREG_CABORD all hold "01", and CODNORM_CSB equals VERSCUAD_34,
	 * so a value read from a file cannot tell which constant is meant; only the field it came from
	 * decides.
	 */
	public static final String TIPOOP_CSB2 = "01";
	
	//TIPOS DE ENVIO
	public static final String TIPOENV_2 = "01";
	
	//CODIGOS DE NORMAS
	public static final String SEPA = "SEPA";
	/**
	 * VOP is mixed case, unlike the other norm codes, so a case-sensitive equals against an
	 * upper-cased input would not match it.
	 */
	public static final String URGP = "URGP";
	public static final String TRANSF = "TRF";
	public static final String CHEQUES = "CHK";
	public static final String SDCL = "SDCL";
	public static final String INST = "INST";
	public static final String VOP = "VoP";
	public static final String HIGH = "HIGH";
	public static final String CES = "CES";
	public static final String CPM = "CPM";
	public static final String NIF = "NIF";
	public static final String NOF = "NOF";
	public static final String ISI = "ISI";
	
	//NOMBRE DE FICHERO INTERNO DE VALIDACIONES
	public static final String NM_PAIN_001 = "pain.001.001.03";
	/**
	 * Two sets of ISO 20022 pain message identifiers cover the same four message types, 001, 002,
	 * 007 and 008. The _R23 set carries higher version numbers, for example pain.001.001.09
	 * against pain.001.001.03.
	 */
	public static final String NM_PAIN_002 = "pain.002.001.03";
	public static final String NM_PAIN_007 = "pain.007.001.02";
	public static final String NM_PAIN_008 = "pain.008.001.02";
	public static final String NM_PAIN_001_R23 = "pain.001.001.09";
	public static final String NM_PAIN_002_R23 = "pain.002.001.10";
	public static final String NM_PAIN_007_R23 = "pain.007.001.09";
	public static final String NM_PAIN_008_R23 = "pain.008.001.08";

	/**
	 * The standard XML Schema instance namespace, used for xsi attributes such as schemaLocation.
	 */
	public static final String NAMESPACE_URI = "http://www.w3.org/2001/XMLSchema-instance";

	//ENLACES A LOS ESQUEMAS XSD DE ISO20022
	public static final String ISO20022_PAIN_SCHEMAS_BASE_URL = "https://www.iso20022.org/sites/default/files/documents/messages/pain/schemas";
	
	/**
	 * Prefix for an ISO 20022 namespace: appending NM_PAIN_001 gives
	 * urn:iso:std:iso:20022:tech:xsd:pain.001.001.03.
	 */
	public static final String ISO20022_XSD_BASE_URI = "urn:iso:std:iso:20022:tech:xsd:";

	//Fecha Limite para las direcciones no estructuradas
	public static final LocalDate FECHA_LIMITE_DIRECC_NO_ESTRUCT = LocalDate.of(2026, 11, 15);



}
