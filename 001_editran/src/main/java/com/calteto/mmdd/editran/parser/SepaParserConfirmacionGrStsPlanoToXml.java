/*
 * Converts a single flat group-status confirmation record into a pain.002.001.03 payment status
 * report. The record passed in is parsed into a ConfGrSts, mapped to a
 * CustomerPaymentStatusReportV03, and written through MarshallerXml. Each stage returns its own
 * error code as soon as it fails.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.conf3414.iso20022.CustomerPaymentStatusReportV03;
import com.calteto.mmdd.editran.dao.confGrSts.ConfGrSts;
import com.calteto.mmdd.editran.parser.confGrSts.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.confGrSts.plano_to_xml.PlanoToXml;
import com.calteto.mmdd.editran.parser.confGrSts.plano_to_xml.UnmarshallerPlano;
import com.calteto.mmdd.editran.util.config.Codes;

import java.io.InputStreamReader;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SepaParserConfirmacionGrStsPlanoToXml extends SepaParserPlanoToXml {

	private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser34XmlToPlano.class);
	private static final String SCHEMA = "resources/pain.002.001.03.xsd";

	SepaParserConfirmacionGrStsPlanoToXml(TipoFichero tipoFichero) {
		super(tipoFichero);
	}

	/**
	 * Only the record argument supplies data; the report is produced from that single record.
	 */
	@Override
	Codes planoToXml(String registro, InputStreamReader reader, OutputStream output) {

		MarshallerXml marshallerXml;
		UnmarshallerPlano unmarshallerPlano;
		PlanoToXml planoToXml;
		ConfGrSts confGrSts;
		CustomerPaymentStatusReportV03 cstmrPmtStsRpt;

		try {
			marshallerXml = new MarshallerXml(output);
		} catch (Exception e) {
			Codes codigoError = Codes.ERROR_ABRIR_SALIDA;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		try {
			unmarshallerPlano = new UnmarshallerPlano();
			confGrSts = unmarshallerPlano.unmarshalConfGrSts(registro);
		} catch (Exception e) {
			Codes codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		try {
			planoToXml = new PlanoToXml();
			cstmrPmtStsRpt = planoToXml.respuestaConfirmacion(confGrSts);
		} catch (Exception e) {
			Codes codigoError = Codes.ERROR_PLANO_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		// The report body is written first, and finXml then ends the document; a failure in either
		// step returns ERROR_MARSHAL_XML.
		try {
			marshallerXml.escribeXml(cstmrPmtStsRpt);
			marshallerXml.finXml();
		} catch (Exception e) {
			Codes codigoError = Codes.ERROR_MARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		// OK is returned only after all four stages succeed.
		Codes codigoError = Codes.OK_PLANO_XML;
		LOGGER.info(codigoError.getMensaje());
		return codigoError;

	}

	/**
	 * Path of the pain.002.001.03 XSD associated with this output.
	 */
	@Override
	public String getSchema() {
		return SCHEMA;
	}

}
