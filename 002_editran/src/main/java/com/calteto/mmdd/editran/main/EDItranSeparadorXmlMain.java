package com.calteto.mmdd.editran.main;

import com.calteto.mmdd.editran.parser.Separador;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clase principal separador, este main puede realizar un split de varios ficheros XML en uno o varios ficheros planos o viceversa.<br>
 * Los parametros de entrada son los mismos que su clase hermana: EDItranSepaXmlMain<br>
 * 
 *
 */

public class EDItranSeparadorXmlMain {

	private static final Logger	LOGGER		= LoggerFactory.getLogger(EDItranSeparadorXmlMain.class);

	private static final String	VERSION	= "3.7";

	public static void main(String[] args) throws Exception {

		LOGGER.info("Inicio del programa Editran/SEPA (Separador) - Versión " + getVersion());
		Codes codigoResultado = null;
		Parametros parametros = null;
		try {
			/*
			 * Se leen los parámetros de entrada de la consola
			 */
			parametros = EDItranSepaXmlMain.leerParametros(args);
		} catch (Exception e) {
			codigoResultado = Codes.ERROR_PARAM;
			LOGGER.error(codigoResultado.getMensaje(), e);
		}

		try {

			List<Codes> codigos = null;

			if (parametros != null && codigoResultado == null) {

				Separador separador = new Separador(parametros);
				codigos = separador.separador();
				codigoResultado = parametros.isPlanoToXml() ? Codes.OK_PLANO_XML : Codes.OK_XML_PLANO;

				if (codigos == null || codigos.isEmpty()) {
					codigoResultado = Codes.ERROR_CONVERSOR;
					LOGGER.error(codigoResultado.getMensaje());
				} else if (codigos.size() == 1) {
					codigoResultado = codigos.get(0);
				} else {
					for (Codes codeAux : codigos) {
						if (!codeAux.equals(Codes.OK_PLANO_XML) && !codeAux.equals(Codes.OK_XML_PLANO) && !codeAux.equals(Codes.WARN_PLANO_XML)
								&& !codeAux.equals(Codes.WARN_XML_PLANO)) {
							codigoResultado = Codes.ERROR_CONVERSOR;
						}
					}
				}
			}
		} catch (Exception e) {
			codigoResultado = Codes.ERROR_CONVERSOR;
			LOGGER.error(codigoResultado.getMensaje(), e);
		}

		LOGGER.info("Fin del programa Editran/SEPA (Separador)");

		if (codigoResultado != null) {
			System.exit(codigoResultado.getCodigo());
		} else {
			System.exit(0);
		}
	}

	/**
	 * Obtiene la versión actual del separador
	 */
	public static String getVersion() {
		return VERSION;
	};
}
