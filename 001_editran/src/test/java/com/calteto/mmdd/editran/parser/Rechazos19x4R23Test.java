/*
 * Checks that 19.14/19.44 rejection files carrying the R23 header mark, in 600-character records,
 * convert to pain.002.001.10 XML and back. aXml passes a flat sample to the R23 PlanoToXml parser,
 * with Parametros built from that same sample. aPlano passes XML to the XmlToPlano parser with XML
 * parameters. The forward cases use documento, valor and comprobar to tie each flat field to an
 * XPath. The reverse cases check record order, the splitting of blocks by collection date and the
 * recalculated totals. The failure cases expect specific Codes values for missing totals, bad
 * record codes, mismatched versions and logical files that cannot be merged.
 */
package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.c;
import static com.calteto.mmdd.editran.parser.Muestras.comprobar;
import static com.calteto.mmdd.editran.parser.Muestras.documento;
import static com.calteto.mmdd.editran.parser.Muestras.n;
import static com.calteto.mmdd.editran.parser.Muestras.valor;
import static org.junit.Assert.assertEquals;

import com.calteto.mmdd.editran.util.config.Codes;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Rechazos 19.14/19.44 del Rulebook 2023 (R23 en la cabecera) y pain.002.001.10.
 */
public class Rechazos19x4R23Test {

	/**
	 * The trailing "R23" marks the 2023 layout, and the fields between the presenter data and the
	 * mark are left blank.
	 */
	static final String CAB_PRES = Muestras.registro("11" + "19143" + "001" + c("ES98ZZZB12345678", 35)
			+ c("ACREEDOR SL", 70) + "20240305" + c("REC2024030500001", 35) + "2100" + "0001" + c("", 4)
			+ c("", 424) + "R23");

	/**
	 * The record ends with two 35-character identifiers, the original file id and then the
	 * original payment id. They are equal here, and idaYVuelta makes them differ.
	 */
	static final String CAB_ACR = Muestras.registro("12" + "19143" + "002" + c("ES98ZZZB12345678", 35) + "20240310"
			+ c("ACREEDOR SL", 70) + c("", 142) + c("ES7621000001234567890123", 34) + c("PRE2024030100001", 35)
			+ c("PRE2024030100001", 35));

	/**
	 * The creditor's street, number, postcode and town in this sub-code 100 record become the Cdtr
	 * PstlAdr, with country ES.
	 */
	static final String DIR_ACR = Muestras.direccion("12" + "19143" + "100", "CALLE MAYOR", "1", "28001", "MADRID");

	/**
	 * The amount 12345 is 123.45 in cents. Type "2" with "J12345678Z" comes out as a PrvtId whose
	 * Id is "12345678Z". The last two fields are the reason code and its originator BIC.
	 */
	static final String INDIV_1 = Muestras.registro("13" + "19143" + "003" + c("REF-ADEUDO-1", 35)
			+ c("MANDATO-1", 35) + "RCUR" + "SUPP" + n(12345, 11) + "20230115" + "CAIXESBBXXX"
			+ c("DEUDOR UNO", 70) + c("", 142) + "2" + c("J12345678Z", 36) + c("EMISOR", 35) + "A"
			+ c("ES9121000418450200051332", 34) + "CASH" + c("FACTURA 1", 140) + "AC04" + c("BSCHESMMXXX", 11));

	/**
	 * This address record follows debit 1 and fills the Dbtr PstlAdr of that transaction.
	 */
	static final String DIR_DEU_1 = Muestras.direccion("13" + "19143" + "100", "CALLE MENOR", "2", "08001",
			"BARCELONA");

	/**
	 * The blank debtor BIC makes the XML carry DbtrAgt Othr Id NOTPROVIDED. Type "1" with
	 * "IB87654321" becomes an OrgId with Id "B87654321". The 140-character free address becomes
	 * one AdrLine 50 characters wide.
	 */
	static final String INDIV_2 = Muestras.registro("13" + "19143" + "003" + c("REF-ADEUDO-2", 35)
			+ c("MANDATO-2", 35) + "FRST" + "    " + n(500, 11) + "20230220" + c("", 11)
			+ c("DEUDOR DOS", 70) + c("AVDA SOL 3", 140) + "ES" + "1" + c("IB87654321", 36) + c("", 35) + "A"
			+ c("ES1000491500051234567892", 34) + "    " + c("FACTURA 2", 140) + "MD01" + c("BANCO X", 11));

	/** Segunda identificación del deudor (BIC). */
	static final String SEG_2 = Muestras.registro("13" + "19143" + "004" + c("", 81) + c("ABANKESMMXXX", 36));

	/**
	 * 12345 + 500 = 12845 cents across two debits. The count is seven records, from the 12 header
	 * through this 14.
	 */
	static final String TOT_ACR_FECH = Muestras.registro("14" + c("ES98ZZZB12345678", 35) + "20240310"
			+ n(12845, 17) + n(2, 8) + n(7, 10));

	/**
	 * The creditor total has the same sums and eight records: the seven of its single block plus
	 * this 15.
	 */
	static final String TOT_ACR = Muestras.registro("15" + c("ES98ZZZB12345678", 35) + n(12845, 17) + n(2, 8)
			+ n(8, 10));

	/**
	 * The general total counts ten records, the whole file including 11 and 99.
	 */
	static final String TOT_GEN = Muestras.registro("99" + n(12845, 17) + n(2, 8) + n(10, 10));

	static final String PLANO = CAB_PRES + CAB_ACR + DIR_ACR + INDIV_1 + DIR_DEU_1 + INDIV_2 + SEG_2 + TOT_ACR_FECH
			+ TOT_ACR + TOT_GEN;

	/**
	 * The parameters are built from the same flat text being converted.
	 */
	private static Muestras.Salida aXml(String plano) throws Exception {
		return Muestras.planoToXml(new SepaParser19x4_R23RechazosPlanoToXml(Muestras.parametros(plano),
				TipoFichero.FICH1914_R23_RECHAZOS), plano);
	}

	private static Muestras.Salida aPlano(String xml) throws Exception {
		return Muestras.xmlToPlano(new SepaParser19x4_R23RechazosXmlToPlano(Muestras.parametrosXml(),
				TipoFichero.FICH1914_R23_RECHAZOS), xml);
	}

	@Test
	public void planoAXml() throws Exception {
		Muestras.Salida salida = aXml(PLANO);
		assertEquals(salida.texto, Codes.OK_PLANO_XML, salida.codigo);
		Muestras.validar(salida.texto, "resources/pain.002.001.10.xsd");

		Document d = documento(salida.texto);
		String r = "/Document/CstmrPmtStsRpt/";
		// CreDtTm takes its date from the presenter header, and only the first ten characters are
		// compared.
		assertEquals("2024-03-05", valor(d, r + "GrpHdr/CreDtTm").substring(0, 10));
		assertEquals("1", valor(d, "count(" + r + "OrgnlPmtInfAndSts)"));
		assertEquals("2", valor(d, "count(" + r + "OrgnlPmtInfAndSts/TxInfAndSts)"));
		// The message id comes from the 11 header and OrgnlMsgId from the 12 header. The
		// transaction count and control sum are 2 and 128.45 at both group and block level.
		comprobar(d, r, "GrpHdr/MsgId", "REC2024030500001",
				"OrgnlGrpInfAndSts/OrgnlMsgId", "PRE2024030100001", "OrgnlGrpInfAndSts/OrgnlMsgNmId", "pain.008.001.08",
				"OrgnlGrpInfAndSts/OrgnlNbOfTxs", "2", "OrgnlGrpInfAndSts/OrgnlCtrlSum", "128.45",
				"OrgnlPmtInfAndSts/OrgnlNbOfTxs", "2", "OrgnlPmtInfAndSts/OrgnlCtrlSum", "128.45");

		String t = r + "OrgnlPmtInfAndSts/TxInfAndSts[1]/";
		comprobar(d, t, "OrgnlEndToEndId", "REF-ADEUDO-1", "TxSts", "RJCT", "StsRsnInf/Rsn/Cd", "AC04",
				"StsRsnInf/Orgtr/Id/OrgId/AnyBIC", "BSCHESMMXXX");
		// The collection date comes from the 12 header and the signature date from the debit
		// record. Both postal addresses are built from their 100 records.
		comprobar(d, t + "OrgnlTxRef/", "Amt/InstdAmt", "123.45", "ReqdColltnDt", "2024-03-10",
				"CdtrSchmeId/Id/PrvtId/Othr/Id", "ES98ZZZB12345678", "PmtTpInf/SvcLvl/Cd", "SEPA",
				"PmtTpInf/LclInstrm/Cd", "CORE", "PmtTpInf/SeqTp", "RCUR", "PmtTpInf/CtgyPurp/Cd", "SUPP",
				"MndtRltdInf/MndtId", "MANDATO-1", "MndtRltdInf/DtOfSgntr", "2023-01-15", "RmtInf/Ustrd", "FACTURA 1",
				"Dbtr/Pty/Nm", "DEUDOR UNO", "Dbtr/Pty/PstlAdr/StrtNm", "CALLE MENOR", "Dbtr/Pty/PstlAdr/BldgNb", "2",
				"Dbtr/Pty/PstlAdr/PstCd", "08001", "Dbtr/Pty/PstlAdr/TwnNm", "BARCELONA", "Dbtr/Pty/PstlAdr/Ctry", "ES",
				"Dbtr/Pty/Id/PrvtId/Othr/Id", "12345678Z", "Dbtr/Pty/Id/PrvtId/Othr/Issr", "EMISOR",
				"DbtrAcct/Id/IBAN", "ES9121000418450200051332", "DbtrAgt/FinInstnId/BICFI", "CAIXESBBXXX",
				"Cdtr/Pty/Nm", "ACREEDOR SL", "Cdtr/Pty/PstlAdr/StrtNm", "CALLE MAYOR", "Cdtr/Pty/PstlAdr/BldgNb", "1",
				"Cdtr/Pty/PstlAdr/PstCd", "28001", "Cdtr/Pty/PstlAdr/TwnNm", "MADRID", "Cdtr/Pty/PstlAdr/Ctry", "ES",
				"CdtrAcct/Id/IBAN", "ES7621000001234567890123", "Purp/Cd", "CASH");

		t = r + "OrgnlPmtInfAndSts/TxInfAndSts[2]/";
		// Debit 2 shows the name form of the reason originator, and its debtor identification uses
		// both OrgId forms, Othr and AnyBIC.
		comprobar(d, t, "OrgnlEndToEndId", "REF-ADEUDO-2", "StsRsnInf/Rsn/Cd", "MD01", "StsRsnInf/Orgtr/Nm", "BANCO X",
				"OrgnlTxRef/Amt/InstdAmt", "5.00", "OrgnlTxRef/PmtTpInf/SeqTp", "FRST",
				"OrgnlTxRef/Dbtr/Pty/PstlAdr/AdrLine", c("AVDA SOL 3", 50), "OrgnlTxRef/Dbtr/Pty/PstlAdr/Ctry", "ES",
				"OrgnlTxRef/Dbtr/Pty/Id/OrgId/Othr/Id", "B87654321", "OrgnlTxRef/Dbtr/Pty/Id/OrgId/AnyBIC", "BANKESMMXXX",
				"OrgnlTxRef/DbtrAgt/FinInstnId/Othr/Id", "NOTPROVIDED");
	}

	/**
	 * The two transactions in this sample have different ReqdColltnDt values, which forces two
	 * blocks in the flat output. No transaction count or control sum is given, so every flat total
	 * is computed.
	 */
	static final String XML = """
			<?xml version="1.0" encoding="UTF-8"?>
			<Document xmlns="urn:iso:std:iso:20022:tech:xsd:pain.002.001.10"><CstmrPmtStsRpt>
			<GrpHdr><MsgId>REC2024030500001</MsgId><CreDtTm>2024-03-05T10:00:00</CreDtTm></GrpHdr>
			<OrgnlGrpInfAndSts><OrgnlMsgId>PRE2024030100001</OrgnlMsgId><OrgnlMsgNmId>pain.008.001.08</OrgnlMsgNmId></OrgnlGrpInfAndSts>
			<OrgnlPmtInfAndSts><OrgnlPmtInfId>PRE2024030100001</OrgnlPmtInfId>
			 <TxInfAndSts><OrgnlEndToEndId>REF-ADEUDO-1</OrgnlEndToEndId><TxSts>RJCT</TxSts>
			  <StsRsnInf><Orgtr><Id><OrgId><AnyBIC>BSCHESMMXXX</AnyBIC></OrgId></Id></Orgtr><Rsn><Cd>AC04</Cd></Rsn></StsRsnInf>
			  <OrgnlTxRef><Amt><InstdAmt Ccy="EUR">123.45</InstdAmt></Amt><ReqdColltnDt>2024-03-10</ReqdColltnDt>
			   <CdtrSchmeId><Id><PrvtId><Othr><Id>ES98ZZZB12345678</Id></Othr></PrvtId></Id></CdtrSchmeId>
			   <PmtTpInf><SvcLvl><Cd>SEPA</Cd></SvcLvl><LclInstrm><Cd>CORE</Cd></LclInstrm><SeqTp>RCUR</SeqTp><CtgyPurp><Cd>SUPP</Cd></CtgyPurp></PmtTpInf>
			   <MndtRltdInf><MndtId>MANDATO-1</MndtId><DtOfSgntr>2023-01-15</DtOfSgntr></MndtRltdInf><RmtInf><Ustrd>FACTURA 1</Ustrd></RmtInf>
			   <Dbtr><Pty><Nm>DEUDOR UNO</Nm><PstlAdr><StrtNm>CALLE MENOR</StrtNm><BldgNb>2</BldgNb><PstCd>08001</PstCd><TwnNm>BARCELONA</TwnNm><Ctry>ES</Ctry></PstlAdr>
			    <Id><PrvtId><Othr><Id>12345678Z</Id><Issr>EMISOR</Issr></Othr></PrvtId></Id></Pty></Dbtr>
			   <DbtrAcct><Id><IBAN>ES9121000418450200051332</IBAN></Id></DbtrAcct><DbtrAgt><FinInstnId><BICFI>CAIXESBBXXX</BICFI></FinInstnId></DbtrAgt>
			   <Cdtr><Pty><Nm>ACREEDOR SL</Nm><PstlAdr><StrtNm>CALLE MAYOR</StrtNm><BldgNb>1</BldgNb><PstCd>28001</PstCd><TwnNm>MADRID</TwnNm><Ctry>ES</Ctry></PstlAdr></Pty></Cdtr>
			   <CdtrAcct><Id><IBAN>ES7621000001234567890123</IBAN></Id></CdtrAcct><Purp><Cd>CASH</Cd></Purp></OrgnlTxRef></TxInfAndSts>
			 <TxInfAndSts><OrgnlEndToEndId>REF-ADEUDO-2</OrgnlEndToEndId><TxSts>RJCT</TxSts>
			  <StsRsnInf><Orgtr><Nm>BANCO X</Nm></Orgtr><Rsn><Cd>MD01</Cd></Rsn></StsRsnInf>
			  <OrgnlTxRef><Amt><InstdAmt Ccy="EUR">5.00</InstdAmt></Amt><ReqdColltnDt>2024-03-12</ReqdColltnDt>
			   <CdtrSchmeId><Id><PrvtId><Othr><Id>ES98ZZZB12345678</Id></Othr></PrvtId></Id></CdtrSchmeId>
			   <PmtTpInf><SvcLvl><Cd>SEPA</Cd></SvcLvl><LclInstrm><Cd>CORE</Cd></LclInstrm><SeqTp>FRST</SeqTp></PmtTpInf>
			   <MndtRltdInf><MndtId>MANDATO-2</MndtId><DtOfSgntr>2023-02-20</DtOfSgntr></MndtRltdInf><RmtInf><Ustrd>FACTURA 2</Ustrd></RmtInf>
			   <Dbtr><Pty><Nm>DEUDOR DOS</Nm><PstlAdr><Ctry>ES</Ctry><AdrLine>AVDA SOL 3</AdrLine></PstlAdr>
			    <Id><OrgId><AnyBIC>BANKESMMXXX</AnyBIC><Othr><Id>B87654321</Id></Othr></OrgId></Id></Pty></Dbtr>
			   <DbtrAcct><Id><IBAN>ES1000491500051234567892</IBAN></Id></DbtrAcct>
			   <Cdtr><Pty><Nm>ACREEDOR SL</Nm><PstlAdr><StrtNm>CALLE MAYOR</StrtNm><BldgNb>1</BldgNb><PstCd>28001</PstCd><TwnNm>MADRID</TwnNm><Ctry>ES</Ctry></PstlAdr></Pty></Cdtr>
			   <CdtrAcct><Id><IBAN>ES7621000001234567890123</IBAN></Id></CdtrAcct></OrgnlTxRef></TxInfAndSts>
			</OrgnlPmtInfAndSts>
			</CstmrPmtStsRpt></Document>
			""";

	@Test
	public void xmlAPlano() throws Exception {
		// Validating the sample first separates a schema problem in the sample from a conversion
		// failure.
		Muestras.validar(XML, "resources/pain.002.001.10.xsd");
		Muestras.Salida salida = aPlano(XML);
		assertEquals(salida.texto, Codes.OK_XML_PLANO, salida.codigo);

		String[] r = Muestras.registros(salida.texto);
		// Each record is exactly 600 characters, so the text length is the record count times 600.
		assertEquals(salida.texto.length(), r.length * 600);
		// There are thirteen records: 11, then two blocks of five (12, 100, 13, a following 13
		// record and 14), then 15 and 99.
		assertEquals(13, r.length);
		// Los registros de la muestra plana
		assertEquals(CAB_PRES, r[0]);
		assertEquals(CAB_ACR, r[1]);
		assertEquals(DIR_ACR, r[2]);
		assertEquals(INDIV_1, r[3]);
		assertEquals(DIR_DEU_1, r[4]);
		// Otra fecha de cobro: se cierra el bloque con su total y se abre otro del mismo acreedor
		assertEquals("14" + c("ES98ZZZB12345678", 35) + "20240310" + n(12345, 17) + n(1, 8) + n(5, 10),
				r[5].substring(0, 80));
		// The new block repeats the creditor header with the second collection date.
		assertEquals(CAB_ACR.replace("20240310", "20240312"), r[6]);
		assertEquals(DIR_ACR, r[7]);
		// INDIV_2 comes back whole. Its address and country come from the AdrLine and Ctry of the
		// XML.
		assertEquals(INDIV_2, r[8]);
		assertEquals(SEG_2, r[9]);
		// The second block has 500 cents, one debit and five records: 12, address, 13, second
		// identification and 14.
		assertEquals("14" + c("ES98ZZZB12345678", 35) + "20240312" + n(500, 17) + n(1, 8) + n(5, 10),
				r[10].substring(0, 80));
		// Total de acreedor y total general: sumas de los bloques
		assertEquals("15" + c("ES98ZZZB12345678", 35) + n(12845, 17) + n(2, 8) + n(11, 10), r[11].substring(0, 72));
		// The 99 counts all thirteen records, and 37 is 2+17+8+10.
		assertEquals("99" + n(12845, 17) + n(2, 8) + n(13, 10), r[12].substring(0, 37));
	}

	@Test
	public void idaYVuelta() throws Exception {
		// Identificación del fichero original (300-334) y del pago original (335-369) distintas: se conservan
		String cabAcr = CAB_ACR.substring(0, 334) + c("PMT-1", 35) + CAB_ACR.substring(369);
		Muestras.Salida xml = aXml(PLANO.replace(CAB_ACR, cabAcr));
		assertEquals(xml.texto, Codes.OK_PLANO_XML, xml.codigo);
		Muestras.Salida salida = aPlano(xml.texto);
		assertEquals(salida.texto, Codes.OK_XML_PLANO, salida.codigo);
		// The round trip must keep the two identifiers apart in record 12.
		assertEquals(cabAcr, Muestras.registros(salida.texto)[1]);
	}

	@Test
	public void totalesQueFaltan() throws Exception {
		// Sin registro de total general
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(PLANO.replace(TOT_GEN, "")).codigo);
		// Sin registro de total de acreedor por fecha
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(PLANO.replace(TOT_ACR_FECH, "")).codigo);
	}

	@Test
	public void codigosErroneos() throws Exception {
		// Código de registro desconocido
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(PLANO.replace(TOT_ACR, "16" + TOT_ACR.substring(2))).codigo);
		// Versión del cuaderno distinta de la de la cabecera
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(PLANO.replace(INDIV_2, INDIV_2.replace("19143", "19445"))).codigo);
		// Motivo de rechazo que no tiene cuatro caracteres
		assertEquals(Codes.ERROR_XML_PLANO, aPlano(XML.replace("<Cd>AC04</Cd>", "<Cd>AC4</Cd>")).codigo);
		// Instrumento local desconocido
		assertEquals(Codes.ERROR_MARSHALL_PLANO,
				aPlano(XML.replace("<LclInstrm><Cd>CORE</Cd>", "<LclInstrm><Cd>CORX</Cd>")).codigo);
	}

	@Test
	public void ficherosLogicos() throws Exception {
		// Dos ficheros lógicos con la misma cabecera de presentador: un solo XML, totales generales sumados
		Muestras.Salida salida = aXml(PLANO + PLANO);
		// The same header appears twice, giving one XML with two payment blocks and four
		// transactions.
		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		Muestras.validar(salida.texto, "resources/pain.002.001.10.xsd");
		Document d = documento(salida.texto);
		String r = "/Document/CstmrPmtStsRpt/";
		assertEquals("2", valor(d, "count(" + r + "OrgnlPmtInfAndSts)"));
		assertEquals("4", valor(d, "count(" + r + "OrgnlPmtInfAndSts/TxInfAndSts)"));
		// The group totals add both logical files: 2 × 128.45 = 256.90 across four debits.
		comprobar(d, r, "OrgnlGrpInfAndSts/OrgnlNbOfTxs", "4", "OrgnlGrpInfAndSts/OrgnlCtrlSum", "256.90");

		// Otro presentador: no se pueden juntar
		assertEquals(Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES,
				aXml(PLANO + PLANO.replace(CAB_PRES, CAB_PRES.replace("ES98ZZZB12345678", "ES12000B12345678"))).codigo);
	}

	/** Identificador del acreedor en <OrgId>: los totales del acreedor (14 y 15) llevan el de la cabecera (12). */
	@Test
	public void identificadorDelAcreedorEnOrgId() throws Exception {
		// The PrvtId form appears in both transactions, and String.replace changes every
		// occurrence, so both carry the OrgId form.
		String prvtId = "<PrvtId><Othr><Id>ES98ZZZB12345678</Id></Othr></PrvtId>";
		Muestras.Salida salida = aPlano(XML.replace(prvtId, "<OrgId><Othr><Id>ES98ZZZB12345678</Id></Othr></OrgId>"));
		assertEquals(Codes.OK_XML_PLANO, salida.codigo);
		// The output must equal that of the unchanged sample, so the 14 and 15 records still get
		// the creditor identifier.
		assertEquals(aPlano(XML).texto, salida.texto);
	}
}
