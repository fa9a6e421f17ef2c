/*
 * Tests the 19.14/19.44 returns layout without the R23 mark, converted to and from
 * pain.002.001.03. Here addresses travel as free text inside the 22 and 23 records, and the
 * optional 004 record is accepted only when escribirLibre is 'S', the default aXml uses. planoAXml
 * maps the flat sample field by field. xmlAPlano turns a two-creditor XML into 11 records with
 * computed totals, and the other tests cover missing totals, bad codes and joining two logical
 * files.
 */
package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.c;
import static com.calteto.mmdd.editran.parser.Muestras.comprobar;
import static com.calteto.mmdd.editran.parser.Muestras.documento;
import static com.calteto.mmdd.editran.parser.Muestras.n;
import static com.calteto.mmdd.editran.parser.Muestras.valor;
import static org.junit.Assert.assertEquals;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Devoluciones 19.14/19.44 (registros 21 a 25 y 99) y pain.002.001.03.
 */
public class Devoluciones19x4Test {

	/**
	 * No filler or layout mark follows the office fields; ficherosLogicos changes this record's
	 * 20240405 to make a second file incompatible.
	 */
	static final String CAB_PRES = Muestras.registro("21" + "19143" + "001" + c("ES12000B12345678", 35)
			+ c("PRESENTADOR SA", 70) + "20240405" + c("DEV2024040500001", 35) + "2100" + "0001");

	/** Fecha de devolución, identificación del fichero original y, en el libre, la del pago original. */
	static final String CAB_ACR = Muestras.registro("22" + "19143" + "002" + c("ES98ZZZB12345678", 35) + "20240408"
			+ c("ACREEDOR SL", 70) + c("CALLE MAYOR 1", 50) + c("28001 MADRID", 50) + c("MADRID", 40) + "ES"
			+ c("ES7621000001234567890123", 34) + c("PRE2024030100001", 35) + c("PMT-1", 35));

	/** Motivo de la devolución y fecha de cobro original al final. */
	static final String INDIV_1 = Muestras.registro("23" + "19143" + "003" + c("REF-ADEUDO-1", 35)
			+ c("MANDATO-1", 35) + "RCUR" + "SUPP" + n(12345, 11) + "20230115" + "CAIXESBBXXX"
			+ c("DEUDOR UNO", 70) + c("CALLE MENOR 2", 50) + c("08001 BARCELONA", 50) + c("BARCELONA", 40) + "ES"
			+ "2" + c("J12345678Z", 36) + c("EMISOR", 35) + "A" + c("ES9121000418450200051332", 34) + "    "
			+ c("FACTURA 1", 140) + "MS02" + "20240310");

	/** Registro opcional: identificación del estado y de la instrucción original (solo con param.libre=S). */
	static final String SEG_1 = Muestras.registro("23" + "19143" + "004" + c("STS-1", 35) + c("INSTR-1", 35));

	/**
	 * The second debit carries no address, so it comes back unchanged from the XML. Identification
	 * type 1 with IB87654321 gives OrgId B87654321, and the blank BIC gives NOTPROVIDED.
	 */
	static final String INDIV_2 = Muestras.registro("23" + "19143" + "003" + c("REF-ADEUDO-2", 35)
			+ c("MANDATO-2", 35) + "FRST" + "    " + n(500, 11) + "20230220" + c("", 11)
			+ c("DEUDOR DOS", 70) + c("", 142) + "1" + c("IB87654321", 36) + c("", 35) + "A"
			+ c("ES1000491500051234567892", 34) + "    " + c("FACTURA 2", 140) + "AM04" + "20240310");

	/**
	 * Record counts include the total record itself: 22, 23, 004, 23 and this 24 make 5, the 25
	 * makes 6, and the 99 counts all 8 records. The amount 12845 is 12345 + 500.
	 */
	static final String TOT_ACR_FECH = Muestras.registro("24" + c("ES98ZZZB12345678", 35) + "20240408"
			+ n(12845, 17) + n(2, 8) + n(5, 10));

	static final String TOT_ACR = Muestras.registro("25" + c("ES98ZZZB12345678", 35) + n(12845, 17) + n(2, 8)
			+ n(6, 10));

	static final String TOT_GEN = Muestras.registro("99" + n(12845, 17) + n(2, 8) + n(8, 10));

	/**
	 * A single logical file; the test with escribirLibre 'N' rejects it because it contains SEG_1.
	 */
	static final String PLANO = CAB_PRES + CAB_ACR + INDIV_1 + SEG_1 + INDIV_2 + TOT_ACR_FECH + TOT_ACR + TOT_GEN;

	private static Muestras.Salida aXml(String plano) throws Exception {
		// 'S' lets the 004 record SEG_1 in PLANO be read; the tests that need it rejected call the
		// two-argument form.
		return aXml(plano, 'S');
	}

	private static Muestras.Salida aXml(String plano, char escribirLibre) throws Exception {
		// The parameters come from the flat text and are changed before the parser is built, so
		// the flag must be set at this point.
		Parametros parametros = Muestras.parametros(plano);
		parametros.setEscribirLibre(escribirLibre);
		return Muestras.planoToXml(new SepaParser19x4DevolucionesPlanoToXml(parametros,
				TipoFichero.FICH1914_DEVOLUCIONES), plano);
	}

	private static Muestras.Salida aPlano(String xml) throws Exception {
		return Muestras.xmlToPlano(new SepaParser19x4DevolucionesXmlToPlano(Muestras.parametrosXml(),
				TipoFichero.FICH1914_DEVOLUCIONES), xml);
	}

	@Test
	public void planoAXml() throws Exception {
		// The output text is the assertion message, so an unexpected code shows what was written.
		Muestras.Salida salida = aXml(PLANO);
		assertEquals(salida.texto, Codes.OK_PLANO_XML, salida.codigo);
		Muestras.validar(salida.texto, "resources/pain.002.001.03.xsd");

		Document d = documento(salida.texto);
		String r = "/Document/CstmrPmtStsRpt/";
		assertEquals("2024-04-05", valor(d, r + "GrpHdr/CreDtTm").substring(0, 10));
		assertEquals("1", valor(d, "count(" + r + "OrgnlPmtInfAndSts)"));
		assertEquals("2", valor(d, "count(" + r + "OrgnlPmtInfAndSts/TxInfAndSts)"));
		// MsgId is DA plus DEV2024040500001 from the 21 record. PMT-1 reaches OrgnlPmtInfId only
		// because the free field is read with 'S'.
		comprobar(d, r, "GrpHdr/MsgId", "DADEV2024040500001",
				// Sin fecha en la identificación del fichero original: fecha de cobro original + identificación
				"OrgnlGrpInfAndSts/OrgnlMsgId", "2024-03-10PRE2024030100001",
				"OrgnlGrpInfAndSts/OrgnlMsgNmId", "pain.008.001.02", "OrgnlGrpInfAndSts/OrgnlNbOfTxs", "2",
				"OrgnlGrpInfAndSts/OrgnlCtrlSum", "128.45", "OrgnlPmtInfAndSts/OrgnlPmtInfId", "PMT-1",
				"OrgnlPmtInfAndSts/OrgnlNbOfTxs", "2", "OrgnlPmtInfAndSts/OrgnlCtrlSum", "128.45");

		String t = r + "OrgnlPmtInfAndSts/TxInfAndSts[1]/";
		comprobar(d, t, "StsId", "STS-1", "OrgnlInstrId", "INSTR-1", "OrgnlEndToEndId", "REF-ADEUDO-1",
				"StsRsnInf/Rsn/Cd", "MS02");
		comprobar(d, t + "OrgnlTxRef/", "Amt/InstdAmt", "123.45", "Amt/InstdAmt/@Ccy", "EUR",
				"IntrBkSttlmDt", "2024-04-08", "ReqdColltnDt", "2024-03-10",
				"CdtrSchmeId/Id/PrvtId/Othr/Id", "ES98ZZZB12345678", "PmtTpInf/LclInstrm/Cd", "CORE",
				"PmtTpInf/SeqTp", "RCUR", "PmtTpInf/CtgyPurp/Cd", "SUPP", "MndtRltdInf/MndtId", "MANDATO-1",
				"MndtRltdInf/DtOfSgntr", "2023-01-15", "RmtInf/Ustrd", "FACTURA 1", "Dbtr/Nm", "DEUDOR UNO",
				// Dirección libre en dos líneas: vía (50) y 20 de población; resto de población y provincia (40)
				"Dbtr/PstlAdr/AdrLine[1]", c("CALLE MENOR 2", 50) + c("08001 BARCELONA", 20),
				"Dbtr/PstlAdr/AdrLine[2]", c("", 30) + c("BARCELONA", 40), "Dbtr/PstlAdr/Ctry", "ES",
				"Dbtr/Id/PrvtId/Othr/Id", "12345678Z", "Dbtr/Id/PrvtId/Othr/Issr", "EMISOR",
				"DbtrAcct/Id/IBAN", "ES9121000418450200051332", "DbtrAgt/FinInstnId/BIC", "CAIXESBBXXX",
				"Cdtr/Nm", "ACREEDOR SL", "Cdtr/PstlAdr/AdrLine[1]", c("CALLE MAYOR 1", 50) + c("28001 MADRID", 20),
				"Cdtr/PstlAdr/Ctry", "ES", "CdtrAcct/Id/IBAN", "ES7621000001234567890123");

		t = r + "OrgnlPmtInfAndSts/TxInfAndSts[2]/";
		// StsId is expected empty because only the first debit has a 004 record; the blank
		// 11-position BIC becomes Othr Id NOTPROVIDED.
		comprobar(d, t, "StsId", "", "OrgnlEndToEndId", "REF-ADEUDO-2", "StsRsnInf/Rsn/Cd", "AM04",
				"OrgnlTxRef/Amt/InstdAmt", "5.00", "OrgnlTxRef/PmtTpInf/SeqTp", "FRST",
				"OrgnlTxRef/Dbtr/Id/OrgId/Othr/Id", "B87654321",
				"OrgnlTxRef/DbtrAgt/FinInstnId/Othr/Id", "NOTPROVIDED");
	}

	/** Dos acreedores; el bloque del segundo trae sus totales. */
	static final String XML = """
			<?xml version="1.0" encoding="UTF-8"?>
			<Document xmlns="urn:iso:std:iso:20022:tech:xsd:pain.002.001.03"><CstmrPmtStsRpt>
			<GrpHdr><MsgId>DEV2024040500001</MsgId><CreDtTm>2024-04-05T10:00:00</CreDtTm>
			 <InitgPty><Nm>PRESENTADOR SA</Nm><Id><OrgId><Othr><Id>ES12000B12345678</Id></Othr></OrgId></Id></InitgPty></GrpHdr>
			<OrgnlGrpInfAndSts><OrgnlMsgId>PRE2024030100001</OrgnlMsgId><OrgnlMsgNmId>pain.008.001.02</OrgnlMsgNmId></OrgnlGrpInfAndSts>
			<OrgnlPmtInfAndSts><OrgnlPmtInfId>PMT-1</OrgnlPmtInfId>
			 <TxInfAndSts><OrgnlEndToEndId>REF-ADEUDO-1</OrgnlEndToEndId><TxSts>RJCT</TxSts><StsRsnInf><Rsn><Cd>MS02</Cd></Rsn></StsRsnInf>
			  <OrgnlTxRef><Amt><InstdAmt Ccy="EUR">123.45</InstdAmt></Amt><IntrBkSttlmDt>2024-04-08</IntrBkSttlmDt><ReqdColltnDt>2024-03-10</ReqdColltnDt>
			   <CdtrSchmeId><Id><PrvtId><Othr><Id>ES98ZZZB12345678</Id></Othr></PrvtId></Id></CdtrSchmeId>
			   <PmtTpInf><SvcLvl><Cd>SEPA</Cd></SvcLvl><LclInstrm><Cd>CORE</Cd></LclInstrm><SeqTp>RCUR</SeqTp><CtgyPurp><Cd>SUPP</Cd></CtgyPurp></PmtTpInf>
			   <MndtRltdInf><MndtId>MANDATO-1</MndtId><DtOfSgntr>2023-01-15</DtOfSgntr></MndtRltdInf><RmtInf><Ustrd>FACTURA 1</Ustrd></RmtInf>
			   <Dbtr><Nm>DEUDOR UNO</Nm><PstlAdr><Ctry>ES</Ctry><AdrLine>CALLE MENOR 2</AdrLine></PstlAdr>
			    <Id><PrvtId><Othr><Id>12345678Z</Id><Issr>EMISOR</Issr></Othr></PrvtId></Id></Dbtr>
			   <DbtrAcct><Id><IBAN>ES9121000418450200051332</IBAN></Id></DbtrAcct><DbtrAgt><FinInstnId><BIC>CAIXESBBXXX</BIC></FinInstnId></DbtrAgt>
			   <Cdtr><Nm>ACREEDOR SL</Nm><PstlAdr><Ctry>ES</Ctry><AdrLine>CALLE MAYOR 1</AdrLine></PstlAdr></Cdtr>
			   <CdtrAcct><Id><IBAN>ES7621000001234567890123</IBAN></Id></CdtrAcct></OrgnlTxRef></TxInfAndSts>
			 <TxInfAndSts><OrgnlEndToEndId>REF-ADEUDO-2</OrgnlEndToEndId><TxSts>RJCT</TxSts><StsRsnInf><Rsn><Cd>AM04</Cd></Rsn></StsRsnInf>
			  <OrgnlTxRef><Amt><InstdAmt Ccy="EUR">5.00</InstdAmt></Amt><IntrBkSttlmDt>2024-04-08</IntrBkSttlmDt><ReqdColltnDt>2024-03-10</ReqdColltnDt>
			   <CdtrSchmeId><Id><PrvtId><Othr><Id>ES98ZZZB12345678</Id></Othr></PrvtId></Id></CdtrSchmeId>
			   <PmtTpInf><SvcLvl><Cd>SEPA</Cd></SvcLvl><LclInstrm><Cd>CORE</Cd></LclInstrm><SeqTp>FRST</SeqTp></PmtTpInf>
			   <MndtRltdInf><MndtId>MANDATO-2</MndtId><DtOfSgntr>2023-02-20</DtOfSgntr></MndtRltdInf><RmtInf><Ustrd>FACTURA 2</Ustrd></RmtInf>
			   <Dbtr><Nm>DEUDOR DOS</Nm><Id><OrgId><Othr><Id>B87654321</Id></Othr></OrgId></Id></Dbtr>
			   <DbtrAcct><Id><IBAN>ES1000491500051234567892</IBAN></Id></DbtrAcct>
			   <Cdtr><Nm>ACREEDOR SL</Nm><PstlAdr><Ctry>ES</Ctry><AdrLine>CALLE MAYOR 1</AdrLine></PstlAdr></Cdtr>
			   <CdtrAcct><Id><IBAN>ES7621000001234567890123</IBAN></Id></CdtrAcct></OrgnlTxRef></TxInfAndSts>
			</OrgnlPmtInfAndSts>
			<OrgnlPmtInfAndSts><OrgnlPmtInfId>PMT-2</OrgnlPmtInfId><OrgnlNbOfTxs>1</OrgnlNbOfTxs><OrgnlCtrlSum>7.50</OrgnlCtrlSum>
			 <TxInfAndSts><OrgnlEndToEndId>REF-ADEUDO-3</OrgnlEndToEndId><TxSts>RJCT</TxSts><StsRsnInf><Rsn><Cd>MD06</Cd></Rsn></StsRsnInf>
			  <OrgnlTxRef><Amt><InstdAmt Ccy="EUR">7.50</InstdAmt></Amt><IntrBkSttlmDt>2024-04-09</IntrBkSttlmDt><ReqdColltnDt>2024-03-11</ReqdColltnDt>
			   <CdtrSchmeId><Id><PrvtId><Othr><Id>ES11ZZZA87654321</Id></Othr></PrvtId></Id></CdtrSchmeId>
			   <PmtTpInf><SvcLvl><Cd>SEPA</Cd></SvcLvl><LclInstrm><Cd>CORE</Cd></LclInstrm><SeqTp>OOFF</SeqTp></PmtTpInf>
			   <MndtRltdInf><MndtId>MANDATO-3</MndtId><DtOfSgntr>2023-03-30</DtOfSgntr></MndtRltdInf>
			   <Dbtr><Nm>DEUDOR TRES</Nm></Dbtr><DbtrAcct><Id><IBAN>ES6621000418401234567891</IBAN></Id></DbtrAcct>
			   <Cdtr><Nm>OTRO ACREEDOR SA</Nm></Cdtr><CdtrAcct><Id><IBAN>ES2100491500051234567890</IBAN></Id></CdtrAcct></OrgnlTxRef></TxInfAndSts>
			</OrgnlPmtInfAndSts>
			</CstmrPmtStsRpt></Document>
			""";

	@Test
	public void xmlAPlano() throws Exception {
		// Validating the sample first separates a broken XML from a converter failure.
		Muestras.validar(XML, "resources/pain.002.001.03.xsd");
		Muestras.Salida salida = aPlano(XML);
		assertEquals(salida.texto, Codes.OK_XML_PLANO, salida.codigo);

		String[] r = Muestras.registros(salida.texto);
		// All records are 600 positions, so the text splits into exactly 11 whole records.
		assertEquals(salida.texto.length(), r.length * 600);
		assertEquals(11, r.length);
		// Primer acreedor: los registros de la muestra plana, con la dirección de una sola línea
		assertEquals(CAB_PRES, r[0]);
		// Positions 0 to 123 (2 + 5 + 3 + 35 + 8 + 70) are kept. The 140-position address (50 + 50
		// + 40) comes back as one line from the single AdrLine, and 263 to 334 keep country, IBAN
		// and original-file id. The 35 positions from 334 that held PMT-1 in the sample are not
		// expected.
		assertEquals(Muestras.registro(CAB_ACR.substring(0, 123) + c("CALLE MAYOR 1", 140) + CAB_ACR.substring(263, 334)),
				r[1]);
		// 188 is 2 + 5 + 3 + 35 + 35 + 4 + 4 + 11 + 8 + 11 + 70, and 328 is 188 + 140, so only the
		// address area differs from the sample.
		assertEquals(INDIV_1.substring(0, 188) + c("CALLE MENOR 2", 140) + INDIV_1.substring(328), r[2]);
		// INDIV_2 has no address in the sample or in the XML, so it is expected exactly as
		// written.
		assertEquals(INDIV_2, r[3]);
		// Sus totales, sumados de los adeudos
		assertEquals("24" + c("ES98ZZZB12345678", 35) + "20240408" + n(12845, 17) + n(2, 8) + n(4, 10),
				r[4].substring(0, 80));
		// The counts here are 4 for the 24 (22 + two 23 + 24) and 5 for the 25, one fewer than the
		// sample because no 004 record is written.
		assertEquals("25" + c("ES98ZZZB12345678", 35) + n(12845, 17) + n(2, 8) + n(5, 10), r[5].substring(0, 72));
		// Segundo acreedor: los totales de su bloque vienen del XML
		assertEquals("2219143002" + c("ES11ZZZA87654321", 35) + "20240409" + c("OTRO ACREEDOR SA", 70),
				r[6].substring(0, 123));
		// The second creditor's debit has no category purpose, so those four positions are blank;
		// amount 7.50 is written as 750 in 11 digits.
		assertEquals("2319143003" + c("REF-ADEUDO-3", 35) + c("MANDATO-3", 35) + "OOFF" + "    " + n(750, 11),
				r[7].substring(0, 99));
		// The reason starts at position 581, after 441 + 140 positions, followed by the collection
		// date 20240311 from ReqdColltnDt.
		assertEquals("MD06" + "20240311", r[7].substring(581, 593));
		// 22 + 23 + 24 gives 3, and the 750 and 1 agree with the block's OrgnlCtrlSum 7.50 and
		// OrgnlNbOfTxs 1 in the XML.
		assertEquals("24" + c("ES11ZZZA87654321", 35) + "20240409" + n(750, 17) + n(1, 8) + n(3, 10),
				r[8].substring(0, 80));
		// With the 25 the count is 4; the 99 then adds both creditors: 12845 + 750 = 13595, 2 + 1
		// = 3 debits, and 11 records in all.
		assertEquals("25" + c("ES11ZZZA87654321", 35) + n(750, 17) + n(1, 8) + n(4, 10), r[9].substring(0, 72));
		// Total general: suma de los acreedores
		assertEquals("99" + n(13595, 17) + n(3, 8) + n(11, 10), r[10].substring(0, 37));
	}

	/**
	 * Each removal leaves the flat file without a closing total, which must stop the conversion at
	 * the unmarshal step.
	 */
	@Test
	public void totalesQueFaltan() throws Exception {
		// Sin registro de total general
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(PLANO.replace(TOT_GEN, "")).codigo);
		// Sin registro de total de acreedor por fecha
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(PLANO.replace(TOT_ACR_FECH, "")).codigo);
	}

	/**
	 * The CORX replace hits both transactions of XML, while the MS02 replace only reaches the
	 * first; the version case changes just INDIV_2's five characters.
	 */
	@Test
	public void codigosErroneos() throws Exception {
		// Código de registro desconocido
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(PLANO.replace(TOT_ACR, "26" + TOT_ACR.substring(2))).codigo);
		// Registro opcional 004 sin información en el campo libre (param.libre=N)
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(PLANO, 'N').codigo);
		// Versión del cuaderno distinta de la de la cabecera
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(PLANO.replace(INDIV_2, INDIV_2.replace("19143", "19445"))).codigo);
		// Motivo de devolución que no tiene cuatro caracteres
		assertEquals(Codes.ERROR_XML_PLANO, aPlano(XML.replace("<Cd>MS02</Cd>", "<Cd>MS2</Cd>")).codigo);
		// Instrumento local desconocido
		assertEquals(Codes.ERROR_MARSHALL_PLANO,
				aPlano(XML.replace("<LclInstrm><Cd>CORE</Cd>", "<LclInstrm><Cd>CORX</Cd>")).codigo);
	}

	@Test
	public void ficherosLogicos() throws Exception {
		// Dos ficheros lógicos con la misma cabecera de presentador: un solo XML, totales generales sumados
		String otro = CAB_PRES + CAB_ACR + INDIV_2 + TOT_ACR_FECH.replace(n(12845, 17) + n(2, 8), n(500, 17) + n(1, 8))
				+ TOT_ACR + TOT_GEN.replace(n(12845, 17) + n(2, 8), n(500, 17) + n(1, 8));
		// The second file holds only INDIV_2, so its 24 and 99 amounts are rewritten to 500 with 1
		// debit.
		Muestras.Salida salida = aXml(PLANO + otro);
		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		Muestras.validar(salida.texto, "resources/pain.002.001.03.xsd");
		Document d = documento(salida.texto);
		String r = "/Document/CstmrPmtStsRpt/";
		assertEquals("2", valor(d, "count(" + r + "OrgnlPmtInfAndSts)"));
		assertEquals("3", valor(d, "count(" + r + "OrgnlPmtInfAndSts/TxInfAndSts)"));
		// 128.45 + 5.00 = 133.45 and 2 + 1 = 3 debits. In the next check, replace changes every
		// 20240405 in the second file, including the one inside DEV2024040500001.
		comprobar(d, r, "OrgnlGrpInfAndSts/OrgnlNbOfTxs", "3", "OrgnlGrpInfAndSts/OrgnlCtrlSum", "133.45",
				"OrgnlPmtInfAndSts[2]/OrgnlNbOfTxs", "1", "OrgnlPmtInfAndSts[2]/OrgnlCtrlSum", "5.00");

		// Otra fecha de creación del fichero: no se pueden juntar
		assertEquals(Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES,
				aXml(PLANO + otro.replace("20240405", "20240406")).codigo);
	}
}
