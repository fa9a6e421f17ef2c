package com.calteto.mmdd.editran.parser;

import static org.junit.Assert.assertEquals;

import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/**
 * Ayudas de las pruebas de rechazos y devoluciones 19.14/19.44: campos de los registros, el fichero de
 * entrada que los parsers plano a XML vuelven a leer para buscar los totales, y la lectura del XML.
 */
final class RechDev19x4Ayudas {

	private RechDev19x4Ayudas() {
	}

	/** Campo alfanumérico: ajustado a la izquierda y completado con blancos. */
	static String c(String valor, int longitud) {
		return Muestras.registro(valor, longitud);
	}

	/** Campo numérico: ajustado a la derecha y completado con ceros. */
	static String n(long valor, int longitud) {
		return String.format("%0" + longitud + "d", valor);
	}

	/**
	 * Parámetros de una conversión plano a XML: el plano se guarda como fichero de entrada, porque los
	 * parsers lo abren otra vez (params.getFicheroEntrada()) para leer los registros de totales.
	 */
	static Parametros parametrosPlano(String plano) throws Exception {
		File fichero = File.createTempFile("rechdev", ".txt");
		fichero.deleteOnExit();
		Files.write(fichero.toPath(), plano.getBytes(StandardCharsets.UTF_8));
		Parametros parametros = new Parametros();
		parametros.setPlanoToXml('X');
		parametros.setLenguaje('A');
		parametros.setFicheroEntrada(fichero.getPath());
		return parametros;
	}

	/** Parámetros de una conversión XML a plano. */
	static Parametros parametrosXml() {
		Parametros parametros = new Parametros();
		parametros.setPlanoToXml('P');
		parametros.setLenguaje('A');
		return parametros;
	}

	/** Registros de 600 posiciones del plano de salida. */
	static String[] registros(String plano) {
		String[] registros = new String[plano.length() / 600];
		for (int i = 0; i < registros.length; i++) {
			registros[i] = plano.substring(i * 600, (i + 1) * 600);
		}
		return registros;
	}

	/** Documento XML sin espacios de nombres, para consultarlo con rutas XPath simples. */
	static Document dom(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/** Texto de la ruta XPath en el documento ("" si no está). */
	static String x(Document documento, String ruta) throws Exception {
		return XPathFactory.newInstance().newXPath().evaluate(ruta, documento);
	}

	/** Comprueba los pares ruta-valor (rutas relativas a la base) del documento. */
	static void comprobar(Document documento, String base, String... rutasYValores) throws Exception {
		for (int i = 0; i < rutasYValores.length; i += 2) {
			assertEquals(base + rutasYValores[i], rutasYValores[i + 1], x(documento, base + rutasYValores[i]));
		}
	}
}
