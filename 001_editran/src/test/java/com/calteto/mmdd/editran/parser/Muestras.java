package com.calteto.mmdd.editran.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Ayudas de las pruebas: llevan una muestra por un parser como lo hace SepaParser; campos y registros de las
 * muestras, parámetros de los parsers y lectura de la salida (registros del plano, rutas del XML).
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
		// The text is never truncated. A longer value is returned whole, so an overlong field in
		// c() shifts every later field of the record.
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

	/** Campo alfanumérico: ajustado a la izquierda y completado con blancos. */
	static String c(String valor, int longitud) {
		return registro(valor, longitud);
	}

	/** Campo numérico: ajustado a la derecha y completado con ceros. */
	static String n(long valor, int longitud) {
		// The width is only a minimum: longer numbers are not cut, and a negative value keeps its
		// minus sign.
		return String.format("%0" + longitud + "d", valor);
	}

	/** Dirección estructurada (dato 100, 01DIR, 03DIR): calle, número, código postal, población y país ES. */
	static String direccion(String inicio, String calle, String numero, String cp, String poblacion) {
		// After inicio come 575 positions (140+70+16+191+16+35+105+2). An inicio of up to 25 keeps
		// ES inside the 600; a longer one pushes the record past 600.
		return registro(inicio + c("", 140) + c(calle, 70) + c(numero, 16) + c("", 191) + c(cp, 16) + c(poblacion, 35)
				+ c("", 105) + "ES");
	}

	/**
	 * Parámetros de una conversión plano a XML: el plano se guarda como fichero de entrada, porque los
	 * parsers lo abren otra vez (params.getFicheroEntrada()) para leer los registros de totales.
	 */
	static Parametros parametros(String plano) throws Exception {
		File fichero = File.createTempFile("muestra", ".txt");
		fichero.deleteOnExit();
		// Written in UTF-8, the same encoding planoToXml uses for the stream it hands to the
		// parser.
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

	/** Parámetros de XML a plano con el XML en carpeta/nombre.xml y la salida en carpeta/nombre.txt. */
	static Parametros parametrosXml(File carpeta, String nombre, String xml) throws Exception {
		File entrada = new File(carpeta, nombre + ".xml");
		Files.write(entrada.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		Parametros parametros = parametrosXml();
		parametros.setFicheroEntrada(entrada.getAbsolutePath());
		parametros.setFicheroSalida(new File(carpeta, nombre + ".txt").getAbsolutePath());
		return parametros;
	}

	/** Tipo de fichero que SepaParser reconoce en la cabecera (su método privado tipoFicheroPlano). */
	static TipoFichero tipoFicheroPlano(String cabecera) throws Exception {
		Parametros parametros = new Parametros();
		parametros.setFicheroEntrada("muestra.txt");
		parametros.setFicheroSalida("muestra.xml");
		parametros.setLenguaje('A');
		// Reflection ties this helper to the private method's name and its single String
		// parameter. A rename or signature change fails with NoSuchMethodException.
		Method metodo = SepaParser.class.getDeclaredMethod("tipoFicheroPlano", String.class);
		metodo.setAccessible(true);
		return (TipoFichero) metodo.invoke(new SepaParser(parametros), cabecera);
	}

	/** Plano a XML como SepaParser.planoToXml: lee la cabecera y pasa el resto al parser. */
	static Salida planoToXml(SepaParserPlanoToXml parser, String plano) {
		InputStreamReader reader = new InputStreamReader(
				new ByteArrayInputStream(plano.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		// The header is consumed here, so the parser receives the reader already positioned at the
		// second record.
		String cabecera = SepaParserPlanoToXml.leerRegistro(reader);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		Codes codigo = parser.planoToXml(cabecera, reader, output);
		return new Salida(codigo, new String(output.toByteArray(), StandardCharsets.UTF_8));
	}

	/** XML a plano como SepaParser.xmlToPlano: situado tras el elemento Document. */
	static Salida xmlToPlano(SepaParserXmlToPlano parser, String xml) throws Exception {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// DTD support is off, so a DOCTYPE in a sample is not processed.
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		XMLStreamReader reader = factory.createXMLStreamReader(new StringReader(xml));
		// The first nextTag reaches Document; the null in require accepts any namespace. The
		// second nextTag moves to its first child element, where the parsers expect to start.
		// Non-whitespace text in between makes nextTag throw.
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

	/** Convierte el XML como SepaParser y escribe la respuesta automática; devuelve el fichero de respuesta leído. */
	static String respuestaAutomatica(SepaParserXmlToPlano parser, String xml, boolean correcto, File fichero)
			throws Exception {
		assertEquals(Codes.OK_XML_PLANO, xmlToPlano(parser, xml).codigo);
		// xmlToPlano must have run on this parser before the response can be written. fichero is
		// where the caller expects the response to appear.
		assertTrue(parser.escribirRespuestaAutomatica(correcto, false));
		assertTrue(fichero.getName(), fichero.exists());
		return new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8);
	}

	/** Registros de 600 posiciones del plano. */
	static String[] registros(String plano) {
		// Integer division drops a trailing partial record, so callers check length % 600
		// separately.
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

	/** Comprueba el plano registro a registro. */
	static void mismosRegistros(String esperado, String obtenido) {
		assertEquals("numero de registros", esperado.length() / 600, obtenido.length() / 600);
		for (int i = 0; i < esperado.length(); i += 600) {
			assertEquals("registro " + (i / 600 + 1), esperado.substring(i, i + 600), obtenido.substring(i, i + 600));
		}
		// The record count above uses integer division, so only this comparison catches a partial
		// trailing record.
		assertEquals(esperado.length(), obtenido.length());
	}

	/** Documento XML sin espacios de nombres, para consultarlo con rutas XPath simples. */
	static Document documento(String xml) throws Exception {
		// The factory is not namespace-aware, so XPath paths match the pain elements by name
		// without a prefix.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/** Texto de la ruta XPath en el documento ("" si no está). */
	static String valor(Document documento, String ruta) throws Exception {
		// When several nodes match, the text of the first in document order is returned.
		return XPathFactory.newInstance().newXPath().evaluate(ruta, documento);
	}

	/** Número de nodos de la ruta. */
	static int cuenta(Document documento, String ruta) throws Exception {
		return ((Number) XPathFactory.newInstance().newXPath().evaluate("count(" + ruta + ")", documento,
				XPathConstants.NUMBER)).intValue();
	}

	/** Suma de los importes de los nodos de la ruta. */
	static BigDecimal suma(Document documento, String ruta) throws Exception {
		NodeList nodos = (NodeList) XPathFactory.newInstance().newXPath().evaluate(ruta, documento,
				XPathConstants.NODESET);
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 0; i < nodos.getLength(); i++) {
			// Non-numeric text throws NumberFormatException; an empty node set gives zero.
			total = total.add(new BigDecimal(nodos.item(i).getTextContent()));
		}
		return total;
	}

	/** Comprueba los pares ruta-valor (rutas relativas a la base) del documento. */
	static void comprobar(Document documento, String base, String... rutasYValores) throws Exception {
		for (int i = 0; i < rutasYValores.length; i += 2) {
			// rutasYValores must come in pairs; an odd count fails on the last index.
			assertEquals(base + rutasYValores[i], rutasYValores[i + 1], valor(documento, base + rutasYValores[i]));
		}
	}

	/** Textos de todos los elementos con ese nombre local, en el orden del documento. */
	static List<String> valores(String xml, String etiqueta) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness combined with "*" matches the local name in any namespace.
		dbf.setNamespaceAware(true);
		NodeList nodos = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
				.getElementsByTagNameNS("*", etiqueta);
		List<String> lista = new ArrayList<>();
		for (int i = 0; i < nodos.getLength(); i++) {
			lista.add(nodos.item(i).getTextContent());
		}
		return lista;
	}
}
