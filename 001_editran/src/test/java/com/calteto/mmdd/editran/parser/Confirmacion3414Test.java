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
 * Respuesta de confirmacion 34.14 (un registro 3414/3401 de 170 posiciones) a pain.002.001.03.
 */
public class Confirmacion3414Test {

	/** Registro de confirmacion con el codigo y el resultado de la transmision indicados. */
	private static String registro(String codigo, String resultado) {
		// Fields in order: code, date yymmdd, time, 002100, 12 blanks, name 40, entity, 4 blanks,
		// count 10, amount 17, count 10, amount 17, result 2, 00, send type 34, 01, extension 20.
		// That is 162 characters, padded to 170.
		return Muestras.registro(codigo + "240115" + "1030" + "002100" + c("", 12) + c("ENTIDAD PRUEBA", 40) + "2100"
				+ c("", 4) + "0000000012" + "00000000000098765" + "0000000010" + "00000000000012345" + resultado
				+ "00" + "34" + "01" + c("AMPLIACION-REF", 20), 170);
	}

	private static Muestras.Salida aXml(String plano) {
		return Muestras.planoToXml(new SepaParser3414ConfirmacionPlanoToXml(TipoFichero.FICH3414_CONFIRMACION), plano);
	}

	@Test
	public void planoToXml() throws Exception {
		String plano = registro("3414", "00");
		assertEquals(170, plano.length());
		assertEquals(TipoFichero.FICH3414_CONFIRMACION, tipoFicheroPlano(plano));
		assertEquals(TipoFichero.FICH3414_CONFIRMACION, tipoFicheroPlano(registro("3401", "00")));

		Muestras.Salida salida = aXml(plano);
		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		Muestras.validar(salida.texto, "resources/pain.002.001.03.xsd");
		Document xml = documento(salida.texto);
		String rpt = "/Document/CstmrPmtStsRpt/";
		// Tipo de envio + fecha + entidad (4 ultimas cifras) + ampliacion de la referencia
		assertEquals("342401152100AMPLIACION-REF", valor(xml, rpt + "GrpHdr/MsgId"));
		// The date 240115 becomes 2024-01-15 at midnight. The 1030 time field does not reach
		// CreDtTm.
		assertEquals("2024-01-15T00:00:00", valor(xml, rpt + "GrpHdr/CreDtTm").substring(0, 19));
		assertEquals("342401152100AMPLIACION-REF", valor(xml, rpt + "OrgnlGrpInfAndSts/OrgnlMsgId"));
		assertEquals("pain.001.001.03", valor(xml, rpt + "OrgnlGrpInfAndSts/OrgnlMsgNmId"));
		// Importe total del fichero recibido, en euros
		assertEquals("123.45", valor(xml, rpt + "OrgnlGrpInfAndSts/OrgnlCtrlSum"));
		assertEquals("ACTC", valor(xml, rpt + "OrgnlGrpInfAndSts/GrpSts"));
		// count() returns a number, so "0" means no reason element when the result is 00.
		assertEquals("0", valor(xml, "count(" + rpt + "OrgnlGrpInfAndSts/StsRsnInf)"));
	}

	/** Tipo de envio de una cifra y ampliacion en blanco: el MsgId de la cabecera TGSS (param.cabecera=T). */
	@Test
	public void tipoDeEnvioMenorQueDiezSinAmpliacion() throws Exception {
		// "3401AMPLIACION-REF" (18 characters) is swapped for "0501" plus 14 blanks, which keeps
		// 170 characters. The 6 padding spaces left over make the whole extension blank, so the
		// MsgId is 05 + 240115 + 2100 and keeps the leading zero.
		Muestras.Salida salida = aXml(registro("3414", "00").replace("3401AMPLIACION-REF", "0501" + c("", 14)));
		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		Document xml = documento(salida.texto);
		assertEquals("052401152100", valor(xml, "/Document/CstmrPmtStsRpt/GrpHdr/MsgId"));
		assertEquals("052401152100", valor(xml, "/Document/CstmrPmtStsRpt/OrgnlGrpInfAndSts/OrgnlMsgId"));
	}

	/** Un resultado distinto de cero rechaza el grupo con su motivo; un resultado sin motivo asociado es un error. */
	@Test
	public void resultadoDeTransmisionDistintoDeCero() throws Exception {
		// Result 05 gives RJCT with reason AM10. Result 03, tested below, has no reason and fails
		// the conversion rather than the reading.
		Muestras.Salida salida = aXml(registro("3401", "05"));
		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		Muestras.validar(salida.texto, "resources/pain.002.001.03.xsd");
		Document xml = documento(salida.texto);
		assertEquals("RJCT", valor(xml, "/Document/CstmrPmtStsRpt/OrgnlGrpInfAndSts/GrpSts"));
		assertEquals("AM10", valor(xml, "/Document/CstmrPmtStsRpt/OrgnlGrpInfAndSts/StsRsnInf/Rsn/Cd"));

		assertEquals(Codes.ERROR_PLANO_XML, aXml(registro("3414", "03")).codigo);
	}

	@Test
	public void codigoDeRegistroIncorrecto() throws Exception {
		// Code 3415 is not recognised, so the type is null and the failure happens while reading
		// the flat file.
		String plano = registro("3415", "00");
		assertNull(tipoFicheroPlano(plano));
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(plano).codigo);
	}
}
