package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.util.config.Codes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

/**
 * Ayudas de las pruebas: llevan una muestra por un parser como lo hace SepaParser.
 */
final class Muestras {

	/** Resultado de una conversión: código y fichero de salida. */
	static final class Salida {
		final Codes codigo;
		final String texto;

		Salida(Codes codigo, String texto) {
			this.codigo = codigo;
			this.texto = texto;
		}
	}

	private Muestras() {
	}

	/** Registro de longitud fija: el texto completado con blancos hasta la longitud. */
	static String registro(String texto, int longitud) {
		StringBuilder sb = new StringBuilder(texto);
		while (sb.length() < longitud) {
			sb.append(' ');
		}
		return sb.toString();
	}

	/** Registro de 600 posiciones. */
	static String registro(String texto) {
		return registro(texto, 600);
	}

	/** Plano a XML como SepaParser.planoToXml: lee la cabecera y pasa el resto al parser. */
	static Salida planoToXml(SepaParserPlanoToXml parser, String plano) {
		InputStreamReader reader = new InputStreamReader(
				new ByteArrayInputStream(plano.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		String cabecera = SepaParserPlanoToXml.leerRegistro(reader);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		Codes codigo = parser.planoToXml(cabecera, reader, output);
		return new Salida(codigo, new String(output.toByteArray(), StandardCharsets.UTF_8));
	}

	/** XML a plano como SepaParser.xmlToPlano: situado tras el elemento Document. */
	static Salida xmlToPlano(SepaParserXmlToPlano parser, String xml) throws Exception {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		XMLStreamReader reader = factory.createXMLStreamReader(new StringReader(xml));
		reader.nextTag();
		reader.require(XMLStreamConstants.START_ELEMENT, null, "Document");
		reader.nextTag();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		Codes codigo = parser.xmlToPlano(reader, output);
		return new Salida(codigo, new String(output.toByteArray(), StandardCharsets.UTF_8));
	}

	/** Valida el XML contra el esquema que se distribuye (resources/pain.X.xsd); lanza la excepción si no es válido. */
	static void validar(String xml, String esquema) throws Exception {
		SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema")
				.newSchema(new StreamSource(Muestras.class.getClassLoader().getResourceAsStream(esquema)))
				.newValidator().validate(new StreamSource(new StringReader(xml)));
	}
}
