package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.conf3414.ConfTGSS;
import com.calteto.mmdd.editran.dao.conf3414.iso20022.CustomerPaymentStatusReportV03;
import com.calteto.mmdd.editran.parser.conf3414.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.conf3414.plano_to_xml.PlanoToXml;
import com.calteto.mmdd.editran.parser.conf3414.plano_to_xml.UnmarshallerPlano;
import com.calteto.mmdd.editran.util.config.Codes;

import java.io.InputStreamReader;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Clase SepaParser3414ConfirmacionPlanoToXml.
 * 
 * Hereda los metodos y atributos de la clase SepaParser. Se segun el sentido de conversion el parser sera uno u otro
 * 
 * @see SepaParser
 * 
 */
class SepaParser3414ConfirmacionPlanoToXml extends SepaParserPlanoToXml {

	private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser34XmlToPlano.class);

	private static final String SCHEMA = "resources/pain.002.001.03.xsd";

	/**
	 * Constructor de SepaParser3414ConfirmacionPlanoToXml
	 * @param tipoFichero tipo Fichero de ConfTGSS
	 */
	SepaParser3414ConfirmacionPlanoToXml(TipoFichero tipoFichero) {
		super(tipoFichero);
	}

	/**
	 * 
	 * Convertir el plano a su equivalente en XML
	 * 
	 * @param registro Parametro de entrada de tipo string
	 * @param reader Parametro de entrada de tipo InputStreamReader
	 * @param output Parametro de entrada de tipo OutputStream
	 * @return Retorna el codigo de la exepcion
	 */
	@Override
	Codes planoToXml(final String registro, final InputStreamReader reader, final OutputStream output) {
		Codes codigoError;
		MarshallerXml marshallerXml = null;
		ConfTGSS confTGSS = null;
		CustomerPaymentStatusReportV03 cstmrPmtStsRpt = null;

		try {
			marshallerXml = new MarshallerXml(output);
		} catch (Exception e) {
			codigoError = Codes.ERROR_ABRIR_SALIDA;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		try {
			UnmarshallerPlano unmarshaller = new UnmarshallerPlano();
			confTGSS = unmarshaller.unmarshalConfTGSS(registro);
		} catch (Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		try {
			PlanoToXml planoToXml = new PlanoToXml();
			cstmrPmtStsRpt = planoToXml.respuestaConfirmacion(confTGSS);
		} catch (Exception e) {
			codigoError = Codes.ERROR_PLANO_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		try {
			marshallerXml.escribeXml(cstmrPmtStsRpt);
			marshallerXml.finXml();
		} catch (Exception e) {
			codigoError = Codes.ERROR_MARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		codigoError = Codes.OK_PLANO_XML;
		LOGGER.info(codigoError.getMensaje());
		return codigoError;

	}

	/**
	 * 
	 * @return Valor del SCHEMA
	 */
	@Override
	public String getSchema() {
		return SCHEMA;
	}

}
