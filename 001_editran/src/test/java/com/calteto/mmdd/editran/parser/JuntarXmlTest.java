package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.cuenta;
import static com.calteto.mmdd.editran.parser.Muestras.documento;
import static com.calteto.mmdd.editran.parser.Muestras.valor;
import static com.calteto.mmdd.editran.parser.Muestras34.cabOrd;
import static com.calteto.mmdd.editran.parser.Muestras34.cabPres;
import static com.calteto.mmdd.editran.parser.Muestras34.cabPresR23;
import static com.calteto.mmdd.editran.parser.Muestras34.operacion;
import static org.junit.Assert.assertEquals;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Varios ficheros logicos de estado de pagos de la norma 34 en un plano (una nueva cabecera de presentador tras un
 * total general): se juntan en un solo XML si lo permite el parametro JUNT-XML (param.juntar.xml) y sus cabeceras.
 */
public class JuntarXmlTest {

	private static final String RAIZ = "/Document/CstmrPmtStsRpt/";

	/** Fichero logico con una operacion de 100,00 (totales en la norma 34145). */
	private static String ficheroLogico(String cabPres, String idPagoOrig, String idOperacion) {
		// One operation of 10000 cents (100,00). The 24 counts 3 records and the 99 counts 5. The
		// 35-wide id field is built with registro(texto, 35).
		return cabPres + cabOrd(idPagoOrig) + operacion(idOperacion, "00000010000")
				+ Muestras.registro("24" + Muestras.registro("B12345678", 35) + "20240509" + "00000000000010000"
						+ "00000001" + "0000000003")
				+ Muestras.registro("99" + "00000000000010000" + "00000001" + "0000000005");
	}

	/** Fichero logico R23 con una operacion de 7,25 (totales R23: importe 18, operaciones 15). */
	private static String ficheroLogicoR23(String cabPres, String idOperacion) {
		// 725 cents is 7,25, using the R23 widths: an 18-digit amount and a 15-digit count.
		return cabPres + cabOrd("PMTINF-R23") + operacion(idOperacion, "00000000725")
				+ Muestras.registro("24" + Muestras.registro("B12345678", 35) + "20240509" + "000000000000000725"
						+ "000000000000001" + "0000000003")
				+ Muestras.registro("99" + "000000000000000725" + "000000000000001" + "0000000005");
	}

	/**
	 * 'S' lets the parser join the logical files; with 'N' a second logical file is expected to
	 * fail.
	 */
	private static Muestras.Salida norma34(String plano, char juntarXml) throws Exception {
		Parametros parametros = Muestras.parametros(plano);
		parametros.setJuntarXml(juntarXml);
		return Muestras.planoToXml(new SepaParser34DevolucionesPlanoToXml(parametros, TipoFichero.FICH34_DEVOLUCIONES),
				plano);
	}

	@Test
	public void juntaFicherosLogicosUnibles() throws Exception {
		// Misma cabecera salvo la hora de creacion, mismo pago original
		String plano = ficheroLogico(cabPres("DEVOL-0001", "103045"), "PMTINF-0001", "OP-1")
				+ ficheroLogico(cabPres("DEVOL-0001", "113000"), "PMTINF-0001", "OP-2");

		Muestras.Salida salida = norma34(plano, 'S');

		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		Muestras.validar(salida.texto, "resources/pain.002.001.03.xsd");
		Document xml = documento(salida.texto);
		assertEquals(1, cuenta(xml, RAIZ + "GrpHdr"));
		assertEquals(1, cuenta(xml, RAIZ + "OrgnlGrpInfAndSts"));
		// Totales del grupo: la suma de los registros de total general de los dos ficheros logicos
		assertEquals("2", valor(xml, RAIZ + "OrgnlGrpInfAndSts/OrgnlNbOfTxs"));
		assertEquals("200.00", valor(xml, RAIZ + "OrgnlGrpInfAndSts/OrgnlCtrlSum"));
		// Each logical file keeps its own OrgnlPmtInfAndSts, even when both carry the same
		// original payment id.
		assertEquals(2, cuenta(xml, RAIZ + "OrgnlPmtInfAndSts"));
		for (int i = 1; i <= 2; i++) {
			String bloque = RAIZ + "OrgnlPmtInfAndSts[" + i + "]/";
			assertEquals("1", valor(xml, bloque + "OrgnlNbOfTxs"));
			assertEquals("100.00", valor(xml, bloque + "OrgnlCtrlSum"));
			assertEquals("OP-" + i, valor(xml, bloque + "TxInfAndSts/StsId"));
		}

		String planoR23 = ficheroLogicoR23(cabPresR23("DEVOL-R23", "103045"), "OP-R1")
				+ ficheroLogicoR23(cabPresR23("DEVOL-R23", "113000"), "OP-R2");

		// JuntarXml is left unset in this run, yet the test still expects a single joined group.
		Muestras.Salida salidaR23 = Muestras.planoToXml(new SepaParser34_R23DevolucionesPlanoToXml(
				Muestras.parametros(planoR23), TipoFichero.FICH34_R23_DEVOLUCIONES), planoR23);

		assertEquals(Codes.OK_PLANO_XML, salidaR23.codigo);
		Muestras.validar(salidaR23.texto, "resources/pain.002.001.10.xsd");
		Document xmlR23 = documento(salidaR23.texto);
		assertEquals(1, cuenta(xmlR23, RAIZ + "OrgnlGrpInfAndSts"));
		assertEquals("2", valor(xmlR23, RAIZ + "OrgnlGrpInfAndSts/OrgnlNbOfTxs"));
		// Summed from both 99 records: 2 x 725 = 1450 cents.
		assertEquals("14.50", valor(xmlR23, RAIZ + "OrgnlGrpInfAndSts/OrgnlCtrlSum"));
		assertEquals(2, cuenta(xmlR23, RAIZ + "OrgnlPmtInfAndSts"));
		assertEquals("OP-R2", valor(xmlR23, RAIZ + "OrgnlPmtInfAndSts[2]/TxInfAndSts/StsId"));
		assertEquals("7.25", valor(xmlR23, RAIZ + "OrgnlPmtInfAndSts[2]/OrgnlCtrlSum"));
	}

	@Test
	public void rechazaFicherosLogicosNoUnibles() throws Exception {
		String primero = ficheroLogico(cabPres("DEVOL-0001", "103045"), "PMTINF-0001", "OP-1");

		// JUNT-XML=N: no se juntan aunque se pudiera
		assertEquals(Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES,
				norma34(primero + ficheroLogico(cabPres("DEVOL-0001", "103045"), "PMTINF-0001", "OP-2"), 'N').codigo);
		// Otra identificacion de fichero en la segunda cabecera de presentador
		assertEquals(Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES,
				norma34(primero + ficheroLogico(cabPres("DEVOL-0002", "103045"), "PMTINF-0001", "OP-2"), 'S').codigo);
		// Otro pago original en la segunda cabecera de ordenante
		assertEquals(Codes.ERROR_ID_FICHERO_ORIGINAL_DISTINTOS,
				norma34(primero + ficheroLogico(cabPres("DEVOL-0001", "103045"), "PMTINF-0002", "OP-2"), 'S').codigo);
	}
}
