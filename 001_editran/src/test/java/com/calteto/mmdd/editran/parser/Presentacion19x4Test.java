/*
 * Round-trips a 19445 presentation between the flat file and pain.008.001.02. The constants hold
 * the individual records, and plano() joins them and adds 04, 05 and 99 totals whose record counts
 * depend on whether the optional fifth record is included. Each test converts to XML with
 * SepaParser19x4PresentacionPlanoToXml, checks values and the schema, then converts back with
 * SepaParser19x4PresentacionXmlToPlano and compares the records. The boolean constructor argument
 * switches handling of the fifth record, and the Parametros flags set in single tests change
 * validation or output.
 */
package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.c;
import static com.calteto.mmdd.editran.parser.Muestras.mismosRegistros;
import static com.calteto.mmdd.editran.parser.Muestras.valores;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.util.Arrays;

import org.junit.Test;

/**
 * Presentación 19.14/19.44 (pain.008.001.02): plano a XML y vuelta, con el quinto registro opcional de CECA.
 */
public class Presentacion19x4Test {

	/**
	 * Shared by the header, the creditor record and the 04 and 05 totals.
	 */
	private static final String ID_ACR = c("ES97000B12345678", 35);

	/** Presentación B2B (19445): un acreedor, dos adeudos; el primero con el quinto registro (CECA). */
	private static final String CABECERA = Muestras.registro("0119445001" + ID_ACR + c("PRESENTADOR SA", 70) + "20250110"
			+ c("PRE20250110XYZ", 35) + "21000418");
	/**
	 * Collection date 20250120 becomes the single ReqdColltnDt 2025-01-20. The creditor IBAN is
	 * the first IBAN in the XML.
	 */
	private static final String ACREEDOR = Muestras.registro("0219445002" + ID_ACR + "20250120" + c("ACREEDOR SA", 70)
			+ c("", 142) + c("ES9121000418450200051332", 34));
	/**
	 * 00000150075 cents becomes InstdAmt 1500.75, with sequence type FRST.
	 */
	private static final String ADEUDO_1 = Muestras.registro("0319445003" + c("REF-B2B-1", 35) + c("MANDATO-B2B-1", 35) + "FRST"
			+ "    " + "00000150075" + "20240101" + "CAIXESBBXXX" + c("DEUDOR UNO SL", 70) + c("", 142) + " " + c("", 36)
			+ c("", 35) + "A" + c("ES7921000813610123456789", 34) + "    " + c("FACTURA 1", 140));
	/**
	 * Fifth record with a 500-character concept extension, an email address and a phone number. It
	 * is only included by plano(true).
	 */
	private static final String QUINTO_1 = Muestras.registro("0319445007" + c("AMPLIACION DEL CONCEPTO 1", 500)
			+ c("deudor1@ejemplo.es", 50) + c("+34-600123456", 15));
	private static final String ADEUDO_2 = Muestras.registro("0319445003" + c("REF-B2B-2", 35) + c("MANDATO-B2B-2", 35) + "RCUR"
			+ "    " + "00000002550" + "20240202" + "BSCHESMMXXX" + c("DEUDOR DOS SL", 70) + c("", 142) + " " + c("", 36)
			+ c("", 35) + "A" + c("ES6621000418401234567891", 34) + "    " + c("FACTURA 2", 140));
	/** Segundo registro del adeudo 2: último acreedor y titular del domicilio identificados por "A" + BIC. */
	private static final String SEGUNDO_2 = Muestras.registro("0319445004" + c("REF-B2B-2", 35) + c("MANDATO-B2B-2", 35)
			+ c("", 70) + "1" + c("ACAIXESBBXXX", 36) + c("", 35) + c("", 70) + "1"
			+ c("ABSCHESMMXXX", 36));

	/** Cuarto registro del adeudo 2: mandato modificado, cuenta original en IBAN y entidad original por BIC. */
	private static final String CUARTO_2 = Muestras.registro("0319445006" + c("REF-B2B-2", 35) + c("MANDATO-B2B-2", 35)
			+ c("MANDATO-ANTIGUO-2", 35) + c("", 70) + c("", 35) + c("ES1000492352082414205416", 34) + "BSCHESMMXXX");

	/**
	 * The 04 counts its records: 02, 03, the optional 03 007, 03, 03 004 and itself, which is 5 or
	 * 6. The 05 adds one, and the 99 adds 3 for the 01, 05 and 99. Amounts 150075 + 2550 give
	 * 152625.
	 */
	private static String plano(boolean conQuinto) {
		String registros = conQuinto ? "0000000006" : "0000000005";
		return CABECERA + ACREEDOR + ADEUDO_1 + (conQuinto ? QUINTO_1 : "") + ADEUDO_2 + SEGUNDO_2
				+ Muestras.registro("04" + ID_ACR + "20250120" + "00000000000152625" + "00000002" + registros)
				+ Muestras.registro("05" + ID_ACR + "00000000000152625" + "00000002" + String.format("%010d", Integer.parseInt(registros) + 1))
				+ Muestras.registro("99" + "00000000000152625" + "00000002" + String.format("%010d", Integer.parseInt(registros) + 3));
	}

	@Test
	public void planoAXmlYVuelta() throws Exception {
		String plano = plano(false);
		// A header without the R23 mark must not be taken as Rulebook 2023.
		assertFalse(Comprobaciones.planoIsR23(CABECERA));
		Parametros params = Muestras.parametros(plano);

		Muestras.Salida xml = Muestras.planoToXml(
				new SepaParser19x4PresentacionPlanoToXml(params, TipoFichero.FICH1944_PRESENTACION, false), plano);
		assertEquals(Codes.OK_PLANO_XML, xml.codigo);
		Muestras.validar(xml.texto, "resources/pain.008.001.02.xsd");
		assertEquals(Arrays.asList("PRE20250110XYZ"), valores(xml.texto, "MsgId"));
		// The count and the control sum appear twice, in the group header and in the payment
		// information block.
		assertEquals(Arrays.asList("2", "2"), valores(xml.texto, "NbOfTxs"));
		assertEquals(Arrays.asList("1526.25", "1526.25"), valores(xml.texto, "CtrlSum"));
		assertEquals(Arrays.asList("B2B", "B2B"), valores(xml.texto, "LclInstrm"));
		assertEquals(Arrays.asList("FRST", "RCUR"), valores(xml.texto, "SeqTp"));
		assertEquals(Arrays.asList("2025-01-20"), valores(xml.texto, "ReqdColltnDt"));
		assertEquals(Arrays.asList("ES9121000418450200051332", "ES7921000813610123456789", "ES6621000418401234567891"),
				valores(xml.texto, "IBAN"));
		assertEquals(Arrays.asList("REF-B2B-1", "REF-B2B-2"), valores(xml.texto, "EndToEndId"));
		assertEquals(Arrays.asList("MANDATO-B2B-1", "MANDATO-B2B-2"), valores(xml.texto, "MndtId"));
		assertEquals(Arrays.asList("1500.75", "25.50"), valores(xml.texto, "InstdAmt"));
		// The first two names in the document come before the debtors' names.
		assertEquals(Arrays.asList("DEUDOR UNO SL", "DEUDOR DOS SL"), valores(xml.texto, "Nm").subList(2, 4));
		assertEquals(Arrays.asList("FACTURA 1", "FACTURA 2"), valores(xml.texto, "Ustrd"));
		assertEquals(Arrays.asList("CAIXESBBXXX", "BSCHESMMXXX"), valores(xml.texto, "BICOrBEI"));

		Muestras.Salida salida = Muestras.xmlToPlano(
				new SepaParser19x4PresentacionXmlToPlano(params, TipoFichero.FICH1944_PRESENTACION, false), xml.texto);
		assertEquals(Codes.OK_XML_PLANO, salida.codigo);
		// Converting back must rebuild exactly the flat records that were read.
		mismosRegistros(plano, salida.texto);
	}

	/** Un nombre con & y apóstrofo llega al XML escapado una sola vez y vuelve igual al plano. */
	@Test
	public void caracteresQueXmlEscapa() throws Exception {
		// "O'DONNELL & H" has the same 13 characters as the name it replaces, so every later field
		// keeps its offset.
		String plano = plano(false).replace("DEUDOR UNO SL", "O'DONNELL & H");
		Parametros params = Muestras.parametros(plano);

		Muestras.Salida xml = Muestras.planoToXml(
				new SepaParser19x4PresentacionPlanoToXml(params, TipoFichero.FICH1944_PRESENTACION, false), plano);
		assertEquals(Codes.OK_PLANO_XML, xml.codigo);
		assertEquals("O'DONNELL & H", valores(xml.texto, "Nm").get(2));

		Muestras.Salida salida = Muestras.xmlToPlano(
				new SepaParser19x4PresentacionXmlToPlano(params, TipoFichero.FICH1944_PRESENTACION, false), xml.texto);
		mismosRegistros(plano, salida.texto);
	}

	@Test
	public void quintoRegistroCeca() throws Exception {
		String plano = plano(true);
		Parametros params = Muestras.parametros(plano);

		// Con la opcion CECA el quinto registro pasa al deudor y al concepto, y vuelve al plano
		Muestras.Salida xml = Muestras.planoToXml(
				new SepaParser19x4PresentacionPlanoToXml(params, TipoFichero.FICH1944_PRESENTACION, true), plano);
		assertEquals(Codes.OK_PLANO_XML, xml.codigo);
		Muestras.validar(xml.texto, "resources/pain.008.001.02.xsd");
		// With CECA on, the fifth record's concept becomes a second Ustrd right after the first
		// debtor's.
		assertEquals(Arrays.asList("FACTURA 1", "AMPLIACION DEL CONCEPTO 1", "FACTURA 2"), valores(xml.texto, "Ustrd"));
		// Only the first debit has a fifth record, so there is a single email. Its value is
		// compared after trimming.
		assertEquals(1, valores(xml.texto, "EmailAdr").size());
		assertEquals("deudor1@ejemplo.es", valores(xml.texto, "EmailAdr").get(0).trim());
		assertEquals(Arrays.asList("+34-600123456"), valores(xml.texto, "MobNb"));

		Muestras.Salida salida = Muestras.xmlToPlano(
				new SepaParser19x4PresentacionXmlToPlano(params, TipoFichero.FICH1944_PRESENTACION, true), xml.texto);
		assertEquals(Codes.OK_XML_PLANO, salida.codigo);
		mismosRegistros(plano, salida.texto);

		// Sin la opcion CECA el registro se descarta con aviso en los dos sentidos
		Muestras.Salida xmlSinCeca = Muestras.planoToXml(
				new SepaParser19x4PresentacionPlanoToXml(params, TipoFichero.FICH1944_PRESENTACION, false), plano);
		// Without CECA the fifth record is dropped with a warning, and neither the email nor the
		// extra concept appears.
		assertEquals(Codes.WARN_PLANO_XML, xmlSinCeca.codigo);
		assertEquals(Arrays.asList(), valores(xmlSinCeca.texto, "EmailAdr"));
		assertEquals(Arrays.asList("FACTURA 1", "FACTURA 2"), valores(xmlSinCeca.texto, "Ustrd"));
		// The XML produced with CECA, converted back with CECA off, loses the fifth record, so the
		// output matches plano(false) with its smaller counts.
		salida = Muestras.xmlToPlano(
				new SepaParser19x4PresentacionXmlToPlano(params, TipoFichero.FICH1944_PRESENTACION, false), xml.texto);
		assertEquals(Codes.WARN_XML_PLANO, salida.codigo);
		mismosRegistros(plano(false), salida.texto);
	}

	/** Nivel de servicio distinto de SEPA en el bloque: se rechaza con las validaciones activas y se admite sin ellas. */
	@Test
	public void nivelDeServicioDesconocido() throws Exception {
		String plano = plano(false);
		Parametros params = Muestras.parametros(plano);
		String xml = Muestras.planoToXml(
				new SepaParser19x4PresentacionPlanoToXml(params, TipoFichero.FICH1944_PRESENTACION, false), plano).texto;
		// <PmtTpInf> del bloque en lugar del de cada adeudo
		String bloque = "</CtrlSum><ReqdColltnDt>";
		assertTrue(xml.contains(bloque));
		// Non-greedy matching removes each per-debit PmtTpInf on its own, and the SEPA, B2B and
		// RCUR values are then placed once at block level.
		xml = xml.replaceAll("<PmtTpInf>.*?</PmtTpInf>", "").replace(bloque, "</CtrlSum><PmtTpInf><SvcLvl><Cd>SEPA</Cd>"
				+ "</SvcLvl><LclInstrm><Cd>B2B</Cd></LclInstrm><SeqTp>RCUR</SeqTp></PmtTpInf><ReqdColltnDt>");
		assertEquals(Codes.OK_XML_PLANO, Muestras.xmlToPlano(
				new SepaParser19x4PresentacionXmlToPlano(params, TipoFichero.FICH1944_PRESENTACION, false), xml).codigo);

		// An unknown service level is rejected while validations are active.
		xml = xml.replace("<SvcLvl><Cd>SEPA</Cd></SvcLvl>", "<SvcLvl><Cd>NURG</Cd></SvcLvl>");
		assertEquals(Codes.ERROR_MARSHALL_PLANO, Muestras.xmlToPlano(
				new SepaParser19x4PresentacionXmlToPlano(params, TipoFichero.FICH1944_PRESENTACION, false), xml).codigo);
		// Changes the Parametros shared with the earlier conversions, so this last conversion runs
		// with validations removed.
		params.setQuitarValidaciones('S');
		assertEquals(Codes.OK_XML_PLANO, Muestras.xmlToPlano(
				new SepaParser19x4PresentacionXmlToPlano(params, TipoFichero.FICH1944_PRESENTACION, false), xml).codigo);
	}

	/** Mandato modificado con la cuenta original del deudor en IBAN: la entidad original vuelve al cuarto registro. */
	@Test
	public void mandatoModificadoConCuentaIban() throws Exception {
		// With the fourth record 03 006 the 04 counts 02, 03, 03, 03 004, 03 006 and itself, which
		// is 6. The 05 counts 7 and the 99 counts 9.
		String plano = CABECERA + ACREEDOR + ADEUDO_1 + ADEUDO_2 + SEGUNDO_2 + CUARTO_2
				+ Muestras.registro("04" + ID_ACR + "20250120" + "00000000000152625" + "00000002" + "0000000006")
				+ Muestras.registro("05" + ID_ACR + "00000000000152625" + "00000002" + "0000000007")
				+ Muestras.registro("99" + "00000000000152625" + "00000002" + "0000000009");
		Parametros params = Muestras.parametros(plano);
		params.setEscribirLibre('S');

		Muestras.Salida xml = Muestras.planoToXml(
				new SepaParser19x4PresentacionPlanoToXml(params, TipoFichero.FICH1944_PRESENTACION, false), plano);
		assertEquals(Codes.OK_PLANO_XML, xml.codigo);
		// The original account and agent from CUARTO_2 appear under the mandate amendment details.
		assertEquals(Arrays.asList("ES1000492352082414205416"), valores(xml.texto, "OrgnlDbtrAcct"));
		assertEquals(Arrays.asList("BSCHESMMXXX"), valores(xml.texto, "OrgnlDbtrAgt"));

		Muestras.Salida salida = Muestras.xmlToPlano(
				new SepaParser19x4PresentacionXmlToPlano(params, TipoFichero.FICH1944_PRESENTACION, false), xml.texto);
		assertEquals(Codes.OK_XML_PLANO, salida.codigo);
		String[] registros = Muestras.registros(salida.texto);
		assertEquals(9, registros.length);
		// Index 5 follows 01, 02, 03, 03 and 03 004, so the fourth record comes back in place,
		// exactly as read.
		assertEquals(CUARTO_2, registros[5]);
	}
}
