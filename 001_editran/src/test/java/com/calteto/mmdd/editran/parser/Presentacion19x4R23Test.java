/*
 * Runs a 19.14 Rulebook 2023 presentation through both parsers: plano builds the flat file, the
 * plano-to-XML parser's output is checked against the pain.008.001.08 schema and by element
 * values, and the XML-to-plano parser must give back the same 600-position records. Each test
 * builds its Parametros from the sample with Muestras.parametros, because the parsers open the
 * input file again to read the totals. The boolean passed to both parser constructors selects the
 * CECA handling of the 007 record.
 */
package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.c;
import static com.calteto.mmdd.editran.parser.Muestras.mismosRegistros;
import static com.calteto.mmdd.editran.parser.Muestras.valores;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Presentación 19.14 Rulebook 2023 (pain.008.001.08): plano a XML y, con SepaParser19x4_R23PresentacionXmlToPlano, vuelta al plano.
 */
public class Presentacion19x4R23Test {

	/**
	 * Holds the XML input and the automatic response file that respuestaAutomatica writes beside
	 * it.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * Creditor identifier padded to 35, shared by the 01, 02, 04 and 05 records so the totals
	 * match their blocks.
	 */
	private static final String ID_ACR = c("ES97000B12345678", 35);

	/**
	 * Un acreedor con dirección estructurada y dos adeudos CORE: el primero con dirección estructurada del deudor, el
	 * segundo con dirección no estructurada (admitida por la fecha de creación del fichero). Con el quinto registro
	 * (CECA), el primer deudor se identifica por fecha y lugar de nacimiento y lleva el registro 007.
	 */
	static String plano(boolean conQuinto) {
		// Debtor identification is 37 positions either way: a type digit plus a 36-position block
		// of birth date, province and city (12 each) and country.
		String idDeudor1 = conQuinto ? "2" + c("B19800517" + c("CADIZ", 12) + c("JEREZ", 12) + "ES", 36) : c("", 37);
		String quinto = Muestras.registro("0319143007" + c("AMPLIACION DEL CONCEPTO 1", 150) + "SEGUNDA LINEA"
				+ c("", 337) + c("deudor1@ejemplo.es", 50) + c("+34-600123456", 15) + "01");
		// Records counted by the 04 total: 02, 100, 003, 100, 003 and 04 make 6, plus 007 when
		// present.
		int registros = conQuinto ? 7 : 6;
		// The header is padded to 594 so R23 lands in the last three used positions before the
		// final padding to 600.
		return Muestras.registro(c("0119143001" + ID_ACR + c("PRESENTADOR SA", 70) + "20250110" + c("PRE20250110ABC", 35)
				+ "21000418", 594) + "R23")
				+ Muestras.registro("0219143002" + ID_ACR + "20250120" + c("ACREEDOR SA", 70) + c("", 142)
						+ c("ES9121000418450200051332", 34))
				+ Muestras.direccion("0219143100", "CALLE MAYOR", "5", "28013", "MADRID")
				+ Muestras.registro("0319143003" + c("REF-ADEUDO-1", 35) + c("MANDATO-1", 35) + "RCUR" + "    " + "00000012345"
						+ "20240101" + "CAIXESBBXXX" + c("DEUDOR UNO", 70) + c("", 142) + idDeudor1 + c("", 35) + "A"
						+ c("ES7921000813610123456789", 34) + "    " + c("FACTURA 1", 140))
				+ Muestras.direccion("0319143100", "AVENIDA DEL PUERTO", "12", "46021", "VALENCIA") + (conQuinto ? quinto : "")
				+ Muestras.registro("0319143003" + c("REF-ADEUDO-2", 35) + c("MANDATO-2", 35) + "RCUR" + "    " + "00000020000"
						+ "20240202" + "CAIXESBBXXX" + c("DEUDOR DOS", 70) + c("CALLE SOL 3", 140) + "ES" + " " + c("", 36) + c("", 35) + "A"
						+ c("ES6621000418401234567891", 34) + "    " + c("FACTURA 2", 140))
				+ Muestras.registro("04" + ID_ACR + "20250120" + "00000000000032345" + "00000002" + Muestras.n(registros, 10))
				+ Muestras.registro("05" + ID_ACR + "00000000000032345" + "00000002" + Muestras.n(registros + 1, 10))
				+ Muestras.registro("99" + "00000000000032345" + "00000002" + Muestras.n(registros + 3, 10));
	}

	/**
	 * Plano-to-XML conversion without the CECA option, shared by the tests that only need its XML.
	 */
	private Muestras.Salida xml(Parametros params, String plano) {
		return Muestras.planoToXml(
				new SepaParser19x4_R23PresentacionPlanoToXml(params, TipoFichero.FICH1914_R23_PRESENTACION, false), plano);
	}

	@Test
	public void planoAXmlYVuelta() throws Exception {
		String plano = plano(false);
		// The sample header has to be recognised as R23 before the conversion is meaningful.
		assertTrue(Comprobaciones.planoIsR23(plano.substring(0, 600)));
		Parametros params = Muestras.parametros(plano);

		Muestras.Salida xml = xml(params, plano);
		assertEquals(Codes.OK_PLANO_XML, xml.codigo);
		Muestras.validar(xml.texto, "resources/pain.008.001.08.xsd");
		assertEquals(Arrays.asList("PRE20250110ABC"), valores(xml.texto, "MsgId"));
		assertEquals(Arrays.asList("2", "2"), valores(xml.texto, "NbOfTxs"));
		// 12345 + 20000 cents gives 323.45, the same value at group and block level.
		assertEquals(Arrays.asList("323.45", "323.45"), valores(xml.texto, "CtrlSum"));
		assertEquals(Arrays.asList("CORE"), valores(xml.texto, "LclInstrm"));
		assertEquals(Arrays.asList("123.45", "200.00"), valores(xml.texto, "InstdAmt"));
		assertEquals(Arrays.asList("REF-ADEUDO-1", "REF-ADEUDO-2"), valores(xml.texto, "EndToEndId"));
		// The first BICFI is skipped; the next two come from the CAIXESBBXXX field of each debit
		// record.
		assertEquals(Arrays.asList("CAIXESBBXXX", "CAIXESBBXXX"), valores(xml.texto, "BICFI").subList(1, 3));
		assertEquals(Arrays.asList("CALLE MAYOR", "AVENIDA DEL PUERTO"), valores(xml.texto, "StrtNm"));
		assertEquals(Arrays.asList("MADRID", "VALENCIA"), valores(xml.texto, "TwnNm"));
		// Only the second debtor, with the address left in its 140-position text field, produces
		// an address line; trim removes its padding.
		assertEquals(1, valores(xml.texto, "AdrLine").size());
		assertEquals("CALLE SOL 3", valores(xml.texto, "AdrLine").get(0).trim());

		Muestras.Salida salida = Muestras.xmlToPlano(
				new SepaParser19x4_R23PresentacionXmlToPlano(params, TipoFichero.FICH1914_R23_PRESENTACION, false), xml.texto);
		assertEquals(Codes.OK_XML_PLANO, salida.codigo);
		assertTrue(Comprobaciones.planoIsR23(salida.texto.substring(0, 600)));
		// The round trip compares every record, so the totals written back (9 records in the 99
		// record without 007) must also match.
		mismosRegistros(plano, salida.texto);
	}

	@Test
	public void quintoRegistroCecaYFechaNacimiento() throws Exception {
		String plano = plano(true);
		Parametros params = Muestras.parametros(plano);

		// Con la opcion CECA el registro 007 pasa al contacto del deudor y al concepto (lineas de 140)
		Muestras.Salida xml = Muestras.planoToXml(
				new SepaParser19x4_R23PresentacionPlanoToXml(params, TipoFichero.FICH1914_R23_PRESENTACION, true), plano);
		// With the 007 record the totals are 7, 8 and 10, and the conversion still has to succeed.
		assertEquals(Codes.OK_PLANO_XML, xml.codigo);
		Muestras.validar(xml.texto, "resources/pain.008.001.08.xsd");
		// The 150-position concept is split into 140-position lines: the first 140 characters,
		// then the remaining 10 blanks followed by SEGUNDA LINEA.
		assertEquals(Arrays.asList("FACTURA 1", c("AMPLIACION DEL CONCEPTO 1", 140), c("", 10) + "SEGUNDA LINEA", "FACTURA 2"),
				valores(xml.texto, "Ustrd"));
		assertEquals(Arrays.asList("deudor1@ejemplo.es"), valores(xml.texto, "EmailAdr"));
		assertEquals(Arrays.asList("+34-600123456"), valores(xml.texto, "MobNb"));
		// The birth date 19800517 from the first debtor's identification comes out in ISO form.
		assertEquals(Arrays.asList("1980-05-17"), valores(xml.texto, "BirthDt"));

		// Vuelta al plano sin cambios, también con provincia y ciudad de nacimiento sin blancos (XML hecho a mano)
		String aMano = xml.texto.replaceAll("(<(PrvcOfBirth|CityOfBirth)>)(\\w+) +<", "$1$3<");
		assertTrue(aMano.contains("<PrvcOfBirth>CADIZ</PrvcOfBirth><CityOfBirth>JEREZ</CityOfBirth>"));
		// Both the generated and the trimmed XML must rebuild the same flat file, so the
		// 12-position fields are padded again.
		for (String entrada : Arrays.asList(xml.texto, aMano)) {
			Muestras.Salida salida = Muestras.xmlToPlano(
					new SepaParser19x4_R23PresentacionXmlToPlano(params, TipoFichero.FICH1914_R23_PRESENTACION, true), entrada);
			assertEquals(Codes.OK_XML_PLANO, salida.codigo);
			mismosRegistros(plano, salida.texto);
		}
	}

	@Test
	public void documentoIncorrecto() throws Exception {
		String plano = plano(false);
		Parametros params = Muestras.parametros(plano);
		String xml = xml(params, plano).texto;

		// Documento cortado en mitad de un adeudo
		String cortado = xml.substring(0, xml.indexOf("<InstdAmt", xml.indexOf("REF-ADEUDO-2")));
		assertEquals(Codes.ERROR_UNMARSHAL_XML, Muestras.xmlToPlano(
				new SepaParser19x4_R23PresentacionXmlToPlano(params, TipoFichero.FICH1914_R23_PRESENTACION, false), cortado).codigo);

		// <PmtTpInf> a nivel de bloque y de adeudo a la vez
		String fin = "<EndToEndId>REF-ADEUDO-1</EndToEndId></PmtId>";
		assertTrue(xml.contains(fin));
		// Repeating the payment type inside a debit that already has it at block level must fail
		// when writing the flat file.
		String doble = xml.replace(fin, fin + "<PmtTpInf><SvcLvl><Cd>SEPA</Cd></SvcLvl><LclInstrm><Cd>CORE</Cd></LclInstrm></PmtTpInf>");
		assertEquals(Codes.ERROR_MARSHALL_PLANO, Muestras.xmlToPlano(
				new SepaParser19x4_R23PresentacionXmlToPlano(params, TipoFichero.FICH1914_R23_PRESENTACION, false), doble).codigo);
	}

	@Test
	public void respuestaAutomatica() throws Exception {
		String plano = plano(false);
		String xml = xml(Muestras.parametros(plano), plano).texto;
		// The XML is written to a temporary file whose name, with _resp, gives the response file
		// read below.
		Parametros params = Muestras.parametrosXml(carpeta.getRoot(), "pres19R23", xml);
		params.setMensajeRespuestaAutomatico("param.fichero.entrada_resp.xml");

		String respuesta = Muestras.respuestaAutomatica(new SepaParser19x4_R23PresentacionXmlToPlano(params,
				TipoFichero.FICH1914_R23_PRESENTACION, false), xml, true,
				new File(carpeta.getRoot(), "pres19R23_resp.xml"));
		Muestras.validar(respuesta, "resources/pain.002.001.10.xsd");
		// The response's own message id and the original message id both carry the presentation's
		// MsgId.
		assertEquals(Arrays.asList("PRE20250110ABC", "PRE20250110ABC"),
				Arrays.asList(valores(respuesta, "MsgId").get(0), valores(respuesta, "OrgnlMsgId").get(0)));
		assertEquals(Arrays.asList("pain.008.001.08"), valores(respuesta, "OrgnlMsgNmId"));
		assertEquals(Arrays.asList("2"), valores(respuesta, "OrgnlNbOfTxs"));
		assertEquals(Arrays.asList("323.45"), valores(respuesta, "OrgnlCtrlSum"));
		assertEquals(Arrays.asList("ACTC"), valores(respuesta, "GrpSts"));
		// No BIC is sent in the response, so the agent is given as NOTPROVIDED.
		assertEquals(Arrays.asList("NOTPROVIDED"), valores(respuesta, "BICFI"));
	}

	/** Nivel de servicio distinto de SEPA: se rechaza con las validaciones activas y se admite sin ellas. */
	@Test
	public void nivelDeServicioDesconocido() throws Exception {
		String plano = plano(false);
		Parametros params = Muestras.parametros(plano);
		String xml = xml(params, plano).texto;
		String sepa = "<SvcLvl><Cd>SEPA</Cd></SvcLvl>";
		assertTrue(xml.contains(sepa));
		xml = xml.replace(sepa, "<SvcLvl><Cd>NURG</Cd></SvcLvl>");

		// NURG is refused while the validations are active.
		assertEquals(Codes.ERROR_MARSHALL_PLANO, Muestras.xmlToPlano(
				new SepaParser19x4_R23PresentacionXmlToPlano(params, TipoFichero.FICH1914_R23_PRESENTACION, false), xml).codigo);
		// With validations off the same XML is accepted and still rebuilds identical records.
		params.setQuitarValidaciones('S');
		Muestras.Salida salida = Muestras.xmlToPlano(
				new SepaParser19x4_R23PresentacionXmlToPlano(params, TipoFichero.FICH1914_R23_PRESENTACION, false), xml);
		assertEquals(Codes.OK_XML_PLANO, salida.codigo);
		mismosRegistros(plano, salida.texto);
	}
}
