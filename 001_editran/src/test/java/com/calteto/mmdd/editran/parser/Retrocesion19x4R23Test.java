/*
 * Converts 19.14/19.44 reversals in their R23 layout from flat records to pain.007.001.09 and
 * back. The sample has seven records: header 31, creditor 32, two individual 33 records, date
 * total 34, creditor total 35 and general total 99. The tests cover several things: file-type
 * detection, the XML built from each record, and that one debtor's optional records do not reach
 * the next debtor. They also cover the round trip, a wrong record code, and a creditor id written
 * under OrgId instead of PrvtId.
 */
package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.c;
import static com.calteto.mmdd.editran.parser.Muestras.documento;
import static com.calteto.mmdd.editran.parser.Muestras.mismosRegistros;
import static com.calteto.mmdd.editran.parser.Muestras.tipoFicheroPlano;
import static com.calteto.mmdd.editran.parser.Muestras.valor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calteto.mmdd.editran.util.config.Codes;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Retrocesiones 19.14/19.44 Rulebook 2023 (R23 en la cabecera) a pain.007.001.09 y vuelta.
 */
public class Retrocesion19x4R23Test {

	/**
	 * Header 31 with version 19445. The R23 mark is appended after the padded header content, and
	 * tipoFicheroPlano relies on it to report the R23 reversal type.
	 */
	private static final String CAB = Muestras.registro(c("3119445001" + c("ES97000B12345678", 35)
			+ c("PRESENTADOR SA", 70) + "20240315" + c("SOL-RETRO-R23", 35) + "21000418" + "0" + "    ", 594) + "R23");
	/**
	 * Creditor record 32. Its date 20240310 becomes ReqdColltnDt and its IBAN becomes CdtrAcct.
	 * Its two ids become OrgnlPmtInfId and RvslPmtInfId, as checked in planoToXml.
	 */
	private static final String ACR = Muestras.registro("3219445002" + c("ES98ZZZB12345678", 35) + "20240310"
			+ c("ACREEDOR SL", 70) + c("", 142) + c("ES9121000418450200051332", 34) + c("PRES-ORIG-R23", 35)
			+ c("RVSL-PMTINF-1", 35) + "1" + "0" + "    ");
	/**
	 * The amount 00000020000 reads as 200.00, and reason MS02 goes to RvslRsnInf.
	 */
	private static final String IND1 = Muestras.registro("3319445003" + c("REF-R23-1", 35) + c("MANDATO-R23-1", 35)
			+ "RCUR" + "    " + "00000020000" + "20230101" + "CAIXESBBXXX" + c("DEUDOR UNO", 70) + c("", 214) + "A"
			+ c("ES7620770024003102575766", 34) + "    " + c("CUOTA MARZO", 140) + "MS02");
	/**
	 * The BIC field is empty, so DbtrAgt gets NOTPROVIDED. The amount 00000000199 reads as 1.99.
	 */
	private static final String IND2 = Muestras.registro("3319445003" + c("REF-R23-2", 35) + c("MANDATO-R23-2", 35)
			+ "OOFF" + "    " + "00000000199" + "20230201" + c("", 11) + c("DEUDOR DOS", 70) + c("", 214) + "A"
			+ c("ES1000492352082414205416", 34) + "    " + c("", 140) + "AM05");
	/**
	 * 20000 + 199 = 20199, which is 201.99. The count of 4 covers the 32, the two 33 records and
	 * this 34.
	 */
	private static final String TOT_FECH = Muestras.registro("34" + c("ES98ZZZB12345678", 35) + "20240310"
			+ "00000000000020199" + "00000002" + "0000000004");
	/**
	 * The count of 5 adds this 35 record to the four covered by the date total.
	 */
	private static final String TOT_ACR = Muestras.registro("35" + c("ES98ZZZB12345678", 35) + "00000000000020199"
			+ "00000002" + "0000000005");
	/**
	 * The count of 7 covers every record in PLANO, including the header and this 99.
	 */
	private static final String TOT_GEN = Muestras.registro("99" + "00000000000020199" + "00000002" + "0000000007");

	private static final String PLANO = CAB + ACR + IND1 + IND2 + TOT_FECH + TOT_ACR + TOT_GEN;

	/**
	 * Builds the flat-to-XML parser with parameters taken from the same flat text that it then
	 * converts.
	 */
	private Muestras.Salida aXml(String plano) throws Exception {
		return Muestras.planoToXml(new SepaParser19x4_R23RetrocesionPlanoToXml(
				Muestras.parametros(plano), TipoFichero.FICH1944_R23_RETROCESION), plano);
	}

	@Test
	public void planoToXml() throws Exception {
		assertEquals(TipoFichero.FICH1944_R23_RETROCESION, tipoFicheroPlano(CAB));
		// Putting "3119143" over the first seven characters turns the header into the 19.14
		// variant, and the R23 mark at the end is kept.
		assertEquals(TipoFichero.FICH1914_R23_RETROCESION, tipoFicheroPlano("3119143" + CAB.substring(7)));

		Muestras.Salida salida = aXml(PLANO);
		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		Muestras.validar(salida.texto, "resources/pain.007.001.09.xsd");

		Document xml = documento(salida.texto);
		String grp = "/Document/CstmrPmtRvsl/GrpHdr/";
		assertEquals("SOL-RETRO-R23", valor(xml, grp + "MsgId"));
		assertEquals("2", valor(xml, grp + "NbOfTxs"));
		assertEquals("201.99", valor(xml, grp + "CtrlSum"));
		assertEquals("false", valor(xml, grp + "GrpRvsl"));
		assertEquals("PRESENTADOR SA", valor(xml, grp + "InitgPty/Nm"));
		assertEquals("pain.008.001.08", valor(xml, "/Document/CstmrPmtRvsl/OrgnlGrpInf/OrgnlMsgNmId"));

		String pmt = "/Document/CstmrPmtRvsl/OrgnlPmtInfAndRvsl/";
		assertEquals("RVSL-PMTINF-1", valor(xml, pmt + "RvslPmtInfId").trim());
		assertEquals("PRES-ORIG-R23", valor(xml, pmt + "OrgnlPmtInfId"));
		assertEquals("2", valor(xml, pmt + "OrgnlNbOfTxs"));
		assertEquals("201.99", valor(xml, pmt + "OrgnlCtrlSum"));
		assertEquals("true", valor(xml, pmt + "BtchBookg"));
		assertEquals("false", valor(xml, pmt + "PmtInfRvsl"));
		// The two 33 records give exactly two TxInf under the single OrgnlPmtInfAndRvsl.
		assertEquals("2", valor(xml, "count(" + pmt + "TxInf)"));

		String tx1 = pmt + "TxInf[1]/";
		assertEquals("REF-R23-1", valor(xml, tx1 + "OrgnlEndToEndId"));
		assertEquals("200.00", valor(xml, tx1 + "RvsdInstdAmt"));
		assertEquals("MS02", valor(xml, tx1 + "RvslRsnInf/Rsn/Cd"));
		assertEquals("2024-03-10", valor(xml, tx1 + "OrgnlTxRef/ReqdColltnDt"));
		// The same kind of record yields B2B here but CORE in the non-R23 reversal test.
		assertEquals("B2B", valor(xml, tx1 + "OrgnlTxRef/PmtTpInf/LclInstrm/Cd"));
		assertEquals("RCUR", valor(xml, tx1 + "OrgnlTxRef/PmtTpInf/SeqTp"));
		assertEquals("MANDATO-R23-1", valor(xml, tx1 + "OrgnlTxRef/MndtRltdInf/MndtId"));
		assertEquals("DEUDOR UNO", valor(xml, tx1 + "OrgnlTxRef/Dbtr/Pty/Nm"));
		// pain.007.001.09 names the agent element BICFI, where the 02 schema uses BIC.
		assertEquals("CAIXESBBXXX", valor(xml, tx1 + "OrgnlTxRef/DbtrAgt/FinInstnId/BICFI"));
		assertEquals("ES9121000418450200051332", valor(xml, tx1 + "OrgnlTxRef/CdtrAcct/Id/IBAN"));

		String tx2 = pmt + "TxInf[2]/";
		assertEquals("REF-R23-2", valor(xml, tx2 + "OrgnlEndToEndId"));
		assertEquals("1.99", valor(xml, tx2 + "RvsdInstdAmt"));
		assertEquals("AM05", valor(xml, tx2 + "RvslRsnInf/Rsn/Cd"));
		assertEquals("OOFF", valor(xml, tx2 + "OrgnlTxRef/PmtTpInf/SeqTp"));
		assertEquals("ES1000492352082414205416", valor(xml, tx2 + "OrgnlTxRef/DbtrAcct/Id/IBAN"));
		// Sin BIC del deudor en el plano
		assertEquals("NOTPROVIDED", valor(xml, tx2 + "OrgnlTxRef/DbtrAgt/FinInstnId/Othr/Id"));
	}

	@Test
	public void datosDelDeudorAnterior() throws Exception {
		// La dirección estructurada (33/100) y la segunda identificación (33/004) del primer deudor no pasan al segundo
		String ind1 = IND1.substring(0, 330) + "1" + c("IB12345678", 36) + IND1.substring(367);
		// Both debtors get a "1" and a padded identification spliced in from offset 330 up to 367.
		// The assertions below expect the leading letter to be dropped, so "IB87654321" comes out
		// as "B87654321".
		String ind2 = IND2.substring(0, 330) + "1" + c("IB87654321", 36) + IND2.substring(367);
		// Address record 100 and identification record 004 follow only the first debtor. Each
		// total's record count therefore rises by two: 4 to 6, 5 to 7 and 7 to 9.
		Muestras.Salida salida = aXml(CAB + ACR + ind1
				+ Muestras.direccion("3319445100", "CALLE MENOR", "2", "08001", "BARCELONA")
				+ Muestras.registro("3319445004" + c("ABANKESMMXXX", 36)) + ind2
				+ TOT_FECH.replace("0000000004", "0000000006") + TOT_ACR.replace("0000000005", "0000000007")
				+ TOT_GEN.replace("0000000007", "0000000009"));
		assertEquals(salida.texto, Codes.OK_PLANO_XML, salida.codigo);
		Document xml = documento(salida.texto);
		String tx = "/Document/CstmrPmtRvsl/OrgnlPmtInfAndRvsl/TxInf";
		assertEquals("CALLE MENOR", valor(xml, tx + "[1]/OrgnlTxRef/Dbtr/Pty/PstlAdr/StrtNm"));
		// "ABANKESMMXXX" in the 004 record comes out as AnyBIC "BANKESMMXXX", again without its
		// first letter.
		assertEquals("BANKESMMXXX", valor(xml, tx + "[1]/OrgnlTxRef/Dbtr/Pty/Id/OrgId/AnyBIC"));
		assertEquals("B87654321", valor(xml, tx + "[2]/OrgnlTxRef/Dbtr/Pty/Id/OrgId/Othr/Id"));
		// These zero counts show the second debtor received neither the first debtor's address nor
		// its AnyBIC.
		assertEquals("0", valor(xml, "count(" + tx + "[2]/OrgnlTxRef/Dbtr/Pty/PstlAdr)"));
		assertEquals("0", valor(xml, "count(" + tx + "[2]/OrgnlTxRef/Dbtr/Pty/Id/OrgId/AnyBIC)"));
	}

	/** Ida y vuelta: el XML generado vuelve a dar los mismos registros. */
	@Test
	public void xmlToPlano() throws Exception {
		Muestras.Salida xml = aXml(PLANO);
		assertEquals(Codes.OK_PLANO_XML, xml.codigo);

		// parametrosXml is called without flat text because the input here is the XML just
		// produced.
		Muestras.Salida salida = Muestras.xmlToPlano(new SepaParser19x4_R23RetrocesionXmlToPlano(
				Muestras.parametrosXml(), TipoFichero.FICH1944_R23_RETROCESION), xml.texto);
		assertEquals(Codes.OK_XML_PLANO, salida.codigo);
		// The generated flat file must match PLANO record by record, so any field lost in either
		// direction shows up here.
		mismosRegistros(PLANO, salida.texto);
	}

	@Test
	public void codigoDeRegistroIncorrecto() throws Exception {
		// "38" replaces the code of the second individual record. It is not a code of this layout,
		// so unmarshalling fails.
		String plano = CAB + ACR + IND1 + "38" + IND2.substring(2) + TOT_FECH + TOT_ACR + TOT_GEN;
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(plano).codigo);
	}

	/** Identificador del acreedor en <OrgId>: los totales del acreedor (34 y 35) llevan el de la cabecera (32). */
	@Test
	public void identificadorDelAcreedorEnOrgId() throws Exception {
		String xml = aXml(PLANO).texto;
		// The flat-to-XML side writes the creditor id as PrvtId with scheme SEPA. The assertion
		// makes sure the replace below really changes the text.
		String prvtId = "<PrvtId><Othr><Id>ES98ZZZB12345678</Id><SchmeNm><Prtry>SEPA</Prtry></SchmeNm></Othr></PrvtId>";
		assertTrue(xml.contains(prvtId));
		// Even when rewritten under OrgId, the id must still produce the same records as PLANO,
		// including the 34 and 35 totals.
		xml = xml.replace(prvtId, "<OrgId><Othr><Id>ES98ZZZB12345678</Id></Othr></OrgId>");

		Muestras.Salida salida = Muestras.xmlToPlano(new SepaParser19x4_R23RetrocesionXmlToPlano(
				Muestras.parametrosXml(), TipoFichero.FICH1944_R23_RETROCESION), xml);
		assertEquals(Codes.OK_XML_PLANO, salida.codigo);
		mismosRegistros(PLANO, salida.texto);
	}
}
