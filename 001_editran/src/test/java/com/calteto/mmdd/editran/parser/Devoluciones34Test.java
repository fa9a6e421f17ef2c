/*
 * Tests the pain.002.001.03 payment-status converters in both directions. The plano side builds
 * 21, 22, 23 003, 23 004, 24 and 99 records, converts them and checks the XML by path. Here
 * addresses travel as unstructured lines inside the 22 and 23 003 rather than as separate address
 * records. The XML side converts one schema-valid sample, a variant with two debtor blocks and one
 * with an unsupported TxSts, and checks the output records by fixed offsets and totals.
 */
package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.c;
import static com.calteto.mmdd.editran.parser.Muestras.campo;
import static com.calteto.mmdd.editran.parser.Muestras.cuenta;
import static com.calteto.mmdd.editran.parser.Muestras.documento;
import static com.calteto.mmdd.editran.parser.Muestras.valor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Estado de pagos / devoluciones de la norma 34 (2134...) y pain.002.001.03, en los dos sentidos.
 */
public class Devoluciones34Test {

	/** Cabecera de presentador, cabecera de ordenante, dos operaciones (la primera con registro 004), totales. */
	private static String plano() {
		// Presenter header: originator BIC at 10-45 and name at 45-115, then date, message id,
		// debtor agent BIC at 158-169 and time at 169-175. Group status PART is at 175-179 with
		// reason AC01 at 179-183, followed by the original message id at 183-218. Unlike the R23
		// header it carries no layout marker.
		String cabPres = Muestras.registro("2134145001" + c("BSCHESMMXXX", 35) + c("BANCO ORIGINADOR", 70) + "20240510"
				+ c("DEVOL-0001", 35) + c("CAIXESBBXXX", 11) + "103045" + "PART" + "AC01" + c("MSGORIG-0001", 35));
		// Ordering-party header: address lines of 50, 50 and 40 characters at 123-263 and the
		// country at 263-265, then IBAN and payment-information id. An 81-wide gap (334-415, block
		// originator BIC and name) follows, then block status PART at 415-419 and a blank block
		// reason at 419-423.
		String cabOrd = Muestras.registro("2234145002" + c("B12345678", 35) + "20240509" + c("EMPRESA ORDENANTE SL", 70)
				+ c("CALLE MAYOR 1", 50) + c("28001 MADRID", 50) + c("MADRID", 40) + "ES"
				+ c("ES9121000418450200051332", 34) + c("PMTINF-0001", 35) + c("", 81) + "PART" + "    ");
		// First operation: blank purpose at 80-84, category at 84-88, 123.45 in cents and agent
		// BIC, then beneficiary name, address lines at 188-328 and country at 328-330. These are
		// followed by identity type 2 at 330, account type A with IBAN, RJCT, reason AC04 at
		// 581-585 and the date at 585-593.
		String indiv1 = Muestras.registro("2334145003" + c("STS-0001", 35) + c("INSTR-0001", 35) + "    " + "SUPP"
				+ "00000012345" + c("", 8) + "BBVAESMMXXX" + c("BENEFICIARIO UNO", 70) + c("AVDA SOL 2", 50)
				+ c("08001 BARCELONA", 50) + c("BARCELONA", 40) + "ES" + "2" + c("J12345678Z", 36) + c("E2E-0001", 35)
				+ "A" + c("ES7620770024003102575766", 34) + "RJCT" + c("FACTURA 1", 140) + "AC04" + "20240502");
		// The 23 004 belongs to the 23 003 just before it and gives that operation its Orgtr and
		// AddtlInf.
		String indiv1Seg = Muestras.registro("2334145004" + "BBVAESMMXXX" + c("BANCO BENEF", 70) + "CUENTA CANCELADA");
		// Second operation: no purpose, category, BIC or address (179 blanks cover
		// name-to-identity), amount 6.55 and no reason.
		String indiv2 = Muestras.registro("2334145003" + c("STS-0002", 35) + c("INSTR-0002", 35) + c("", 8)
				+ "00000000655" + c("", 19) + c("BENEFICIARIO DOS", 70) + c("", 179) + c("E2E-0002", 35)
				+ "A" + c("ES1000492352082414205416", 34) + "ACCP" + c("FACTURA 2", 140) + "    " + "20240503");
		// The 24 uses narrower widths than R23. The amount is 13000 cents in 17 digits and the
		// count 2 operations in 8 digits. The 5 records are 22, 23 003, 23 004, 23 003 and 24.
		String totOrd = Muestras.registro("24" + c("B12345678", 35) + "20240509" + "00000000000013000" + "00000002"
				+ "0000000005");
		// The 99 counts all 7 input records.
		String totGen = Muestras.registro("99" + "00000000000013000" + "00000002" + "0000000007");
		return cabPres + cabOrd + indiv1 + indiv1Seg + indiv2 + totOrd + totGen;
	}

	@Test
	public void planoToXml() throws Exception {
		String plano = plano();
		Parametros parametros = Muestras.parametros(plano);

		Muestras.Salida salida = Muestras.planoToXml(
				new SepaParser34DevolucionesPlanoToXml(parametros, TipoFichero.FICH34_DEVOLUCIONES), plano);

		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		// This output is checked against the .03 schema, where the element names differ from R23,
		// such as BIC instead of BICFI and BICOrBEI instead of AnyBIC.
		Muestras.validar(salida.texto, "resources/pain.002.001.03.xsd");
		Document xml = documento(salida.texto);
		String raiz = "/Document/CstmrPmtStsRpt/";
		assertEquals("DEVOL-0001", valor(xml, raiz + "GrpHdr/MsgId"));
		assertEquals("2024-05-10T10:30:45", valor(xml, raiz + "GrpHdr/CreDtTm"));
		assertEquals("CAIXESBBXXX", valor(xml, raiz + "GrpHdr/DbtrAgt/FinInstnId/BIC"));

		String grupo = raiz + "OrgnlGrpInfAndSts/";
		assertEquals("MSGORIG-0001", valor(xml, grupo + "OrgnlMsgId"));
		// The plano has no original message name, so the converter supplies this value.
		assertEquals("pain.001.001.03", valor(xml, grupo + "OrgnlMsgNmId"));
		assertEquals("2", valor(xml, grupo + "OrgnlNbOfTxs"));
		assertEquals("130.00", valor(xml, grupo + "OrgnlCtrlSum"));
		assertEquals("PART", valor(xml, grupo + "GrpSts"));
		assertEquals("BANCO ORIGINADOR", valor(xml, grupo + "StsRsnInf/Orgtr/Nm"));
		// El nombre del originador no quita su BIC (cabecera 21 y registro 004)
		assertEquals("BSCHESMMXXX", valor(xml, grupo + "StsRsnInf/Orgtr/Id/OrgId/BICOrBEI"));
		// AC01 comes from presenter positions 179-183. The same StsRsnInf also holds the
		// originator name and BIC.
		assertEquals("AC01", valor(xml, grupo + "StsRsnInf/Rsn/Cd"));

		String bloque = raiz + "OrgnlPmtInfAndSts/";
		assertEquals(1, cuenta(xml, raiz + "OrgnlPmtInfAndSts"));
		assertEquals("PMTINF-0001", valor(xml, bloque + "OrgnlPmtInfId"));
		assertEquals("2", valor(xml, bloque + "OrgnlNbOfTxs"));
		assertEquals("130.00", valor(xml, bloque + "OrgnlCtrlSum"));
		// The block status at 415-419 of the 22 becomes PmtInfSts here. In the R23 test the header
		// carries no status, so this element is absent there.
		assertEquals("PART", valor(xml, bloque + "PmtInfSts"));
		assertEquals(2, cuenta(xml, bloque + "TxInfAndSts"));

		String op1 = bloque + "TxInfAndSts[1]/";
		assertEquals("STS-0001", valor(xml, op1 + "StsId"));
		assertEquals("INSTR-0001", valor(xml, op1 + "OrgnlInstrId"));
		assertEquals("E2E-0001", valor(xml, op1 + "OrgnlEndToEndId"));
		assertEquals("RJCT", valor(xml, op1 + "TxSts"));
		assertEquals("BANCO BENEF", valor(xml, op1 + "StsRsnInf/Orgtr/Nm"));
		assertEquals("BBVAESMMXXX", valor(xml, op1 + "StsRsnInf/Orgtr/Id/OrgId/BICOrBEI"));
		assertEquals("AC04", valor(xml, op1 + "StsRsnInf/Rsn/Cd"));
		assertEquals("CUENTA CANCELADA", valor(xml, op1 + "StsRsnInf/AddtlInf"));
		String ref1 = op1 + "OrgnlTxRef/";
		assertEquals("123.45", valor(xml, ref1 + "Amt/InstdAmt"));
		assertEquals("EUR", valor(xml, ref1 + "Amt/InstdAmt/@Ccy"));
		// In this schema ReqdExctnDt is a plain date, not wrapped in Dt.
		assertEquals("2024-05-02", valor(xml, ref1 + "ReqdExctnDt"));
		assertEquals("SEPA", valor(xml, ref1 + "PmtTpInf/SvcLvl/Cd"));
		assertEquals("SUPP", valor(xml, ref1 + "PmtTpInf/CtgyPurp/Cd"));
		assertEquals("FACTURA 1", valor(xml, ref1 + "RmtInf/Ustrd"));
		assertEquals("EMPRESA ORDENANTE SL", valor(xml, ref1 + "Dbtr/Nm"));
		assertEquals("ES", valor(xml, ref1 + "Dbtr/PstlAdr/Ctry"));
		// The checks use startsWith and trim so that padding from the fixed-width fields does not
		// matter.
		assertTrue(valor(xml, ref1 + "Dbtr/PstlAdr/AdrLine[1]").startsWith("CALLE MAYOR 1"));
		// AdrLine[2] is the 40-wide town field, not the second 50-wide line "28001 MADRID".
		assertEquals("MADRID", valor(xml, ref1 + "Dbtr/PstlAdr/AdrLine[2]").trim());
		assertEquals("ES9121000418450200051332", valor(xml, ref1 + "DbtrAcct/Id/IBAN"));
		assertEquals("BBVAESMMXXX", valor(xml, ref1 + "CdtrAgt/FinInstnId/BIC"));
		assertEquals("BENEFICIARIO UNO", valor(xml, ref1 + "Cdtr/Nm"));
		assertTrue(valor(xml, ref1 + "Cdtr/PstlAdr/AdrLine[1]").startsWith("AVDA SOL 2"));
		// The leading J of the id field is dropped, and identity type 2 places the id under
		// PrvtId.
		assertEquals("12345678Z", valor(xml, ref1 + "Cdtr/Id/PrvtId/Othr/Id"));
		assertEquals("ES7620770024003102575766", valor(xml, ref1 + "CdtrAcct/Id/IBAN"));

		String op2 = bloque + "TxInfAndSts[2]/";
		assertEquals("STS-0002", valor(xml, op2 + "StsId"));
		assertEquals("INSTR-0002", valor(xml, op2 + "OrgnlInstrId"));
		assertEquals("E2E-0002", valor(xml, op2 + "OrgnlEndToEndId"));
		assertEquals("ACCP", valor(xml, op2 + "TxSts"));
		// El registro 004 de la primera operacion no pasa a la segunda
		assertEquals(0, cuenta(xml, op2 + "StsRsnInf"));
		String ref2 = op2 + "OrgnlTxRef/";
		assertEquals("6.55", valor(xml, ref2 + "Amt/InstdAmt"));
		assertEquals("2024-05-03", valor(xml, ref2 + "ReqdExctnDt"));
		assertEquals("FACTURA 2", valor(xml, ref2 + "RmtInf/Ustrd"));
		assertEquals("EMPRESA ORDENANTE SL", valor(xml, ref2 + "Dbtr/Nm"));
		// A blank BIC at 107-118 becomes Othr/Id NOTPROVIDED.
		assertEquals("NOTPROVIDED", valor(xml, ref2 + "CdtrAgt/FinInstnId/Othr/Id"));
		assertEquals("BENEFICIARIO DOS", valor(xml, ref2 + "Cdtr/Nm"));
		assertEquals("ES1000492352082414205416", valor(xml, ref2 + "CdtrAcct/Id/IBAN"));
	}

	/** Importe no numerico en el 23 003: error, no una operacion sin importe. */
	@Test
	public void planoToXmlRechazaImporteNoNumerico() throws Exception {
		// Only the first 23 003 contains this amount, and one letter in it must fail the whole
		// conversion.
		String plano = plano().replace("00000012345", "0000012A345");
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, Muestras.planoToXml(new SepaParser34DevolucionesPlanoToXml(
				Muestras.parametros(plano), TipoFichero.FICH34_DEVOLUCIONES), plano).codigo);
	}

	/**
	 * Status is given at all three levels (GrpSts, PmtInfSts and TxSts), which this layout
	 * accepts. The block StsRsnInf carries reason AM05, and the group StsRsnInf has no Rsn.
	 */
	private static final String XML = """
			<?xml version="1.0" encoding="UTF-8"?>
			<Document xmlns="urn:iso:std:iso:20022:tech:xsd:pain.002.001.03"><CstmrPmtStsRpt>
			<GrpHdr><MsgId>ESTADO-0002</MsgId><CreDtTm>2024-06-03T09:15:20</CreDtTm>
			 <DbtrAgt><FinInstnId><BIC>CAIXESBBXXX</BIC></FinInstnId></DbtrAgt></GrpHdr>
			<OrgnlGrpInfAndSts><OrgnlMsgId>MSGORIG-0002</OrgnlMsgId><OrgnlMsgNmId>pain.001.001.03</OrgnlMsgNmId>
			 <OrgnlNbOfTxs>2</OrgnlNbOfTxs><OrgnlCtrlSum>1250.75</OrgnlCtrlSum><GrpSts>PART</GrpSts>
			 <StsRsnInf><Orgtr><Nm>BANCO ORIGINADOR</Nm><Id><OrgId><BICOrBEI>BSCHESMMXXX</BICOrBEI></OrgId></Id></Orgtr></StsRsnInf>
			</OrgnlGrpInfAndSts>
			<OrgnlPmtInfAndSts><OrgnlPmtInfId>PMTINF-0002</OrgnlPmtInfId><PmtInfSts>PART</PmtInfSts>
			 <StsRsnInf><Orgtr><Nm>ENTIDAD ORDENANTE</Nm><Id><OrgId><BICOrBEI>BBVAESMMXXX</BICOrBEI></OrgId></Id></Orgtr>
			  <Rsn><Cd>AM05</Cd></Rsn></StsRsnInf>
			 <TxInfAndSts><StsId>STS-0101</StsId><OrgnlInstrId>INSTR-0101</OrgnlInstrId><OrgnlEndToEndId>E2E-0101</OrgnlEndToEndId>
			  <TxSts>RJCT</TxSts>
			  <StsRsnInf><Orgtr><Nm>BANCO BENEF</Nm><Id><OrgId><BICOrBEI>BBVAESMMXXX</BICOrBEI></OrgId></Id></Orgtr>
			   <Rsn><Cd>AC04</Cd></Rsn><AddtlInf>CUENTA CANCELADA</AddtlInf></StsRsnInf>
			  <OrgnlTxRef><Amt><InstdAmt Ccy="EUR">1000.50</InstdAmt></Amt><ReqdExctnDt>2024-05-30</ReqdExctnDt>
			   <PmtTpInf><SvcLvl><Cd>SEPA</Cd></SvcLvl><LclInstrm><Cd>INST</Cd></LclInstrm><CtgyPurp><Cd>SUPP</Cd></CtgyPurp></PmtTpInf>
			   <RmtInf><Ustrd>FACTURA 101</Ustrd></RmtInf>
			   <Dbtr><Nm>EMPRESA ORDENANTE SL</Nm><PstlAdr><Ctry>ES</Ctry><AdrLine>CALLE MAYOR 1 28001 MADRID</AdrLine></PstlAdr>
			    <Id><OrgId><Othr><Id>B12345678</Id></Othr></OrgId></Id></Dbtr>
			   <DbtrAcct><Id><IBAN>ES9121000418450200051332</IBAN></Id></DbtrAcct>
			   <CdtrAgt><FinInstnId><BIC>BBVAESMMXXX</BIC></FinInstnId></CdtrAgt>
			   <Cdtr><Nm>BENEFICIARIO UNO</Nm><PstlAdr><Ctry>ES</Ctry><AdrLine>AVDA SOL 2 08001 BARCELONA</AdrLine></PstlAdr>
			    <Id><PrvtId><Othr><Id>12345678Z</Id></Othr></PrvtId></Id></Cdtr>
			   <CdtrAcct><Id><IBAN>ES7620770024003102575766</IBAN></Id></CdtrAcct></OrgnlTxRef></TxInfAndSts>
			 <TxInfAndSts><StsId>STS-0102</StsId><OrgnlInstrId>INSTR-0102</OrgnlInstrId><OrgnlEndToEndId>E2E-0102</OrgnlEndToEndId>
			  <TxSts>ACCP</TxSts>
			  <OrgnlTxRef><Amt><InstdAmt Ccy="EUR">250.25</InstdAmt></Amt><ReqdExctnDt>2024-05-31</ReqdExctnDt>
			   <PmtTpInf><SvcLvl><Cd>SEPA</Cd></SvcLvl><LclInstrm><Cd>INST</Cd></LclInstrm></PmtTpInf>
			   <RmtInf><Ustrd>FACTURA 102</Ustrd></RmtInf>
			   <Dbtr><Nm>EMPRESA ORDENANTE SL</Nm><PstlAdr><Ctry>ES</Ctry><AdrLine>CALLE MAYOR 1 28001 MADRID</AdrLine></PstlAdr>
			    <Id><OrgId><Othr><Id>B12345678</Id></Othr></OrgId></Id></Dbtr>
			   <DbtrAcct><Id><IBAN>ES9121000418450200051332</IBAN></Id></DbtrAcct>
			   <Cdtr><Nm>BENEFICIARIO DOS</Nm><Id><OrgId><Othr><Id>A87654321</Id></Othr></OrgId></Id></Cdtr>
			   <CdtrAcct><Id><Othr><Id>CUENTA-LOCAL-9</Id></Othr></Id></CdtrAcct></OrgnlTxRef></TxInfAndSts>
			</OrgnlPmtInfAndSts>
			</CstmrPmtStsRpt></Document>
			""";

	@Test
	public void xmlToPlano() throws Exception {
		Muestras.validar(XML, "resources/pain.002.001.03.xsd");
		Parametros parametros = Muestras.parametrosXml();

		Muestras.Salida salida = Muestras.xmlToPlano(
				new SepaParser34DevolucionesXmlToPlano(parametros, TipoFichero.FICH34_DEVOLUCIONES), XML);
		// The second operation has no reason of its own but inherits AM05 from the block, so the
		// result is plain OK rather than the R23 warning.
		assertEquals(Codes.OK_XML_PLANO, salida.codigo);
		assertEquals("longitud del plano", 0, salida.texto.length() % 600);
		String[] registros = Muestras.registros(salida.texto);
		// Eight records are expected: 21, 22, 23 003, 23 004, 23 003, 24, 25 and 99. No address
		// records are written, because addresses stay inside the 22 and 23 003.
		assertEquals(8, registros.length);

		String cabPres = registros[0];
		// The generated prefix is 2134171, while the input plano in plano() used 2134145.
		assertEquals("2134171001", cabPres.substring(0, 10));
		// The group-level Orgtr fills originator BIC and name at 10-115.
		assertEquals("BSCHESMMXXX", campo(cabPres, 10, 45));
		assertEquals("BANCO ORIGINADOR", campo(cabPres, 45, 115));
		assertEquals("20240603", cabPres.substring(115, 123));
		assertEquals("ESTADO-0002", campo(cabPres, 123, 158));
		assertEquals("CAIXESBBXXX", cabPres.substring(158, 169));
		assertEquals("091520", cabPres.substring(169, 175));
		assertEquals("PART", cabPres.substring(175, 179));
		// The group StsRsnInf has no Rsn, so the reason slot at 179-183 is blank.
		assertEquals("", campo(cabPres, 179, 183));
		assertEquals("MSGORIG-0002", campo(cabPres, 183, 218));
		// The header ends with XML at 597-600.
		assertEquals("XML", cabPres.substring(597, 600));

		String cabOrd = registros[1];
		assertEquals("2234171002", cabOrd.substring(0, 10));
		assertEquals("B12345678", campo(cabOrd, 10, 45));
		assertEquals("EMPRESA ORDENANTE SL", campo(cabOrd, 53, 123));
		// The single AdrLine fills the first 50-wide address line of the 22.
		assertEquals("CALLE MAYOR 1 28001 MADRID", campo(cabOrd, 123, 173));
		assertEquals("ES", cabOrd.substring(263, 265));
		assertEquals("ES9121000418450200051332", campo(cabOrd, 265, 299));
		assertEquals("PMTINF-0002", campo(cabOrd, 299, 334));
		assertEquals("BBVAESMMXXX", cabOrd.substring(334, 345));
		assertEquals("ENTIDAD ORDENANTE", campo(cabOrd, 345, 415));
		assertEquals("PART", cabOrd.substring(415, 419));
		// The block status and reason fill 415-423 of the 22.
		assertEquals("AM05", cabOrd.substring(419, 423));

		String indiv1 = registros[2];
		assertEquals("2334171003", indiv1.substring(0, 10));
		assertEquals("STS-0101", campo(indiv1, 10, 45));
		assertEquals("INSTR-0101", campo(indiv1, 45, 80));
		assertEquals("SUPP", indiv1.substring(84, 88));
		// 1000.50 is written as 100050 cents in 11 digits.
		assertEquals("00000100050", indiv1.substring(88, 99));
		assertEquals("BBVAESMMXXX", indiv1.substring(107, 118));
		assertEquals("BENEFICIARIO UNO", campo(indiv1, 118, 188));
		assertEquals("AVDA SOL 2 08001 BARCELONA", campo(indiv1, 188, 238));
		// The Cdtr PstlAdr country goes to 328-330 of the 23 003.
		assertEquals("ES", indiv1.substring(328, 330));
		assertEquals("2", indiv1.substring(330, 331));
		assertEquals("J12345678Z", campo(indiv1, 331, 367));
		assertEquals("E2E-0101", campo(indiv1, 367, 402));
		assertEquals("A", indiv1.substring(402, 403));
		assertEquals("ES7620770024003102575766", campo(indiv1, 403, 437));
		assertEquals("RJCT", indiv1.substring(437, 441));
		assertEquals("FACTURA 101", campo(indiv1, 441, 581));
		assertEquals("AC04", indiv1.substring(581, 585));
		assertEquals("20240530", indiv1.substring(585, 593));

		String indiv1Seg = registros[3];
		assertEquals("2334171004", indiv1Seg.substring(0, 10));
		assertEquals("BBVAESMMXXX", indiv1Seg.substring(10, 21));
		assertEquals("BANCO BENEF", campo(indiv1Seg, 21, 91));
		assertEquals("CUENTA CANCELADA", campo(indiv1Seg, 91, 196));

		String indiv2 = registros[4];
		assertEquals("2334171003", indiv2.substring(0, 10));
		assertEquals("STS-0102", campo(indiv2, 10, 45));
		assertEquals("INSTR-0102", campo(indiv2, 45, 80));
		assertEquals("00000025025", indiv2.substring(88, 99));
		// No CdtrAgt gives a blank BIC at 107-118.
		assertEquals("", campo(indiv2, 107, 118));
		assertEquals("BENEFICIARIO DOS", campo(indiv2, 118, 188));
		assertEquals("1", indiv2.substring(330, 331));
		// An OrgId identity gives type 1 and an id prefixed with I.
		assertEquals("IA87654321", campo(indiv2, 331, 367));
		assertEquals("E2E-0102", campo(indiv2, 367, 402));
		// An Othr account id gives account type B.
		assertEquals("B", indiv2.substring(402, 403));
		assertEquals("CUENTA-LOCAL-9", campo(indiv2, 403, 437));
		assertEquals("ACCP", indiv2.substring(437, 441));
		assertEquals("FACTURA 102", campo(indiv2, 441, 581));
		// Sin motivo propio, la operacion toma el del bloque (<OrgnlPmtInfAndSts><StsRsnInf>)
		assertEquals("AM05", indiv2.substring(581, 585));
		assertEquals("20240531", indiv2.substring(585, 593));

		// Totales: importes en centimos, numero de operaciones y de registros
		String totOrdFech = registros[5];
		assertEquals("24", totOrdFech.substring(0, 2));
		// 1250.75 is 125075 cents in 17 digits, and the 24 counts 2 operations and 5 records from
		// the 22 through itself.
		assertEquals("00000000000125075", totOrdFech.substring(45, 62));
		assertEquals("00000002", totOrdFech.substring(62, 70));
		assertEquals("0000000005", totOrdFech.substring(70, 80));
		String totOrd = registros[6];
		assertEquals("25", totOrd.substring(0, 2));
		assertEquals("00000000000125075", totOrd.substring(37, 54));
		assertEquals("00000002", totOrd.substring(54, 62));
		// The 25 adds itself, which gives 6.
		assertEquals("0000000006", totOrd.substring(62, 72));
		String totGen = registros[7];
		assertEquals("99", totGen.substring(0, 2));
		assertEquals("00000000000125075", totGen.substring(2, 19));
		assertEquals("00000002", totGen.substring(19, 27));
		// The 99 counts all 8 output records.
		assertEquals("0000000008", totGen.substring(27, 37));
	}

	/** Dos bloques de ordenantes (Dbtr) distintos con dos beneficiarios cada uno: un 24 y un 25 por ordenante. */
	@Test
	public void xmlToPlanoDosOrdenantes() throws Exception {
		// Duplicates the block with a different debtor name and id and puts the copy before the
		// original.
		String bloque = XML.substring(XML.indexOf("<OrgnlPmtInfAndSts>"), XML.indexOf("</CstmrPmtStsRpt>"));
		String xml = XML.replace("<OrgnlPmtInfAndSts>",
				bloque.replace("EMPRESA ORDENANTE SL", "OTRA EMPRESA SL").replace("B12345678", "B87654321")
						+ "<OrgnlPmtInfAndSts>");
		Muestras.validar(xml, "resources/pain.002.001.03.xsd");

		String[] registros = Muestras.registros(Muestras.xmlToPlano(
				new SepaParser34DevolucionesXmlToPlano(Muestras.parametrosXml(), TipoFichero.FICH34_DEVOLUCIONES), xml).texto);
		// 1 + 2×6 + 1 = 14 records.
		assertEquals(14, registros.length);
		for (int i : new int[] { 5, 11 }) {
			// 24 y 25 con el id del ordenante (Dbtr), como su 22
			String id = String.format("%-35s", i == 5 ? "B87654321" : "B12345678");
			assertEquals("24" + id, registros[i].substring(0, 37));
			assertEquals("25" + id, registros[i + 1].substring(0, 37));
			assertEquals("00000000000125075" + "00000002" + "0000000005", registros[i].substring(45, 80));
			assertEquals("00000000000125075" + "00000002" + "0000000006", registros[i + 1].substring(37, 72));
		}
		// Both blocks are summed in one 99: 250150 cents, 4 operations and 14 records.
		assertEquals("99" + "00000000000250150" + "00000004" + "0000000014", registros[13].substring(0, 37));
	}

	@Test
	public void xmlToPlanoRechazaEstadoDeOperacionNoAdmitido() throws Exception {
		Parametros parametros = Muestras.parametrosXml();

		// <TxSts> solo admite RJCT o ACCP
		Muestras.Salida salida = Muestras.xmlToPlano(
				new SepaParser34DevolucionesXmlToPlano(parametros, TipoFichero.FICH34_DEVOLUCIONES),
				XML.replace("<TxSts>ACCP</TxSts>", "<TxSts>PDNG</TxSts>"));

		// An unsupported TxSts makes the conversion end with the marshal error code instead of
		// producing a plano.
		assertEquals(Codes.ERROR_MARSHALL_PLANO, salida.codigo);
	}
}
