/*
 * Converts a single fixed-width group-status confirmation record into a pain.002.001.03 status
 * report, and checks the records the converter must reject. Each test builds the record with
 * registro, asks tipoFicheroPlano whether it recognises the record, converts it through aXml and
 * reads the result back with XPath. The record code picks the original message name that is
 * reported, and the status decides whether a reason element is written.
 */
package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.c;
import static com.calteto.mmdd.editran.parser.Muestras.documento;
import static com.calteto.mmdd.editran.parser.Muestras.tipoFicheroPlano;
import static com.calteto.mmdd.editran.parser.Muestras.valor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calteto.mmdd.editran.util.config.Codes;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Confirmacion por grupo / estado (un registro 19CONF/34CONF de 131 posiciones) a pain.002.001.03.
 */
public class ConfirmacionGrStsTest {

	/**
	 * Field widths are 6 + 35 + 8 + 6 + 35 + 15 + 18 + 4 + 4 = 131, the length the first test
	 * asserts, so codigo, estado and motivo must be passed at exactly 6, 4 and 4 characters.
	 */
	private static String registro(String codigo, String estado, String motivo) {
		return Muestras.registro(codigo + c("CONF-0001", 35) + "20240115" + "103045" + c("SOL-ORIG-0001", 35)
				+ "000000000000003" + "000000000000017345" + estado + motivo, 131);
	}

	private static Muestras.Salida aXml(String plano) {
		return Muestras.planoToXml(new SepaParserConfirmacionGrStsPlanoToXml(TipoFichero.FICH_CONFIRMACION_GRSTS),
				plano);
	}

	@Test
	public void planoToXml() throws Exception {
		// RJCT with AM05 exercises the branch that writes StsRsnInf; the 15-digit count 3 becomes
		// OrgnlNbOfTxs and the 18-digit amount 17345 becomes 173.45.
		String plano = registro("19CONF", "RJCT", "AM05");
		assertEquals(131, plano.length());
		assertEquals(TipoFichero.FICH_CONFIRMACION_GRSTS, tipoFicheroPlano(plano));

		Muestras.Salida salida = aXml(plano);
		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		Muestras.validar(salida.texto, "resources/pain.002.001.03.xsd");
		Document xml = documento(salida.texto);
		String rpt = "/Document/CstmrPmtStsRpt/";
		assertEquals("CONF-0001", valor(xml, rpt + "GrpHdr/MsgId"));
		assertEquals("2024-01-15T10:30:45", valor(xml, rpt + "GrpHdr/CreDtTm").substring(0, 19));
		assertEquals("SOL-ORIG-0001", valor(xml, rpt + "OrgnlGrpInfAndSts/OrgnlMsgId"));
		// The 19CONF code yields pain.008.001.02, while 34CONF in transferenciasAceptadas yields
		// pain.001.001.03.
		assertEquals("pain.008.001.02", valor(xml, rpt + "OrgnlGrpInfAndSts/OrgnlMsgNmId"));
		assertEquals("3", valor(xml, rpt + "OrgnlGrpInfAndSts/OrgnlNbOfTxs"));
		assertEquals("173.45", valor(xml, rpt + "OrgnlGrpInfAndSts/OrgnlCtrlSum"));
		assertEquals("RJCT", valor(xml, rpt + "OrgnlGrpInfAndSts/GrpSts"));
		assertEquals("AM05", valor(xml, rpt + "OrgnlGrpInfAndSts/StsRsnInf/Rsn/Cd"));
	}

	/** Transferencias (34CONF) aceptadas: el motivo solo se lleva con RJCT. */
	@Test
	public void transferenciasAceptadas() throws Exception {
		String plano = registro("34CONF", "ACTC", "AM05");
		assertEquals(TipoFichero.FICH_CONFIRMACION_GRSTS, tipoFicheroPlano(plano));
		Muestras.Salida salida = aXml(plano);
		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		Muestras.validar(salida.texto, "resources/pain.002.001.03.xsd");

		Document xml = documento(salida.texto);
		assertEquals("pain.001.001.03", valor(xml, "/Document/CstmrPmtStsRpt/OrgnlGrpInfAndSts/OrgnlMsgNmId"));
		assertEquals("ACTC", valor(xml, "/Document/CstmrPmtStsRpt/OrgnlGrpInfAndSts/GrpSts"));
		assertEquals("0", valor(xml, "count(/Document/CstmrPmtStsRpt/OrgnlGrpInfAndSts/StsRsnInf)"));
	}

	/** Codigo de registro u operacion incorrecto, o estado distinto de ACTC/RJCT. */
	@Test
	public void registroIncorrecto() throws Exception {
		// 19CONX differs from 19CONF only in its sixth character, so the code check covers the
		// whole six positions; the blank reason keeps the record at 131 positions.
		String plano = registro("19CONX", "ACTC", "    ");
		assertNull(tipoFicheroPlano(plano));
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(plano).codigo);

		// The record code is valid here, so this case isolates the status check: ACCP fails the
		// conversion with the same unmarshal error as a bad code.
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(registro("19CONF", "ACCP", "    ")).codigo);
	}
}
