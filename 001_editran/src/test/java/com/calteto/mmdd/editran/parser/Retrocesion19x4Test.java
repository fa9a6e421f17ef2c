/*
 * Converts 19.14/19.44 reversals from flat records 31 to 99 into pain.007.001.02 and back. The
 * sample holds one creditor block with two individual reversals. planoToXml checks the group
 * header, the single OrgnlPmtInfAndRvsl and both TxInf against the source fields. Other tests read
 * an 18-digit general total from the free area, run the round trip and reject record codes that
 * are unknown or out of place. They also accept the obsolete version 19154 with a warning.
 */
package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.c;
import static com.calteto.mmdd.editran.parser.Muestras.documento;
import static com.calteto.mmdd.editran.parser.Muestras.mismosRegistros;
import static com.calteto.mmdd.editran.parser.Muestras.tipoFicheroPlano;
import static com.calteto.mmdd.editran.parser.Muestras.valor;
import static org.junit.Assert.assertEquals;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Retrocesiones 19.14/19.44 (registros 31 a 99) a pain.007.001.02 y vuelta.
 */
public class Retrocesion19x4Test {

	/**
	 * Header 31 with version 19143, the presenter id and name, creation date 20240115, the message
	 * id and a bank code.
	 */
	private static final String CAB = Muestras.registro("3119143001" + c("ES97000B12345678", 35)
			+ c("PRESENTADOR SA", 70) + "20240115" + c("SOL-RETRO-0001", 35) + "21000418");
	/**
	 * Creditor record 32. Its date 20240110 becomes ReqdColltnDt. Its name, address, country and
	 * IBAN go into each transaction's creditor fields, and its last id becomes OrgnlPmtInfId.
	 */
	private static final String ACR = Muestras.registro("3219143002" + c("ES98ZZZB12345678", 35) + "20240110"
			+ c("ACREEDOR SL", 70) + c("CALLE MAYOR 1", 50) + c("28001 MADRID", 50) + c("MADRID", 40) + "ES"
			+ c("ES9121000418450200051332", 34) + c("PRES-ORIG-0001", 35));
	/**
	 * The amount 00000012345 reads as 123.45, and 20230101 comes out as the mandate signature date
	 * 2023-01-01.
	 */
	private static final String IND1 = Muestras.registro("3319143003" + c("REF-ADEUDO-1", 35) + c("MANDATO-1", 35)
			+ "RCUR" + "    " + "00000012345" + "20230101" + "CAIXESBBXXX" + c("DEUDOR UNO", 70) + c("", 214) + "A"
			+ c("ES7620770024003102575766", 34) + "    " + c("RECIBO ENERO", 140) + "MS02");
	/**
	 * Sequence FRST and amount 00000005000, which reads as 50.00. The empty BIC comes out as
	 * NOTPROVIDED.
	 */
	private static final String IND2 = Muestras.registro("3319143003" + c("REF-ADEUDO-2", 35) + c("MANDATO-2", 35)
			+ "FRST" + "    " + "00000005000" + "20230201" + c("", 11) + c("DEUDOR DOS", 70) + c("", 214) + "A"
			+ c("ES1000492352082414205416", 34) + "    " + c("", 140) + "AM05");
	/**
	 * 12345 + 5000 = 17345, which is 173.45. The count of 4 covers the 32, the two 33 records and
	 * this 34.
	 */
	private static final String TOT_FECH = Muestras.registro("34" + c("ES98ZZZB12345678", 35) + "20240110"
			+ "00000000000017345" + "00000002" + "0000000004");
	/**
	 * The count of 5 adds this 35 record.
	 */
	private static final String TOT_ACR = Muestras.registro("35" + c("ES98ZZZB12345678", 35) + "00000000000017345"
			+ "00000002" + "0000000005");
	/**
	 * The count of 7 covers all seven records of PLANO.
	 */
	private static final String TOT_GEN = Muestras.registro("99" + "00000000000017345" + "00000002" + "0000000007");

	private static final String PLANO = CAB + ACR + IND1 + IND2 + TOT_FECH + TOT_ACR + TOT_GEN;

	private Muestras.Salida aXml(String plano) throws Exception {
		return Muestras.planoToXml(new SepaParser19x4RetrocesionPlanoToXml(Muestras.parametros(plano),
				TipoFichero.FICH1914_RETROCESION), plano);
	}

	@Test
	public void planoToXml() throws Exception {
		// The type comes from the version in the header code: "3119143" gives 19.14 and "3119445"
		// gives 19.44.
		assertEquals(TipoFichero.FICH1914_RETROCESION, tipoFicheroPlano(CAB));
		assertEquals(TipoFichero.FICH1944_RETROCESION, tipoFicheroPlano("3119445" + CAB.substring(7)));

		Muestras.Salida salida = aXml(PLANO);
		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		Muestras.validar(salida.texto, "resources/pain.007.001.02.xsd");

		Document xml = documento(salida.texto);
		String grp = "/Document/CstmrPmtRvsl/GrpHdr/";
		assertEquals("SOL-RETRO-0001", valor(xml, grp + "MsgId"));
		// The header carries only a date, so the time is midnight.
		assertEquals("2024-01-15T00:00:00", valor(xml, grp + "CreDtTm"));
		assertEquals("2", valor(xml, grp + "NbOfTxs"));
		assertEquals("173.45", valor(xml, grp + "CtrlSum"));
		assertEquals("PRESENTADOR SA", valor(xml, grp + "InitgPty/Nm"));
		assertEquals("ES97000B12345678", valor(xml, grp + "InitgPty/Id/OrgId/Othr/Id"));
		// OrgnlMsgId takes the presenter id from the header, not the message id SOL-RETRO-0001.
		assertEquals("ES97000B12345678", valor(xml, "/Document/CstmrPmtRvsl/OrgnlGrpInf/OrgnlMsgId"));

		String pmt = "/Document/CstmrPmtRvsl/OrgnlPmtInfAndRvsl/";
		assertEquals("1", valor(xml, "count(/Document/CstmrPmtRvsl/OrgnlPmtInfAndRvsl)"));
		assertEquals("PRES-ORIG-0001", valor(xml, pmt + "OrgnlPmtInfId"));
		assertEquals("2", valor(xml, pmt + "OrgnlNbOfTxs"));
		assertEquals("173.45", valor(xml, pmt + "OrgnlCtrlSum"));
		assertEquals("2", valor(xml, "count(" + pmt + "TxInf)"));

		String tx1 = pmt + "TxInf[1]/";
		assertEquals("REF-ADEUDO-1", valor(xml, tx1 + "OrgnlEndToEndId"));
		assertEquals("123.45", valor(xml, tx1 + "RvsdInstdAmt"));
		assertEquals("EUR", valor(xml, tx1 + "RvsdInstdAmt/@Ccy"));
		assertEquals("MS02", valor(xml, tx1 + "RvslRsnInf/Rsn/Cd"));
		// The collection date comes from the creditor record, not from the header date 20240115.
		assertEquals("2024-01-10", valor(xml, tx1 + "OrgnlTxRef/ReqdColltnDt"));
		assertEquals("ES98ZZZB12345678", valor(xml, tx1 + "OrgnlTxRef/CdtrSchmeId/Id/PrvtId/Othr/Id"));
		assertEquals("CORE", valor(xml, tx1 + "OrgnlTxRef/PmtTpInf/LclInstrm/Cd"));
		assertEquals("RCUR", valor(xml, tx1 + "OrgnlTxRef/PmtTpInf/SeqTp"));
		assertEquals("MANDATO-1", valor(xml, tx1 + "OrgnlTxRef/MndtRltdInf/MndtId"));
		assertEquals("2023-01-01", valor(xml, tx1 + "OrgnlTxRef/MndtRltdInf/DtOfSgntr"));
		assertEquals("RECIBO ENERO", valor(xml, tx1 + "OrgnlTxRef/RmtInf/Ustrd"));
		assertEquals("DEUDOR UNO", valor(xml, tx1 + "OrgnlTxRef/Dbtr/Nm"));
		assertEquals("ES7620770024003102575766", valor(xml, tx1 + "OrgnlTxRef/DbtrAcct/Id/IBAN"));
		assertEquals("CAIXESBBXXX", valor(xml, tx1 + "OrgnlTxRef/DbtrAgt/FinInstnId/BIC"));
		assertEquals("ACREEDOR SL", valor(xml, tx1 + "OrgnlTxRef/Cdtr/Nm"));
		assertEquals("ES", valor(xml, tx1 + "OrgnlTxRef/Cdtr/PstlAdr/Ctry"));
		assertEquals("ES9121000418450200051332", valor(xml, tx1 + "OrgnlTxRef/CdtrAcct/Id/IBAN"));

		String tx2 = pmt + "TxInf[2]/";
		assertEquals("REF-ADEUDO-2", valor(xml, tx2 + "OrgnlEndToEndId"));
		assertEquals("50.00", valor(xml, tx2 + "RvsdInstdAmt"));
		assertEquals("AM05", valor(xml, tx2 + "RvslRsnInf/Rsn/Cd"));
		assertEquals("FRST", valor(xml, tx2 + "OrgnlTxRef/PmtTpInf/SeqTp"));
		assertEquals("MANDATO-2", valor(xml, tx2 + "OrgnlTxRef/MndtRltdInf/MndtId"));
		assertEquals("NOTPROVIDED", valor(xml, tx2 + "OrgnlTxRef/DbtrAgt/FinInstnId/Othr/Id"));
	}

	/** Total general de 18 cifras con param.info.libre=S: en el libre (38-55), donde lo escribe la vuelta. */
	@Test
	public void totalGeneralEnLibre() throws Exception {
		// The usual total is zeros. The 18 digits after the counts are read with two decimals, so
		// 100000000000017345 becomes 1000000000000173.45, which no 17-digit field could hold.
		String plano = PLANO.replace(TOT_GEN, Muestras.registro("99" + Muestras.n(0, 17) + "00000002"
				+ "0000000007" + "100000000000017345"));
		Parametros parametros = Muestras.parametros(plano);
		parametros.setEscribirLibre('S');
		Muestras.Salida salida = Muestras.planoToXml(new SepaParser19x4RetrocesionPlanoToXml(parametros,
				TipoFichero.FICH1914_RETROCESION), plano);
		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		assertEquals("1000000000000173.45", valor(documento(salida.texto), "/Document/CstmrPmtRvsl/GrpHdr/CtrlSum"));
	}

	/** Ida y vuelta: el XML generado vuelve a dar los mismos registros (un bloque de acreedor, dos individuales). */
	@Test
	public void xmlToPlano() throws Exception {
		Muestras.Salida xml = aXml(PLANO);
		assertEquals(Codes.OK_PLANO_XML, xml.codigo);

		// Converts the XML produced above back to flat records with parameters that are not built
		// from flat text.
		Muestras.Salida salida = Muestras.xmlToPlano(new SepaParser19x4RetrocesionXmlToPlano(Muestras.parametrosXml(),
				TipoFichero.FICH1914_RETROCESION), xml.texto);
		assertEquals(Codes.OK_XML_PLANO, salida.codigo);
		// The records must equal PLANO, with one creditor block and both individuals back in the
		// same order.
		mismosRegistros(PLANO, salida.texto);
	}

	/** Un registro con un codigo que no es de la norma, o con un codigo que no corresponde a su posicion. */
	@Test
	public void codigoDeRegistroIncorrecto() throws Exception {
		// "38" replaces the code of the second individual record and is not a code of this layout.
		String plano = CAB + ACR + IND1 + "38" + IND2.substring(2) + TOT_FECH + TOT_ACR + TOT_GEN;
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(plano).codigo);

		// "30" replaces the header's code 31.
		plano = "30" + CAB.substring(2) + ACR + IND1 + IND2 + TOT_FECH + TOT_ACR + TOT_GEN;
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(plano).codigo);

		// The creditor record keeps code 32, but its sequence becomes 003, which is the
		// individuals' number and does not fit its position.
		plano = CAB + ACR.substring(0, 7) + "003" + ACR.substring(10) + IND1 + IND2 + TOT_FECH + TOT_ACR + TOT_GEN;
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(plano).codigo);
	}

	/** Versión 19154 (obsoleta): se trata como 19143 con aviso, sin rechazar la cabecera de acreedor. */
	@Test
	public void versionObsoleta() throws Exception {
		// Only records 31 to 33 carry the version, so the totals are left as they are.
		String plano = CAB.replace("19143", "19154") + ACR.replace("19143", "19154") + IND1.replace("19143", "19154")
				+ IND2.replace("19143", "19154") + TOT_FECH + TOT_ACR + TOT_GEN;
		Muestras.Salida salida = aXml(plano);
		// The result is a warning rather than an error, and both individual records still reach
		// the XML.
		assertEquals(Codes.WARN_PLANO_XML, salida.codigo);
		assertEquals("2", valor(documento(salida.texto), "count(/Document/CstmrPmtRvsl/OrgnlPmtInfAndRvsl/TxInf)"));
	}
}
