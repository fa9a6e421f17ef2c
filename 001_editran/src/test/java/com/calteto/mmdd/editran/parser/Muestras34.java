package com.calteto.mmdd.editran.parser;

import static org.junit.Assert.assertEquals;

import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * Ayudas de las pruebas de estado de pagos / devoluciones de la norma 34 (dev34, dev34_R23).
 */
final class Muestras34 {

	private Muestras34() {
	}

	/**
	 * Parametros como los deja EDItranSepaXmlMain: el fichero de entrada existe en disco (los parsers de plano a XML
	 * lo vuelven a leer para buscar los registros de totales).
	 */
	static Parametros parametros(TemporaryFolder carpeta, String plano, char juntarXml) throws Exception {
		File fichero = carpeta.newFile();
		Files.write(fichero.toPath(), plano.getBytes(StandardCharsets.UTF_8));
		Parametros parametros = new Parametros();
		parametros.setFicheroEntrada(fichero.getPath());
		parametros.setLenguaje('A');
		parametros.setJuntarXml(juntarXml);
		return parametros;
	}

	/** XML leido sin espacios de nombres, para consultarlo con rutas simples. */
	static Document documento(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	static String valor(Document documento, String ruta) throws Exception {
		return XPathFactory.newInstance().newXPath().evaluate(ruta, documento);
	}

	static int cuenta(Document documento, String ruta) throws Exception {
		return ((Number) XPathFactory.newInstance().newXPath().evaluate("count(" + ruta + ")", documento,
				XPathConstants.NUMBER)).intValue();
	}

	private static String c(String valor, int longitud) {
		return Muestras.registro(valor, longitud);
	}

	/** Cabecera de presentador (21, version 34145) con el identificador de fichero y la hora dados. */
	static String cabPres(String idFich, String hora) {
		return Muestras.registro("2134145001" + c("BSCHESMMXXX", 35) + c("BANCO ORIGINADOR", 70) + "20240510"
				+ c(idFich, 35) + "CAIXESBBXXX" + hora + "PART" + "    " + c("MSGORIG-0001", 35));
	}

	/** Cabecera de presentador R23: como la anterior con 'R23' en 595-597. */
	static String cabPresR23(String idFich, String hora) {
		return Muestras.registro(cabPres(idFich, hora).substring(0, 594) + "R23");
	}

	/** Cabecera de ordenante (22 002), igual en las dos normas, con el identificador del pago original dado. */
	static String cabOrd(String idPagoOrig) {
		return Muestras.registro("2234145002" + c("B12345678", 35) + "20240509" + c("EMPRESA ORDENANTE SL", 70)
				+ c("", 142) + c("ES9121000418450200051332", 34) + c(idPagoOrig, 35));
	}

	/** Registro individual obligatorio (23 003), igual en las dos normas: importe en centimos, 11 posiciones. */
	static String operacion(String id, String importe) {
		return Muestras.registro("2334145003" + c(id, 35) + c("", 43) + importe + c("", 19) + c("BENEFICIARIO " + id, 70)
				+ c("", 179) + c("E2E-" + id, 35) + "A" + c("ES7620770024003102575766", 34) + "ACCP" + c("", 144)
				+ "20240502");
	}

	/** Trocea el plano en registros de 600 posiciones. */
	static String[] registros(String plano) {
		assertEquals("longitud del plano", 0, plano.length() % 600);
		String[] registros = new String[plano.length() / 600];
		for (int i = 0; i < registros.length; i++) {
			registros[i] = plano.substring(i * 600, (i + 1) * 600);
		}
		return registros;
	}

	/** Campo del registro [desde, hasta) sin los blancos de relleno. */
	static String campo(String registro, int desde, int hasta) {
		return registro.substring(desde, hasta).trim();
	}
}
