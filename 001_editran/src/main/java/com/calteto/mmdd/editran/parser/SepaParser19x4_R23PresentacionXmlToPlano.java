package com.calteto.mmdd.editran.parser;

// ESQUELETO PROVISIONAL: se sustituye por la implementación real
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.OutputStream;

import javax.xml.stream.XMLStreamReader;

public class SepaParser19x4_R23PresentacionXmlToPlano extends SepaParserXmlToPlano {

	SepaParser19x4_R23PresentacionXmlToPlano(Parametros parametros, final TipoFichero tipoFichero, boolean ceca) {
		super(tipoFichero);
	}

	@Override
	String getSchema() {
		return "resources/pain.008.001.08.xsd";
	}

	@Override
	Codes xmlToPlano(final XMLStreamReader xmlr, final OutputStream output) {
		throw new UnsupportedOperationException();
	}

	@Override
	boolean escribirRespuestaAutomatica(boolean escribirRespAutomatica, boolean existeXmlRespuesta) throws Exception {
		throw new UnsupportedOperationException();
	}
}
