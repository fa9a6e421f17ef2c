/*
 * Tests both directions of the norm 34 R23 payment status conversion, using pain.002.001.10 XML on
 * the other side. plano() assembles a fixed-width flat file that
 * SepaParser34_R23DevolucionesPlanoToXml turns into XML, which is then validated against the
 * schema and checked element by element through XPath. The XML constant goes the other way through
 * SepaParser34_R23DevolucionesXmlToPlano, and the resulting 600-character records are checked by
 * offset. The remaining tests derive variants of these two inputs with string replacements and
 * build a fresh parser for each conversion.
 */
package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.c;
import static com.calteto.mmdd.editran.parser.Muestras.campo;
import static com.calteto.mmdd.editran.parser.Muestras.cuenta;
import static com.calteto.mmdd.editran.parser.Muestras.documento;
import static com.calteto.mmdd.editran.parser.Muestras.valor;
import static org.junit.Assert.assertEquals;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Estado de pagos / devoluciones de la norma 34 en formato Rulebook 2023 (R23 en 595-597 de la cabecera) y
 * pain.002.001.10, en los dos sentidos.
 */
public class Devoluciones34R23Test {

	/**
	 * Cabecera R23, ordenante sin estado y con direccion estructurada, dos operaciones (la primera con direccion
	 * estructurada del beneficiario y registro 004), totales.
	 */
	private static String plano() {
		// Presenter header 21: "20240510" and "103045" become CreDtTm 2024-05-10T10:30:45, and
		// "R23" is appended after the 594-character body. The four blanks after "PART" are the
		// group status reason, which planoToXmlOriginadorConBicYNombre fills with AC01.
		String cabPres = Muestras.registro(c("2134145001" + c("BSCHESMMXXX", 35) + c("BANCO ORIGINADOR", 70) + "20240510"
				+ c("DEVOL-R23-01", 35) + "CAIXESBBXXX" + "103045" + "PART" + "    " + c("MSGORIG-R23", 35), 594) + "R23");
		// Debtor header 22: B12345678 reappears in the 24 total and in each Dbtr/Pty/Id. The IBAN
		// and "PMTINF-R23" feed DbtrAcct and OrgnlPmtInfId, and no status is set at this level.
		String cabOrd = Muestras.registro("2234145002" + c("B12345678", 35) + "20240509" + c("EMPRESA ORDENANTE SL", 70)
				+ c("", 142) + c("ES9121000418450200051332", 34) + c("PMTINF-R23", 35));
		// Debtor address record 22 100, copied into the Dbtr/Pty/PstlAdr of every transaction. Its
		// country sits at offsets 583-584, as the record checked in xmlToPlano shows.
		String dirOrd = Muestras.direccion("2234145100", "CALLE MAYOR", "1", "28001", "MADRID");
		// First transaction 23 003: the 11-digit amount 00000012345 is in cents, giving InstdAmt
		// 123.45. "2" precedes a 36-character id whose leading J does not reach the XML, and "A"
		// marks the following account as an IBAN. The trailing RJCT, AC04 and 20240502 become the
		// status, the reason code and ReqdExctnDt.
		String indiv1 = Muestras.registro("2334145003" + c("STS-0001", 35) + c("INSTR-0001", 35) + "GDDS" + "SUPP"
				+ "00000012345" + c("", 8) + "BBVAESMMXXX" + c("BENEFICIARIO UNO", 70) + c("", 142) + "2"
				+ c("J12345678Z", 36) + c("E2E-0001", 35) + "A" + c("ES7620770024003102575766", 34) + "RJCT"
				+ c("FACTURA 1", 140) + "AC04" + "20240502");
		// Placed right after the first transaction, so it becomes that transaction's
		// Cdtr/Pty/PstlAdr.
		String dirBen1 = Muestras.direccion("2334145100", "AVDA SOL", "2", "08001", "BARCELONA");
		// Second segment 23 004 of the first transaction: its BIC and name become StsRsnInf/Orgtr,
		// and its free text becomes AddtlInf.
		String indiv1Seg = Muestras.registro("2334145004" + "BBVAESMMXXX" + c("BANCO BENEF", 70) + "CUENTA CANCELADA");
		// Second transaction with blank purpose, category, BIC, party id and reason. 655 cents
		// gives 6.55, and the missing BIC becomes NOTPROVIDED. No address record follows it and no
		// StsRsnInf is produced.
		String indiv2 = Muestras.registro("2334145003" + c("STS-0002", 35) + c("INSTR-0002", 35) + c("", 8)
				+ "00000000655" + c("", 19) + c("BENEFICIARIO DOS", 70) + c("", 179) + c("E2E-0002", 35) + "A"
				+ c("ES1000492352082414205416", 34) + "ACCP" + c("FACTURA 2", 140) + "    " + "20240503");
		// Debtor-and-date total 24: 13000 cents is 123.45 + 6.55. The 7 records count everything
		// from the 22 header through this 24: 22, 22 100, 23 003, 23 100, 23 004, 23 003, 24.
		String totOrdFech = Muestras.registro("24" + c("B12345678", 35) + "20240509" + "000000000000013000"
				+ "000000000000002" + "0000000007");
		// General total 99: 9 records, that is the 21 header, the seven counted by the 24, and
		// this 99. The file carries no 25 record.
		String totGen = Muestras.registro("99" + "000000000000013000" + "000000000000002" + "0000000009");
		return cabPres + cabOrd + dirOrd + indiv1 + dirBen1 + indiv1Seg + indiv2 + totOrdFech + totGen;
	}

	@Test
	public void planoToXml() throws Exception {
		String plano = plano();
		Parametros parametros = Muestras.parametros(plano);

		Muestras.Salida salida = Muestras.planoToXml(
				new SepaParser34_R23DevolucionesPlanoToXml(parametros, TipoFichero.FICH34_R23_DEVOLUCIONES), plano);

		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		Muestras.validar(salida.texto, "resources/pain.002.001.10.xsd");
		Document xml = documento(salida.texto);
		String raiz = "/Document/CstmrPmtStsRpt/";
		assertEquals("DEVOL-R23-01", valor(xml, raiz + "GrpHdr/MsgId"));
		assertEquals("2024-05-10T10:30:45", valor(xml, raiz + "GrpHdr/CreDtTm"));
		assertEquals("CAIXESBBXXX", valor(xml, raiz + "GrpHdr/DbtrAgt/FinInstnId/BICFI"));

		String grupo = raiz + "OrgnlGrpInfAndSts/";
		assertEquals("MSGORIG-R23", valor(xml, grupo + "OrgnlMsgId"));
		// The original message name is not in the flat input; the converter supplies it.
		assertEquals("pain.001.001.09", valor(xml, grupo + "OrgnlMsgNmId"));
		assertEquals("2", valor(xml, grupo + "OrgnlNbOfTxs"));
		// The control sum comes from the 13000 cents in the totals.
		assertEquals("130.00", valor(xml, grupo + "OrgnlCtrlSum"));
		assertEquals("PART", valor(xml, grupo + "GrpSts"));

		String bloque = raiz + "OrgnlPmtInfAndSts/";
		// One 22 header yields exactly one payment information block.
		assertEquals(1, cuenta(xml, raiz + "OrgnlPmtInfAndSts"));
		assertEquals("PMTINF-R23", valor(xml, bloque + "OrgnlPmtInfId"));
		assertEquals("2", valor(xml, bloque + "OrgnlNbOfTxs"));
		assertEquals("130.00", valor(xml, bloque + "OrgnlCtrlSum"));
		// Sin estado en la cabecera de ordenante no hay <PmtInfSts> (vacio no lo admite el esquema)
		assertEquals(0, cuenta(xml, bloque + "PmtInfSts"));
		assertEquals(2, cuenta(xml, bloque + "TxInfAndSts"));

		String op1 = bloque + "TxInfAndSts[1]/";
		assertEquals("STS-0001", valor(xml, op1 + "StsId"));
		assertEquals("INSTR-0001", valor(xml, op1 + "OrgnlInstrId"));
		assertEquals("E2E-0001", valor(xml, op1 + "OrgnlEndToEndId"));
		assertEquals("RJCT", valor(xml, op1 + "TxSts"));
		// Originator name and BIC come from the 23 004 segment, not from the 23 003 record.
		assertEquals("BANCO BENEF", valor(xml, op1 + "StsRsnInf/Orgtr/Nm"));
		assertEquals("BBVAESMMXXX", valor(xml, op1 + "StsRsnInf/Orgtr/Id/OrgId/AnyBIC"));
		assertEquals("AC04", valor(xml, op1 + "StsRsnInf/Rsn/Cd"));
		assertEquals("CUENTA CANCELADA", valor(xml, op1 + "StsRsnInf/AddtlInf"));
		String ref1 = op1 + "OrgnlTxRef/";
		assertEquals("123.45", valor(xml, ref1 + "Amt/InstdAmt"));
		assertEquals("EUR", valor(xml, ref1 + "Amt/InstdAmt/@Ccy"));
		assertEquals("2024-05-02", valor(xml, ref1 + "ReqdExctnDt/Dt"));
		assertEquals("SEPA", valor(xml, ref1 + "PmtTpInf/SvcLvl/Cd"));
		assertEquals("SUPP", valor(xml, ref1 + "PmtTpInf/CtgyPurp/Cd"));
		assertEquals("FACTURA 1", valor(xml, ref1 + "RmtInf/Ustrd"));
		assertEquals("EMPRESA ORDENANTE SL", valor(xml, ref1 + "Dbtr/Pty/Nm"));
		assertEquals("CALLE MAYOR", valor(xml, ref1 + "Dbtr/Pty/PstlAdr/StrtNm"));
		assertEquals("1", valor(xml, ref1 + "Dbtr/Pty/PstlAdr/BldgNb"));
		assertEquals("28001", valor(xml, ref1 + "Dbtr/Pty/PstlAdr/PstCd"));
		assertEquals("MADRID", valor(xml, ref1 + "Dbtr/Pty/PstlAdr/TwnNm"));
		// Ctry ES is expected even though Muestras.direccion is given no country.
		assertEquals("ES", valor(xml, ref1 + "Dbtr/Pty/PstlAdr/Ctry"));
		assertEquals("B12345678", valor(xml, ref1 + "Dbtr/Pty/Id/OrgId/Othr/Id"));
		assertEquals("ES9121000418450200051332", valor(xml, ref1 + "DbtrAcct/Id/IBAN"));
		assertEquals("BBVAESMMXXX", valor(xml, ref1 + "CdtrAgt/FinInstnId/BICFI"));
		assertEquals("BENEFICIARIO UNO", valor(xml, ref1 + "Cdtr/Pty/Nm"));
		assertEquals("AVDA SOL", valor(xml, ref1 + "Cdtr/Pty/PstlAdr/StrtNm"));
		assertEquals("BARCELONA", valor(xml, ref1 + "Cdtr/Pty/PstlAdr/TwnNm"));
		// The flat id "J12345678Z" loses its first character in the XML; xmlToPlano shows it being
		// written back.
		assertEquals("12345678Z", valor(xml, ref1 + "Cdtr/Pty/Id/PrvtId/Othr/Id"));
		assertEquals("ES7620770024003102575766", valor(xml, ref1 + "CdtrAcct/Id/IBAN"));
		assertEquals("GDDS", valor(xml, ref1 + "Purp/Cd"));

		String op2 = bloque + "TxInfAndSts[2]/";
		assertEquals("STS-0002", valor(xml, op2 + "StsId"));
		assertEquals("INSTR-0002", valor(xml, op2 + "OrgnlInstrId"));
		assertEquals("E2E-0002", valor(xml, op2 + "OrgnlEndToEndId"));
		assertEquals("ACCP", valor(xml, op2 + "TxSts"));
		assertEquals(0, cuenta(xml, op2 + "StsRsnInf"));
		String ref2 = op2 + "OrgnlTxRef/";
		assertEquals("6.55", valor(xml, ref2 + "Amt/InstdAmt"));
		assertEquals("2024-05-03", valor(xml, ref2 + "ReqdExctnDt/Dt"));
		assertEquals("FACTURA 2", valor(xml, ref2 + "RmtInf/Ustrd"));
		// A blank beneficiary BIC produces Othr/Id NOTPROVIDED instead of BICFI.
		assertEquals("NOTPROVIDED", valor(xml, ref2 + "CdtrAgt/FinInstnId/Othr/Id"));
		assertEquals("BENEFICIARIO DOS", valor(xml, ref2 + "Cdtr/Pty/Nm"));
		// No 23 100 record follows the second transaction, so there is no postal address.
		assertEquals(0, cuenta(xml, ref2 + "Cdtr/Pty/PstlAdr"));
		assertEquals("ES1000492352082414205416", valor(xml, ref2 + "CdtrAcct/Id/IBAN"));
	}

	/** Con razon de estado en la cabecera 21, el originador lleva su BIC y su nombre en un solo <StsRsnInf>. */
	@Test
	public void planoToXmlOriginadorConBicYNombre() throws Exception {
		// The first "PART    " is in the 21 header, so only the group status reason changes to
		// AC01.
		String plano = plano().replaceFirst("PART    ", "PARTAC01");
		Muestras.Salida salida = Muestras.planoToXml(new SepaParser34_R23DevolucionesPlanoToXml(
				Muestras.parametros(plano), TipoFichero.FICH34_R23_DEVOLUCIONES), plano);

		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		Document xml = documento(salida.texto);
		String grupo = "/Document/CstmrPmtStsRpt/OrgnlGrpInfAndSts/";
		assertEquals(1, cuenta(xml, grupo + "StsRsnInf"));
		// The name and BIC are those of the 21 header, not those of any 23 004.
		assertEquals("BANCO ORIGINADOR", valor(xml, grupo + "StsRsnInf/Orgtr/Nm"));
		assertEquals("BSCHESMMXXX", valor(xml, grupo + "StsRsnInf/Orgtr/Id/OrgId/AnyBIC"));
		assertEquals("AC01", valor(xml, grupo + "StsRsnInf/Rsn/Cd"));
	}

	/** Importe no numerico en el 23 003 y poblacion o pais en blanco en una direccion estructurada: error. */
	@Test
	public void planoToXmlRechazaCamposNoValidos() throws Exception {
		// Each variant must fail on reading with ERROR_UNMARSHAL_PLANO: a non-numeric amount, a
		// blank town, and blank country positions.
		String plano = plano();
		// dirBen differs from the debtor address, so the replacements below only touch the
		// beneficiary's 23 100 record.
		String dirBen = Muestras.direccion("2334145100", "AVDA SOL", "2", "08001", "BARCELONA");
		for (String erroneo : new String[] { plano.replace("00000012345", "0000012A345"),
				plano.replace(dirBen, Muestras.direccion("2334145100", "AVDA SOL", "2", "08001", "")),
				plano.replace(dirBen, dirBen.substring(0, 583) + "  " + dirBen.substring(585)) }) {
			assertEquals(Codes.ERROR_UNMARSHAL_PLANO, Muestras.planoToXml(new SepaParser34_R23DevolucionesPlanoToXml(
					Muestras.parametros(erroneo), TipoFichero.FICH34_R23_DEVOLUCIONES), erroneo).codigo);
		}
	}

	/** El estado va en un solo nivel (el de la operacion), como exige la conversion a plano. */
	private static final String XML = """
			<?xml version="1.0" encoding="UTF-8"?>
			<Document xmlns="urn:iso:std:iso:20022:tech:xsd:pain.002.001.10"><CstmrPmtStsRpt>
			<GrpHdr><MsgId>ESTADO-R23-02</MsgId><CreDtTm>2024-06-03T09:15:20</CreDtTm>
			 <DbtrAgt><FinInstnId><BICFI>CAIXESBBXXX</BICFI></FinInstnId></DbtrAgt></GrpHdr>
			<OrgnlGrpInfAndSts><OrgnlMsgId>MSGORIG-R23-02</OrgnlMsgId><OrgnlMsgNmId>pain.001.001.09</OrgnlMsgNmId>
			 <OrgnlNbOfTxs>2</OrgnlNbOfTxs><OrgnlCtrlSum>1250.75</OrgnlCtrlSum></OrgnlGrpInfAndSts>
			<OrgnlPmtInfAndSts><OrgnlPmtInfId>PMTINF-R23-02</OrgnlPmtInfId>
			 <StsRsnInf><Orgtr><Nm>ENTIDAD ORDENANTE</Nm><Id><OrgId><AnyBIC>BBVAESMMXXX</AnyBIC></OrgId></Id></Orgtr></StsRsnInf>
			 <TxInfAndSts><StsId>STS-0101</StsId><OrgnlInstrId>INSTR-0101</OrgnlInstrId><OrgnlEndToEndId>E2E-0101</OrgnlEndToEndId>
			  <TxSts>RJCT</TxSts>
			  <StsRsnInf><Orgtr><Nm>BANCO BENEF</Nm><Id><OrgId><AnyBIC>BBVAESMMXXX</AnyBIC></OrgId></Id></Orgtr>
			   <Rsn><Cd>AC04</Cd></Rsn><AddtlInf>CUENTA CANCELADA</AddtlInf></StsRsnInf>
			  <OrgnlTxRef><Amt><InstdAmt Ccy="EUR">1000.50</InstdAmt></Amt><ReqdExctnDt><Dt>2024-05-30</Dt></ReqdExctnDt>
			   <PmtTpInf><SvcLvl><Cd>SEPA</Cd></SvcLvl><CtgyPurp><Cd>SUPP</Cd></CtgyPurp></PmtTpInf>
			   <RmtInf><Ustrd>FACTURA 101</Ustrd></RmtInf>
			   <Dbtr><Pty><Nm>EMPRESA ORDENANTE SL</Nm><PstlAdr><StrtNm>CALLE MAYOR</StrtNm><BldgNb>1</BldgNb>
			    <PstCd>28001</PstCd><TwnNm>MADRID</TwnNm><Ctry>ES</Ctry></PstlAdr>
			    <Id><OrgId><Othr><Id>B12345678</Id></Othr></OrgId></Id></Pty></Dbtr>
			   <DbtrAcct><Id><IBAN>ES9121000418450200051332</IBAN></Id></DbtrAcct>
			   <CdtrAgt><FinInstnId><BICFI>BBVAESMMXXX</BICFI></FinInstnId></CdtrAgt>
			   <Cdtr><Pty><Nm>BENEFICIARIO UNO</Nm><Id><PrvtId><Othr><Id>12345678Z</Id></Othr></PrvtId></Id></Pty></Cdtr>
			   <CdtrAcct><Id><IBAN>ES7620770024003102575766</IBAN></Id></CdtrAcct><Purp><Cd>GDDS</Cd></Purp>
			  </OrgnlTxRef></TxInfAndSts>
			 <TxInfAndSts><StsId>STS-0102</StsId><OrgnlInstrId>INSTR-0102</OrgnlInstrId><OrgnlEndToEndId>E2E-0102</OrgnlEndToEndId>
			  <TxSts>ACCP</TxSts>
			  <OrgnlTxRef><Amt><InstdAmt Ccy="EUR">250.25</InstdAmt></Amt><ReqdExctnDt><Dt>2024-05-30</Dt></ReqdExctnDt>
			   <PmtTpInf><SvcLvl><Cd>SEPA</Cd></SvcLvl></PmtTpInf>
			   <RmtInf><Ustrd>FACTURA 102</Ustrd></RmtInf>
			   <Dbtr><Pty><Nm>EMPRESA ORDENANTE SL</Nm><PstlAdr><StrtNm>CALLE MAYOR</StrtNm><BldgNb>1</BldgNb>
			    <PstCd>28001</PstCd><TwnNm>MADRID</TwnNm><Ctry>ES</Ctry></PstlAdr>
			    <Id><OrgId><Othr><Id>B12345678</Id></Othr></OrgId></Id></Pty></Dbtr>
			   <DbtrAcct><Id><IBAN>ES9121000418450200051332</IBAN></Id></DbtrAcct>
			   <Cdtr><Pty><Nm>BENEFICIARIO DOS</Nm><Id><OrgId><Othr><Id>A87654321</Id></Othr></OrgId></Id></Pty></Cdtr>
			   <CdtrAcct><Id><Othr><Id>CUENTA-LOCAL-9</Id></Othr></Id></CdtrAcct></OrgnlTxRef></TxInfAndSts>
			</OrgnlPmtInfAndSts>
			</CstmrPmtStsRpt></Document>
			""";

	/**
	 * The XML is validated first, so a later failure cannot come from an invalid input.
	 */
	@Test
	public void xmlToPlano() throws Exception {
		Muestras.validar(XML, "resources/pain.002.001.10.xsd");
		Parametros parametros = Muestras.parametrosXml();

		Muestras.Salida salida = Muestras.xmlToPlano(
				new SepaParser34_R23DevolucionesXmlToPlano(parametros, TipoFichero.FICH34_R23_DEVOLUCIONES), XML);
		// La segunda operacion no trae motivo de devolucion: aviso
		assertEquals(Codes.WARN_XML_PLANO, salida.codigo);
		// Every record is 600 characters wide. The 9 records are 21, 22, 22 100, 23 003, 23 004,
		// 23 003, 24, 25 and 99, with no 23 100 because neither Cdtr has a PstlAdr.
		assertEquals("longitud del plano", 0, salida.texto.length() % 600);
		String[] registros = Muestras.registros(salida.texto);
		assertEquals(9, registros.length);

		String cabPres = registros[0];
		assertEquals("2134145001", cabPres.substring(0, 10));
		// The date and time of CreDtTm 2024-06-03T09:15:20 are split into 20240603 and 091520. The
		// BIC is written as parts of 4, 4 and 3 characters.
		assertEquals("20240603", cabPres.substring(115, 123));
		assertEquals("ESTADO-R23-02", campo(cabPres, 123, 158));
		assertEquals("CAIX", cabPres.substring(158, 162));
		assertEquals("ESBB", cabPres.substring(162, 166));
		assertEquals("XXX", cabPres.substring(166, 169));
		assertEquals("091520", cabPres.substring(169, 175));
		assertEquals("MSGORIG-R23-02", campo(cabPres, 183, 218));
		assertEquals("R23", cabPres.substring(594, 597));

		String cabOrd = registros[1];
		assertEquals("2234145002", cabOrd.substring(0, 10));
		assertEquals("B12345678", campo(cabOrd, 10, 45));
		assertEquals("EMPRESA ORDENANTE SL", campo(cabOrd, 53, 123));
		assertEquals("ES9121000418450200051332", campo(cabOrd, 265, 299));
		assertEquals("PMTINF-R23-02", campo(cabOrd, 299, 334));
		// The block-level StsRsnInf/Orgtr fills the BIC and name of the 22 header.
		assertEquals("BBVAESMMXXX", cabOrd.substring(334, 345));
		assertEquals("ENTIDAD ORDENANTE", campo(cabOrd, 345, 415));

		String dirOrd = registros[2];
		assertEquals("2234145100", dirOrd.substring(0, 10));
		assertEquals("CALLE MAYOR", campo(dirOrd, 150, 220));
		assertEquals("1", campo(dirOrd, 220, 236));
		assertEquals("28001", campo(dirOrd, 427, 443));
		assertEquals("MADRID", campo(dirOrd, 443, 478));
		assertEquals("ES", dirOrd.substring(583, 585));

		String indiv1 = registros[3];
		assertEquals("2334145003", indiv1.substring(0, 10));
		assertEquals("STS-0101", campo(indiv1, 10, 45));
		assertEquals("INSTR-0101", campo(indiv1, 45, 80));
		assertEquals("GDDS", indiv1.substring(80, 84));
		assertEquals("SUPP", indiv1.substring(84, 88));
		// 1000.50 is written as 100050 cents, zero-padded to 11 digits.
		assertEquals("00000100050", indiv1.substring(88, 99));
		assertEquals("BBVAESMMXXX", indiv1.substring(107, 118));
		assertEquals("BENEFICIARIO UNO", campo(indiv1, 118, 188));
		// A PrvtId is written with type 2 and a leading J. The OrgId of the second transaction
		// gets type 1 and a leading I.
		assertEquals("2", indiv1.substring(330, 331));
		assertEquals("J12345678Z", campo(indiv1, 331, 367));
		assertEquals("E2E-0101", campo(indiv1, 367, 402));
		assertEquals("A", indiv1.substring(402, 403));
		assertEquals("ES7620770024003102575766", campo(indiv1, 403, 437));
		assertEquals("RJCT", indiv1.substring(437, 441));
		assertEquals("FACTURA 101", campo(indiv1, 441, 581));
		assertEquals("AC04", indiv1.substring(581, 585));
		assertEquals("20240530", indiv1.substring(585, 593));

		String indiv1Seg = registros[4];
		assertEquals("2334145004", indiv1Seg.substring(0, 10));
		assertEquals("BBVAESMMXXX", indiv1Seg.substring(10, 21));
		assertEquals("BANCO BENEF", campo(indiv1Seg, 21, 91));
		assertEquals("CUENTA CANCELADA", campo(indiv1Seg, 91, 196));

		String indiv2 = registros[5];
		assertEquals("2334145003", indiv2.substring(0, 10));
		assertEquals("STS-0102", campo(indiv2, 10, 45));
		assertEquals("INSTR-0102", campo(indiv2, 45, 80));
		assertEquals("00000025025", indiv2.substring(88, 99));
		assertEquals("BENEFICIARIO DOS", campo(indiv2, 118, 188));
		assertEquals("1", indiv2.substring(330, 331));
		assertEquals("IA87654321", campo(indiv2, 331, 367));
		// An account given as Othr/Id rather than IBAN is flagged "B" instead of "A".
		assertEquals("B", indiv2.substring(402, 403));
		assertEquals("CUENTA-LOCAL-9", campo(indiv2, 403, 437));
		assertEquals("ACCP", indiv2.substring(437, 441));
		// No reason code leaves the four positions blank.
		assertEquals("", campo(indiv2, 581, 585));
		assertEquals("20240530", indiv2.substring(585, 593));

		// Totales con los anchos de la norma R23: importe 18, operaciones 15, registros 10
		String totOrdFech = registros[6];
		assertEquals("24", totOrdFech.substring(0, 2));
		assertEquals("B12345678", campo(totOrdFech, 2, 37));
		// 125075 cents is 1000.50 + 250.25.
		assertEquals("000000000000125075", totOrdFech.substring(45, 63));
		assertEquals("000000000000002", totOrdFech.substring(63, 78));
		// The 24 counts 6 records: 22, 22 100, 23 003, 23 004, 23 003 and itself. The 25 adds
		// itself for 7, and the 99 totals the whole file for 9.
		assertEquals("0000000006", totOrdFech.substring(78, 88));
		String totOrd = registros[7];
		// The 25 total has no date field, so its amount starts at offset 37, where the 24 has its
		// date.
		assertEquals("25", totOrd.substring(0, 2));
		assertEquals("000000000000125075", totOrd.substring(37, 55));
		assertEquals("000000000000002", totOrd.substring(55, 70));
		assertEquals("0000000007", totOrd.substring(70, 80));
		String totGen = registros[8];
		assertEquals("99", totGen.substring(0, 2));
		assertEquals("000000000000125075", totGen.substring(2, 20));
		assertEquals("000000000000002", totGen.substring(20, 35));
		assertEquals("0000000009", totGen.substring(35, 45));
	}

	/** Dos bloques de ordenantes (Dbtr) distintos: los 24 y 25 de cada bloque una sola vez y el 99 de los dos. */
	@Test
	public void xmlToPlanoDosOrdenantes() throws Exception {
		// Extracts the whole payment information block, from its opening tag up to the end of the
		// report element.
		String bloque = XML.substring(XML.indexOf("<OrgnlPmtInfAndSts>"), XML.indexOf("</CstmrPmtStsRpt>"));
		// Puts a copy with a different debtor name and id before the original block, so the first
		// copy is processed first.
		String xml = XML.replace("<OrgnlPmtInfAndSts>",
				bloque.replace("EMPRESA ORDENANTE SL", "OTRA EMPRESA SL").replace("B12345678", "B87654321")
						+ "<OrgnlPmtInfAndSts>");
		Muestras.validar(xml, "resources/pain.002.001.10.xsd");

		String[] registros = Muestras.registros(Muestras.xmlToPlano(new SepaParser34_R23DevolucionesXmlToPlano(
				Muestras.parametrosXml(), TipoFichero.FICH34_R23_DEVOLUCIONES), xml).texto);
		// Each block gives 7 records (22, 22 100, 23 003, 23 004, 23 003, 24, 25). Two blocks give
		// 14, and the 21 and 99 bring the count to 16, with the 24s at indexes 6 and 13.
		assertEquals(16, registros.length);
		for (int i : new int[] { 6, 13 }) {
			assertEquals("24", registros[i].substring(0, 2));
			assertEquals("000000000000125075" + "000000000000002" + "0000000006", registros[i].substring(45, 88));
			assertEquals("25", registros[i + 1].substring(0, 2));
			assertEquals("000000000000125075" + "000000000000002" + "0000000007", registros[i + 1].substring(37, 80));
		}
		// The 99 adds both blocks: 250150 cents, 4 transactions and all 16 records.
		assertEquals("99" + "000000000000250150" + "000000000000004" + "0000000016", registros[15].substring(0, 45));
	}

	/** Ordenante con otra identificacion y BIC: el total (24) lleva el mismo identificador que su cabecera (22). */
	@Test
	public void xmlToPlanoOrdenanteConOtroIdYBic() throws Exception {
		// The replacement hits the debtor OrgId of both transactions, putting an AnyBIC before the
		// Othr id.
		String xml = XML.replace("<Id><OrgId><Othr><Id>B12345678</Id>",
				"<Id><OrgId><AnyBIC>BSCHESMMXXX</AnyBIC><Othr><Id>B12345678</Id>");
		Muestras.validar(xml, "resources/pain.002.001.10.xsd");

		String[] registros = Muestras.registros(Muestras.xmlToPlano(new SepaParser34_R23DevolucionesXmlToPlano(
				Muestras.parametrosXml(), TipoFichero.FICH34_R23_DEVOLUCIONES), xml).texto);
		// Both the 22 header and its 24 total keep the Othr id, not the BIC.
		assertEquals("B12345678", campo(registros[1], 10, 45));
		assertEquals("24", registros[6].substring(0, 2));
		assertEquals("B12345678", campo(registros[6], 2, 37));
	}

	/** Dos bloques seguidos del mismo ordenante y el mismo instrumento local: un solo fichero logico (un 21 y un 99). */
	@Test
	public void xmlToPlanoDosBloquesMismoInstrumentoLocal() throws Exception {
		// Adds the same local instrument INST to every transaction's PmtTpInf.
		String conInstrumento = XML.replace("<SvcLvl><Cd>SEPA</Cd></SvcLvl>",
				"<SvcLvl><Cd>SEPA</Cd></SvcLvl><LclInstrm><Cd>INST</Cd></LclInstrm>");
		String bloque = conInstrumento.substring(conInstrumento.indexOf("<OrgnlPmtInfAndSts>"),
				conInstrumento.indexOf("</CstmrPmtStsRpt>"));
		// Appends an identical copy of the block, with the same debtor and instrument.
		String xml = conInstrumento.replace("</CstmrPmtStsRpt>", bloque + "</CstmrPmtStsRpt>");
		Muestras.validar(xml, "resources/pain.002.001.10.xsd");

		String[] registros = Muestras.registros(Muestras.xmlToPlano(new SepaParser34_R23DevolucionesXmlToPlano(
				Muestras.parametrosXml(), TipoFichero.FICH34_R23_DEVOLUCIONES), xml).texto);
		// Still 16 records, but only one 21 at index 0. The second block's 22 follows the first
		// block's 25 at index 8.
		assertEquals(16, registros.length);
		assertEquals("21", registros[0].substring(0, 2));
		assertEquals("22", registros[8].substring(0, 2));
		assertEquals("99" + "000000000000250150" + "000000000000004" + "0000000016", registros[15].substring(0, 45));
	}

	@Test
	public void xmlToPlanoRechazaEstados() throws Exception {
		// The same Parametros object serves both rejected conversions.
		Parametros parametros = Muestras.parametrosXml();

		// <TxSts> solo admite RJCT o ACCP
		assertEquals(Codes.ERROR_MARSHALL_PLANO, Muestras.xmlToPlano(
				new SepaParser34_R23DevolucionesXmlToPlano(parametros, TipoFichero.FICH34_R23_DEVOLUCIONES),
				XML.replace("<TxSts>ACCP</TxSts>", "<TxSts>PDNG</TxSts>")).codigo);
		// El estado solo puede ir en uno de los niveles: aqui en el grupo y en las operaciones
		assertEquals(Codes.ERROR_MARSHALL_PLANO, Muestras.xmlToPlano(
				new SepaParser34_R23DevolucionesXmlToPlano(parametros, TipoFichero.FICH34_R23_DEVOLUCIONES),
				XML.replace("</OrgnlCtrlSum></OrgnlGrpInfAndSts>", "</OrgnlCtrlSum><GrpSts>PART</GrpSts></OrgnlGrpInfAndSts>"))
				.codigo);
	}
}
