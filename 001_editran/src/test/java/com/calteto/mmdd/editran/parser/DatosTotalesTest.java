/*
 * Converts a norma 34 returns file with two payer blocks into a pain.002.001.03 report and checks
 * the group and per-block totals. The constants assemble a presenter header, two cabOrd blocks
 * each followed by a 24 total, and a closing 99 total. convertir builds the returns parser with
 * parameters taken from the flat text itself and returns the code and text. One test reads the
 * totals back through XPath; the other drops total records and expects the unmarshal error.
 */
package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.cuenta;
import static com.calteto.mmdd.editran.parser.Muestras.documento;
import static com.calteto.mmdd.editran.parser.Muestras.valor;
import static com.calteto.mmdd.editran.parser.Muestras34.cabOrd;
import static com.calteto.mmdd.editran.parser.Muestras34.cabPres;
import static com.calteto.mmdd.editran.parser.Muestras34.operacion;
import static org.junit.Assert.assertEquals;

import com.calteto.mmdd.editran.util.config.Codes;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Totales (DatosTotales) de la conversion de plano a XML del estado de pagos de la norma 34: los del grupo salen de los
 * registros de total general (99) y los de cada bloque de ordenante de su registro de total (24).
 */
public class DatosTotalesTest {

	private static final String RAIZ = "/Document/CstmrPmtStsRpt/";

	/**
	 * Both blocks reuse the id PMTINF-0001, yet the XML has two OrgnlPmtInfAndSts entries, so each
	 * block becomes its own entry even when the id repeats.
	 */
	private static final String BLOQUE_1 = cabOrd("PMTINF-0001") + operacion("OP-1", "00000010000")
			+ operacion("OP-2", "00000002000");
	/**
	 * Amount 12000 equals the block's operations 10000 + 2000 and is read as 120.00, with 2
	 * operations.
	 */
	private static final String TOTAL_1 = total("24", "00000000000012000", "00000002", "0000000004");
	private static final String BLOQUE_2 = cabOrd("PMTINF-0001") + operacion("OP-3", "00000000350");
	/**
	 * Amount 350 gives 3.50 for the second block, and the general total 12350 = 12000 + 350 gives
	 * the group's 123.50 with 3 operations.
	 */
	private static final String TOTAL_2 = total("24", "00000000000000350", "00000001", "0000000003");
	private static final String TOTAL_GENERAL = Muestras.registro("99" + "00000000000012350" + "00000003" + "0000000009");

	/**
	 * After the two-character code comes a 35-position party field holding B12345678, then the
	 * date, the 17-digit amount, the 8-digit operation count and the 10-digit record count.
	 */
	private static String total(String codigo, String importe, String operaciones, String registros) {
		return Muestras.registro(codigo + Muestras.registro("B12345678", 35) + "20240509" + importe + operaciones
				+ registros);
	}

	private static Muestras.Salida convertir(String plano) throws Exception {
		return Muestras.planoToXml(new SepaParser34DevolucionesPlanoToXml(Muestras.parametros(plano),
				TipoFichero.FICH34_DEVOLUCIONES), plano);
	}

	@Test
	public void totalesDeLosRegistrosDeTotales() throws Exception {
		// The order is header, block, its 24, block, its 24, and finally the 99; each omission in
		// the next test breaks exactly one link of this chain.
		String plano = cabPres("DEVOL-0001", "103045") + BLOQUE_1 + TOTAL_1 + BLOQUE_2 + TOTAL_2 + TOTAL_GENERAL;

		Muestras.Salida salida = convertir(plano);

		assertEquals(Codes.OK_PLANO_XML, salida.codigo);
		Muestras.validar(salida.texto, "resources/pain.002.001.03.xsd");
		Document xml = documento(salida.texto);
		assertEquals("3", valor(xml, RAIZ + "OrgnlGrpInfAndSts/OrgnlNbOfTxs"));
		assertEquals("123.50", valor(xml, RAIZ + "OrgnlGrpInfAndSts/OrgnlCtrlSum"));
		// Two entries prove the second cabOrd opens a new block; the single operation of block 2
		// also appears as its own transaction with 3.50.
		assertEquals(2, cuenta(xml, RAIZ + "OrgnlPmtInfAndSts"));
		String bloque1 = RAIZ + "OrgnlPmtInfAndSts[1]/";
		assertEquals("2", valor(xml, bloque1 + "OrgnlNbOfTxs"));
		assertEquals("120.00", valor(xml, bloque1 + "OrgnlCtrlSum"));
		assertEquals(2, cuenta(xml, bloque1 + "TxInfAndSts"));
		String bloque2 = RAIZ + "OrgnlPmtInfAndSts[2]/";
		assertEquals("1", valor(xml, bloque2 + "OrgnlNbOfTxs"));
		assertEquals("3.50", valor(xml, bloque2 + "OrgnlCtrlSum"));
		assertEquals("3.50", valor(xml, bloque2 + "TxInfAndSts/OrgnlTxRef/Amt/InstdAmt"));
	}

	/**
	 * Either missing total makes the flat side fail with ERROR_UNMARSHAL_PLANO: first the 99, then
	 * only the 24 that should close the second block.
	 */
	@Test
	public void rechazaElPlanoSinSusRegistrosDeTotales() throws Exception {
		String cabecera = cabPres("DEVOL-0001", "103045");

		// Sin registro de total general
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, convertir(cabecera + BLOQUE_1 + TOTAL_1).codigo);
		// El segundo bloque de ordenante sin su registro de total
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO,
				convertir(cabecera + BLOQUE_1 + TOTAL_1 + BLOQUE_2 + TOTAL_GENERAL).codigo);
	}
}
