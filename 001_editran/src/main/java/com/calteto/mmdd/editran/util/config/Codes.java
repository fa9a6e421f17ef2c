/*
 * Pairs each outcome of a plain-to-XML or XML-to-plain conversion with a numeric code and a
 * Spanish message text. Both are set once through the private constructor and read through the two
 * getters. Code 0 marks success, 36 marks completion with warnings, and every other value marks an
 * error. Codes are not unique: both success constants share 0, both warning constants share 36,
 * and ERROR_FECH_DEVO_DISTINTAS and ERROR_ID_FICHERO_ORIGINAL_DISTINTOS share 25, so a numeric
 * code alone cannot pick out a single constant.
 */
package com.calteto.mmdd.editran.util.config;

public enum Codes {	 

  /**
   * Declaration order does not follow the numeric codes (37 and 40 to 42 sit between 8 and 9, and
   * 38 and 39 sit between 25 and 26), so ordinal() or values() order must not be read as code
   * order.
   */
  OK_PLANO_XML (0,"Conversion Plano a XML finalizada correctamente")
  , OK_XML_PLANO (0,"Conversion XML a Plano finalizada correctamente")
  , WARN_PLANO_XML (36,"Conversion Plano a XML finalizada con warnings.")
  , WARN_XML_PLANO (36,"Conversion XML a Plano finalizada con warnings.")
  , ERROR_SOCKET (1,"Error al leer el socket")
  , ERROR_PARAM (2,"Error en los parametros de entrada")
  , ERROR_FUNC_PET (3,"No se ha encontrado, o tiene un valor invalido, el parametro Funcion de la peticion. Puede ser [P] o [X]")
  , ERROR_FICH_ENT (4,"No se ha encontrado el parametro Fichero de entrada")
  , ERROR_FICH_SAL (5,"No se ha encontrado el parametro Fichero de salida")
  , ERROR_LENG_PET (6,"No se ha encontrado o tiene un valor invalido el parametro Lenguaje de la peticion. Puede ser [A] o [E]")
  , ERROR_VAL_XML (7,"El parametro Validar Xml tiene un valor invalido. Puede ser [S] o [N]")
  , ERROR_LIBRE_PLANO (8,"El parametro Informacion en el campo libre tiene un valor invalido. Puede ser [S] o [N]")
  , ERROR_MANT_SAL (37,"El parametro Mantener Fichero de Salida en caso de Error tiene un valor invalido. Puede ser [S] o [N]")
  , ERROR_QUIT_VAL (40,"El parametro Quitar Validaciones tiene un valor invalido. Puede ser [S] o [N]")
  , ERROR_JUNT_XML (41,"El parametro Juntar XML tiene un valor invalido. Puede ser [S] o [N]")
  , ERROR_TGSS_CAB (42,"El parametro Cabecera tiene un valor invalido. Puede ser [T] o [N]")
  , ERROR_ALF_PET (9,"No se reconoce o es invalido el valor del parametro Alfabeto.")
	, ERROR_NUM_PARAM (10,"Numero de parametros invalido")
	, ERROR_CONVERSOR (11,"Error al realizar la conversion")
	, ERROR_RESPUESTA (12,"Error al escribir la respuesta")
	, ERROR_ABRIR_ENTRADA (13,"No se ha encontrado el fichero de entrada")
	, ERROR_ABRIR_SALIDA (14,"Error al abrir el fichero de salida")
	, ERROR_CERRAR_FICHEROS (15,"Error al cerrar los ficheros")
	, ERROR_IO_SOCKET (16,"Error al abrir o cerrar el socket de conexion")
	, ERROR_BORRAR_FICHERO_SALIDA (17,"Error al borrar el fichero de salida")
	, ERROR_BORRAR_FICHERO_TEMPORAL (43,"Error borrando el fichero temporal")
	, ERROR_NORMA_FICHERO_PLANO (18,"Error en el fichero plano. No se reconoce el tipo de norma a la que pertenece el fichero")
	, ERROR_LEER_PLANO (19,"Error al leer el fichero plano")
	, ERROR_UNMARSHAL_PLANO (20,"Error en el unmarshaller del plano")
	, ERROR_PLANO_XML (21,"Error en la conversion entre objetos de Plano a XML")
	, ERROR_MARSHAL_XML (22,"Error en el marshaller del XML")
	, ERROR_ORDEN_PLANO_INCORRECTO (23,"Error en el orden de los bloques del plano. El orden tiene que ser Transferencias SEPA, Otras Transferencias y Cheques y solo un bloque de cada uno")
	, ERROR_FICH_LOGICOS_INCOMPATIBLES(24, "Error al incluir varios ficheros logicos. No pueden agruparse en un solo XML")
	, ERROR_FECH_DEVO_DISTINTAS(25, "No coinciden los valores del campo [Fecha de Devolucion] en los registros [Cabecera de Acreedor por Fecha]. No puede agruparse la informacion en un unico fichero XML")
	, ERROR_ID_FICHERO_ORIGINAL_DISTINTOS(25, "No coinciden los valores del campo [Identificador del fichero original] en los registros [Cabecera de Ordenante]. No puede agruparse la informacion en un unico fichero XML")
	, ERROR_VALIDAR_XML_MENSAJE_REPUESTA(38, "Error al validar el XML del Mensaje de Respuesta Automatico")
	, ERROR_GENERAR_MENSAJE_REPUESTA(39, "Error al generar el XML del Mensaje de Respuesta Automatico")
	, ERROR_NORMA_FICHERO_XML (26,"Error en el fichero xml. No se reconoce el tipo de norma a la que pertenece el fichero o existen incompatibilidades que impiden definir la versión del cuaderno.")
	, ERROR_LEER_XML (29,"Error al leer el XML")
	, ERROR_VALIDAR_XML (30,"Error al validar el XML")
	, ERROR_UNMARSHAL_XML (31,"Error en el unmarshaller del XML")
	, ERROR_XML_PLANO (32,"Error en la conversion entre objetos de XML a Plano")
	, ERROR_MARSHALL_PLANO (33,"Error en el marshaller del Plano")
	, ERROR_IMPORTE_PLANO (34,"Error, el valor del importe es invalido")
	, ERROR_ORDEN_XML_INCORRECTO (35,"Error en el orden de bloques del fichero XML. Los bloques (<PmtInf>) no se muestran en el siguiente orden: Transferencias SEPA, Otras Transferencias y Cheques")
	
	, ERROR_LICENCIA (27,"Error de licencia")
	, ERROR_VACIO (28,"El fichero de entrada esta vacio")
	, ERR_MEMORY (48,"Error de memoria")
	;
	
	/**
	 * Stored as a short; every value declared here lies between 0 and 48, so the narrowing loses
	 * nothing.
	 */
	private short codigo;
	private String mensaje;
	
	/**
	 * Takes an int so the constant list can use plain integer literals; the cast keeps only the
	 * low 16 bits, so a code above 32767 would come out changed, for example 40000 would become
	 * -25536.
	 */
	private Codes(final int codigo, final String mensaje){
		this.codigo = (short) codigo;
		this.mensaje = mensaje;
	}

	/**
	 * Several messages list the accepted parameter values in brackets, such as [P] or [X] for the
	 * function parameter and [S] or [N] for the yes-or-no flags.
	 */
	public String getMensaje() {
		return mensaje;
	}

	/**
	 * Returned as a short, so a caller widening it to int gets the same number for every declared
	 * constant.
	 */
	public short getCodigo() {
		return codigo;
	}

}
