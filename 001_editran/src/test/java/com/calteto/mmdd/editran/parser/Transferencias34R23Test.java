/*
 * Tests the Rulebook 2023 form of the CSB 34 transfer layout in both directions. Static builders
 * assemble the input: cabOrd builds the 01ORD header and beneficiario builds a 002 record.
 * planoR23 builds a full file, and xmlR23 builds a pain.001.001.09 order that
 * RespuestaAutomaticaTest also uses. XML output is checked against the schema and by XPath, and
 * flat output by fixed offsets in 600-character records. Further tests cover joined logical files,
 * urgent transfers, a rejected ordering-party id and the R23 mark. They also cover the
 * unstructured-address deadline, totals in the free field, and other transfers in a foreign
 * currency.
 */
package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.c;
import static com.calteto.mmdd.editran.parser.Muestras.documento;
import static com.calteto.mmdd.editran.parser.Muestras.suma;
import static com.calteto.mmdd.editran.parser.Muestras.tipoFicheroPlano;
import static com.calteto.mmdd.editran.parser.Muestras.valor;
import static com.calteto.mmdd.editran.parser.Transferencias34Test.IBAN_BEN1;
import static com.calteto.mmdd.editran.parser.Transferencias34Test.IBAN_BEN2;
import static com.calteto.mmdd.editran.parser.Transferencias34Test.IBAN_ORD;
import static com.calteto.mmdd.editran.parser.Transferencias34Test.bloqueOtras;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.math.BigDecimal;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Transferencias CSB 34 Rulebook 2023 (R23 en 595-597 de la cabecera) <-> pain.001.001.09:
 * SepaParser34_R23PlanoToXml / SepaParser34_R23XmlToPlano.
 */
public class Transferencias34R23Test {

	/**
	 * Schema used to validate both generated and hand-built pain.001.001.09 documents.
	 */
	static final String ESQUEMA = "resources/pain.001.001.09.xsd";

	/** Cabecera de ordenante con fecha de creacion, fecha y hora de ejecucion (376-389) y marca en 595-597. */
	static String cabOrd(String fechCre, String marca) {
		// Writes the ordering NIF B12345678 with suffix 000, then the creation and execution
		// dates, the IBAN and the name. The execution date-time lands at offset 375 and the mark
		// at offset 594, as xmlAPlano checks.
		return Muestras.registro(c("01ORD34145001" + "B12345678" + "000" + fechCre + "20250305" + "A" + c(IBAN_ORD, 34)
				+ "1" + c("EMPRESA ORDENANTE SA", 70), 375) + c("20250305103000", 219) + marca);
	}

	/** Beneficiario 002; el primero con direccion no estructurada si se pide. */
	static String beneficiario(String ref, String iban, String importe, String nombre, String direccion, String cpto) {
		// Only REF-BEN-1 gets a BIC, the instruction id INSTR-1 and purpose GDDS, while every
		// beneficiary gets SUPP. direccion fills the unstructured address fields, which most
		// callers leave blank.
		return Muestras.registro("03SCT34145002" + c(ref, 35) + "A" + c(iban, 34) + importe + "3"
				+ c(ref.equals("REF-BEN-1") ? "CAIXESBBXXX" : "", 11) + c(nombre, 70) + direccion + c(cpto, 140)
				+ c(ref.equals("REF-BEN-1") ? "INSTR-1" : "", 35) + "SUPP" + (ref.equals("REF-BEN-1") ? "GDDS" : ""));
	}

	static String planoR23() {
		// The two amounts, 123.45 + 678.00 = 801.45, appear as 80145 in both the block total and
		// the file total.
		return cabOrd("20250301", "R23")
				+ Muestras.direccion("01DIR34145", "CALLE MAYOR", "1", "28001", "MADRID")
				+ Muestras.registro("02SCT34145B12345678000")
				+ beneficiario("REF-BEN-1", IBAN_BEN1, "00000012345", "BENEFICIARIO UNO", c("", 142), "FACTURA 1")
				+ Muestras.direccion("03DIR34145", "CALLE UNO", "1", "08001", "BARCELONA")
				+ beneficiario("REF-BEN-2", IBAN_BEN2, "00000067800", "BENEFICIARIO DOS", c("", 142), "FACTURA 2")
				+ Muestras.registro("04SCT" + "00000000000080145" + "00000002" + "0000000005")
				+ Muestras.registro("99ORD" + "00000000000080145" + "00000002" + "0000000008");
	}

	/** Documento pain.001.001.09 de dos operaciones; la primera con direccion del beneficiario no estructurada. */
	static String xmlR23(String creDtTm) {
		// Execution is on 2026-11-20 and the first creditor has only an AdrLine. The tests
		// therefore vary only creDtTm to put the order before or after the address deadline.
		return """
				<?xml version="1.0" encoding="UTF-8"?>
				<Document xmlns="urn:iso:std:iso:20022:tech:xsd:pain.001.001.09"><CstmrCdtTrfInitn>
				<GrpHdr><MsgId>MSG-R23-0001</MsgId><CreDtTm>%1$s</CreDtTm><NbOfTxs>2</NbOfTxs><CtrlSum>30.50</CtrlSum>
				<InitgPty><Nm>EMPRESA ORDENANTE SA</Nm><Id><OrgId><Othr><Id>B12345678000</Id></Othr></OrgId></Id></InitgPty></GrpHdr>
				<PmtInf><PmtInfId>P1</PmtInfId><PmtMtd>TRF</PmtMtd><BtchBookg>false</BtchBookg><NbOfTxs>2</NbOfTxs><CtrlSum>30.50</CtrlSum>
				<PmtTpInf><SvcLvl><Cd>SEPA</Cd></SvcLvl></PmtTpInf><ReqdExctnDt><Dt>2026-11-20</Dt></ReqdExctnDt>
				<Dbtr><Nm>EMPRESA ORDENANTE SA</Nm><Id><OrgId><Othr><Id>A87654321000</Id></Othr></OrgId></Id></Dbtr>
				<DbtrAcct><Id><IBAN>%2$s</IBAN></Id></DbtrAcct><DbtrAgt><FinInstnId><BICFI>CAIXESBBXXX</BICFI></FinInstnId></DbtrAgt>
				<ChrgBr>SLEV</ChrgBr>
				<CdtTrfTxInf><PmtId><EndToEndId>E2E-1</EndToEndId></PmtId><Amt><InstdAmt Ccy="EUR">10.25</InstdAmt></Amt>
				<Cdtr><Nm>BENEFICIARIO UNO</Nm><PstlAdr><Ctry>ES</Ctry><AdrLine>CALLE UNO 1 BARCELONA</AdrLine></PstlAdr></Cdtr>
				<CdtrAcct><Id><IBAN>%3$s</IBAN></Id></CdtrAcct></CdtTrfTxInf>
				<CdtTrfTxInf><PmtId><EndToEndId>E2E-2</EndToEndId></PmtId><Amt><InstdAmt Ccy="EUR">20.25</InstdAmt></Amt>
				<Cdtr><Nm>BENEFICIARIO DOS</Nm></Cdtr><CdtrAcct><Id><IBAN>%4$s</IBAN></Id></CdtrAcct></CdtTrfTxInf>
				</PmtInf></CstmrCdtTrfInitn></Document>
				""".formatted(creDtTm, IBAN_ORD, IBAN_BEN1, IBAN_BEN2);
	}

	Muestras.Salida aXml(String plano, Parametros p) throws Exception {
		return Muestras.planoToXml(new SepaParser34_R23PlanoToXml(p, TipoFichero.FICH34_R23), plano);
	}

	/**
	 * Static, so RespuestaAutomaticaTest-style callers can also convert the order to flat records
	 * without an instance.
	 */
	static Muestras.Salida aPlano(String xml, Parametros p) throws Exception {
		return Muestras.xmlToPlano(new SepaParser34_R23XmlToPlano(p, TipoFichero.FICH34_R23), xml);
	}

	@Test
	public void planoAXml() throws Exception {
		String plano = planoR23();
		// The parameters are built from the same flat text that is converted.
		Muestras.Salida s = aXml(plano, Muestras.parametros(plano));

		assertEquals(Codes.OK_PLANO_XML, s.codigo);
		Muestras.validar(s.texto, ESQUEMA);
		Document x = documento(s.texto);

		assertTrue(valor(x, "//GrpHdr/MsgId").startsWith("EMP/20250301/"));
		// The header date 20250301 comes out with a zero time.
		assertEquals("2025-03-01T00:00:00.000", valor(x, "//GrpHdr/CreDtTm"));
		assertEquals("2", valor(x, "//GrpHdr/NbOfTxs"));
		// 80145 in the totals reads as 801.45, and the next line checks that it equals the sum of
		// the InstdAmt values.
		assertEquals("801.45", valor(x, "//GrpHdr/CtrlSum"));
		assertEquals(new BigDecimal("801.45"), suma(x, "//CdtTrfTxInf/Amt/InstdAmt"));
		assertEquals("EMPRESA ORDENANTE SA", valor(x, "//GrpHdr/InitgPty/Nm"));
		assertEquals("B12345678000", valor(x, "//GrpHdr/InitgPty/Id/OrgId/Othr/Id"));

		// PmtInfId joins the NIF with its suffix, B12345678000, and the execution date-time
		// 2025-03-05T10:30:00 taken from 20250305103000.
		assertEquals("B123456780002025-03-05T10:30:00", valor(x, "//PmtInf/PmtInfId"));
		assertEquals("false", valor(x, "//PmtInf/BtchBookg"));
		assertEquals("2", valor(x, "//PmtInf/NbOfTxs"));
		assertEquals("801.45", valor(x, "//PmtInf/CtrlSum"));
		assertEquals("SEPA", valor(x, "//PmtInf/PmtTpInf/SvcLvl/Cd"));
		assertEquals("SUPP", valor(x, "//PmtInf/PmtTpInf/CtgyPurp/Cd"));
		// Because the header carries a time, execution is written as DtTm instead of Dt.
		assertEquals("2025-03-05T10:30:00", valor(x, "//PmtInf/ReqdExctnDt/DtTm"));
		assertEquals("EMPRESA ORDENANTE SA", valor(x, "//PmtInf/Dbtr/Nm"));
		String adr = "//PmtInf/Dbtr/PstlAdr";
		assertEquals("CALLE MAYOR|1|28001|MADRID|ES", valor(x, adr + "/StrtNm") + "|" + valor(x, adr + "/BldgNb") + "|"
				+ valor(x, adr + "/PstCd") + "|" + valor(x, adr + "/TwnNm") + "|" + valor(x, adr + "/Ctry"));
		// Un solo fichero logico (01DIR no es otra cabecera) y sin registro 003: el ordenante no lleva Id
		assertEquals("0", valor(x, "count(//PmtInf/Dbtr/Id)"));
		assertEquals(IBAN_ORD, valor(x, "//PmtInf/DbtrAcct/Id/IBAN"));

		String b1 = "//CdtTrfTxInf[1]";
		assertEquals("INSTR-1", valor(x, b1 + "/PmtId/InstrId"));
		assertEquals("REF-BEN-1", valor(x, b1 + "/PmtId/EndToEndId").trim());
		// 00000012345 reads as 123.45.
		assertEquals("123.45", valor(x, b1 + "/Amt/InstdAmt"));
		assertEquals("CAIXESBBXXX", valor(x, b1 + "/CdtrAgt/FinInstnId/BICFI"));
		assertEquals("BENEFICIARIO UNO", valor(x, b1 + "/Cdtr/Nm"));
		adr = b1 + "/Cdtr/PstlAdr";
		assertEquals("CALLE UNO|1|08001|BARCELONA|ES", valor(x, adr + "/StrtNm") + "|" + valor(x, adr + "/BldgNb") + "|"
				+ valor(x, adr + "/PstCd") + "|" + valor(x, adr + "/TwnNm") + "|" + valor(x, adr + "/Ctry"));
		assertEquals(IBAN_BEN1, valor(x, b1 + "/CdtrAcct/Id/IBAN"));
		assertEquals("GDDS", valor(x, b1 + "/Purp/Cd"));
		assertEquals("FACTURA 1", valor(x, b1 + "/RmtInf/Ustrd"));

		// El segundo beneficiario no trae 03DIR: no hereda la direccion del primero
		String b2 = "//CdtTrfTxInf[2]";
		assertEquals("REF-BEN-2", valor(x, b2 + "/PmtId/EndToEndId").trim());
		// 00000067800 reads as 678.00.
		assertEquals("678.00", valor(x, b2 + "/Amt/InstdAmt"));
		assertEquals("BENEFICIARIO DOS", valor(x, b2 + "/Cdtr/Nm"));
		assertEquals("0", valor(x, "count(" + b2 + "/Cdtr/PstlAdr)"));
		assertEquals(IBAN_BEN2, valor(x, b2 + "/CdtrAcct/Id/IBAN"));
		assertEquals("FACTURA 2", valor(x, b2 + "/RmtInf/Ustrd"));
	}

	@Test
	public void xmlAPlano() throws Exception {
		String plano = planoR23();
		// Round trip: flat to XML with parameters from the flat text, then back to flat with XML
		// parameters.
		Muestras.Salida f = aPlano(aXml(plano, Muestras.parametros(plano)).texto, Muestras.parametrosXml());

		assertEquals(Codes.OK_XML_PLANO, f.codigo);
		String p = f.texto;
		// Eight records of 600 characters each.
		assertEquals(8 * 600, p.length());
		String[] registros = Muestras.registros(p);

		String r = registros[0];
		// The first 147 characters hold the header fields in the order that cabOrd writes them.
		assertEquals("01ORD34145001B12345678000" + "20250301" + "20250305" + "A" + c(IBAN_ORD, 34) + "1"
				+ c("EMPRESA ORDENANTE SA", 70), r.substring(0, 147));
		// The execution date-time is at offsets 375 to 388 and the mark at 594 to 596, which is
		// what planoIsR23 accepts.
		assertEquals("20250305103000", r.substring(375, 389));
		assertEquals("R23", r.substring(594, 597));
		assertTrue(Comprobaciones.planoIsR23(r));

		r = registros[1];
		assertEquals("01DIR34145", r.substring(0, 10));
		// In the DIR record, street and building number start at offset 150, postcode and town at
		// 427, and the country at 583.
		assertEquals(c("CALLE MAYOR", 70) + c("1", 16), r.substring(150, 236));
		assertEquals(c("28001", 16) + c("MADRID", 35), r.substring(427, 478));
		assertEquals("ES", r.substring(583, 585));

		assertEquals("02SCT34145B12345678000", registros[2].substring(0, 22));
		// Only the first 501 characters of the rebuilt 002 record are compared with the source.
		assertEquals(beneficiario("REF-BEN-1", IBAN_BEN1, "00000012345", "BENEFICIARIO UNO", c("", 142), "FACTURA 1")
				.substring(0, 501), registros[3].substring(0, 501));
		r = registros[4];
		assertEquals("03DIR34145", r.substring(0, 10));
		assertEquals(c("CALLE UNO", 70) + c("1", 16), r.substring(150, 236));
		assertEquals(c("08001", 16) + c("BARCELONA", 35), r.substring(427, 478));
		assertEquals("ES", r.substring(583, 585));
		assertEquals(beneficiario("REF-BEN-2", IBAN_BEN2, "00000067800", "BENEFICIARIO DOS", c("", 142), "FACTURA 2")
				.substring(0, 501), registros[5].substring(0, 501));

		// Totales: bloque (02, 2 x 002, 03DIR, 04) y fichero (01ORD, 01DIR, bloque, 99)
		assertEquals("04SCT" + "00000000000080145" + "00000002" + "0000000005", registros[6].substring(0, 40));
		assertEquals("99ORD" + "00000000000080145" + "00000002" + "0000000008", registros[7].substring(0, 40));
	}

	/**
	 * Dos ficheros logicos unibles, el primero con 01DIR, bloque SEPA y de otras transferencias: el bloque SEPA del
	 * segundo se admite y su ordenante, sin 01DIR, no lleva la direccion estructurada del primero.
	 */
	@Test
	public void juntarFicherosLogicos() throws Exception {
		// A block with one beneficiary of 678.00. Its count of 3 covers the 02, the 002 and the
		// 04.
		String bloqueSepa = Muestras.registro("02SCT34145B12345678000")
				+ beneficiario("REF-BEN-2", IBAN_BEN2, "00000067800", "BENEFICIARIO DOS", c("", 142), "FACTURA 2")
				+ Muestras.registro("04SCT" + "00000000000067800" + "00000001" + "0000000003");
		// The first file's total of 1678.00 is 678.00 from the SEPA block plus 1000.00 from
		// bloqueOtras, and its count of 9 covers nine records. The second file has no 01DIR and
		// counts five records.
		String plano = cabOrd("20250301", "R23") + Muestras.direccion("01DIR34145", "CALLE MAYOR", "1", "28001", "MADRID")
				+ bloqueSepa + bloqueOtras()
				+ Muestras.registro("99ORD" + "00000000000167800" + "00000002" + "0000000009")
				+ cabOrd("20250301", "R23") + bloqueSepa
				+ Muestras.registro("99ORD" + "00000000000067800" + "00000001" + "0000000005");
		Muestras.Salida s = aXml(plano, Muestras.parametros(plano));

		assertEquals(Codes.OK_PLANO_XML, s.codigo);
		Muestras.validar(s.texto, ESQUEMA);
		Document x = documento(s.texto);
		// PmtInf[1] is the first SEPA block, [2] the other transfers and [3] the second file's
		// SEPA block.
		assertEquals("3", valor(x, "count(//PmtInf)"));
		// The first file's 01DIR address goes to its ordering party, while PmtInf[3] gets none.
		assertEquals("CALLE MAYOR", valor(x, "//PmtInf[1]/Dbtr/PstlAdr/StrtNm"));
		assertEquals("0", valor(x, "count(//PmtInf[3]/Dbtr/PstlAdr)"));
	}

	/** Otras transferencias con varios propositos: el beneficiario urgente conserva URGP junto a su proposito. */
	@Test
	public void urgenteConVariosPropositos() throws Exception {
		// Takes the 332 characters from offset 600 of bloqueOtras and builds a new record with
		// URGP at the end.
		String urgente = Muestras.registro(bloqueOtras().substring(600, 932) + c("", 93) + "URGP");
		// The second beneficiary keeps the first 331 characters and sets the next one to "2", with
		// no URGP. The totals are 2000.00 for two transfers, and the block counts 4 records.
		String plano = cabOrd("20250301", "R23") + Muestras.registro("02OTR34145B12345678000") + urgente
				+ Muestras.registro(urgente.substring(0, 331) + "2")
				+ Muestras.registro("04OTR" + "00000000000200000" + "00000002" + "0000000004")
				+ Muestras.registro("99ORD" + "00000000000200000" + "00000002" + "0000000006");
		Muestras.Salida s = aXml(plano, Muestras.parametros(plano));

		assertEquals(Codes.OK_PLANO_XML, s.codigo);
		Muestras.validar(s.texto, ESQUEMA);
		Document x = documento(s.texto);
		// The first transfer carries both service level URGP and category SALA.
		assertEquals("URGP", valor(x, "//CdtTrfTxInf[1]/PmtTpInf/SvcLvl/Cd"));
		assertEquals("SALA", valor(x, "//CdtTrfTxInf[1]/PmtTpInf/CtgyPurp/Cd"));
		// The second has no service level, and its category is PENS.
		assertEquals("0", valor(x, "count(//CdtTrfTxInf[2]/PmtTpInf/SvcLvl)"));
		assertEquals("PENS", valor(x, "//CdtTrfTxInf[2]/PmtTpInf/CtgyPurp/Cd"));
	}

	/** Identificacion de organizacion del ordenante (registro 003) que no empieza por I, A o L: se rechaza. */
	@Test
	public void identificacionOrdenanteNoReconocida() throws Exception {
		// The 003 record after the beneficiary carries "1" and an id starting with X. The block
		// count of 4 and the file count of 6 include it.
		String plano = cabOrd("20250301", "R23") + Muestras.registro("02SCT34145B12345678000")
				+ beneficiario("REF-BEN-2", IBAN_BEN2, "00000067800", "BENEFICIARIO DOS", c("", 142), "FACTURA 2")
				+ Muestras.registro("03SCT34145003" + c("REF-BEN-2", 35) + "1" + c("XB12345678000", 36))
				+ Muestras.registro("04SCT" + "00000000000067800" + "00000001" + "0000000004")
				+ Muestras.registro("99ORD" + "00000000000067800" + "00000001" + "0000000006");
		// The result is a hard error, not a warning.
		assertEquals(Codes.ERROR_PLANO_XML, aXml(plano, Muestras.parametros(plano)).codigo);
	}

	/** La cabecera 01ORD es R23 solo con la marca en 595-597 de un registro de 600. */
	@Test
	public void marcaR23() throws Exception {
		// " R23" shifts the mark one place, and cutting to 600 drops its last letter. Cutting to
		// 597 keeps the mark but breaks the 600 length.
		assertEquals(TipoFichero.FICH34_R23, tipoFicheroPlano(cabOrd("20250301", "R23")));
		assertEquals(TipoFichero.FICH34, tipoFicheroPlano(cabOrd("20250301", "   ")));
		assertEquals(TipoFichero.FICH34, tipoFicheroPlano(cabOrd("20250301", " R23").substring(0, 600)));
		assertFalse(Comprobaciones.planoIsR23(cabOrd("20250301", "R23").substring(0, 597)));
	}

	/**
	 * Direccion solo no estructurada: se admite (con aviso) antes de Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT
	 * (2026-11-15) y se rechaza desde ese dia, segun la fecha de creacion; sin validaciones (QUIT-VAL) no se comprueba
	 * al pasar a plano.
	 */
	@Test
	public void direccionNoEstructuradaSegunFecha() throws Exception {
		// The parts are 50, 50, 40 and 2 wide, adding up to 142, the same size that other callers
		// pass blank.
		String direccion = c("CALLE UNO 1", 50) + c("08001 BARCELONA", 50) + c("BARCELONA", 40) + "ES";
		// The two cases are one day apart, and the date goes into cabOrd as the creation date:
		// 20261114 passes and 20261115 is rejected.
		for (String[] caso : new String[][] { { "20261114", "OK_PLANO_XML" }, { "20261115", "ERROR_PLANO_XML" } }) {
			String plano = cabOrd(caso[0], "R23") + Muestras.registro("02SCT34145B12345678000")
					+ beneficiario("REF-BEN-1", IBAN_BEN1, "00000012345", "BENEFICIARIO UNO", direccion, "FACTURA 1")
					+ Muestras.registro("04SCT" + "00000000000012345" + "00000001" + "0000000003")
					+ Muestras.registro("99ORD" + "00000000000012345" + "00000001" + "0000000005");
			// The result is compared by name, with the date as the message, so a failure shows
			// which case broke.
			assertEquals(caso[0], caso[1], aXml(plano, Muestras.parametros(plano)).codigo.name());
		}

		// On the XML side, 23:00 on the last day before the limit still passes.
		assertEquals(Codes.OK_XML_PLANO, aPlano(xmlR23("2026-11-14T23:00:00"), Muestras.parametrosXml()).codigo);
		String tarde = xmlR23("2026-11-15T00:00:00");
		// The late order is valid against the schema, so the error below comes from the date rule.
		Muestras.validar(tarde, ESQUEMA);
		assertEquals(Codes.ERROR_XML_PLANO, aPlano(tarde, Muestras.parametrosXml()).codigo);
		Parametros sinValidaciones = Muestras.parametrosXml();
		// 'S' turns off validations (QUIT-VAL), so the same late order converts.
		sinValidaciones.setQuitarValidaciones('S');
		assertEquals(Codes.OK_XML_PLANO, aPlano(tarde, sinValidaciones).codigo);
	}

	/** Campo libre (INFL-PLN): totales a cero tomados de las posiciones libres 41-58 (importe) y 59-73 (numero). */
	@Test
	public void campoLibreImportes() throws Exception {
		// 18 digits for the amount, read with two decimals as 1234567890123456.78, and 15 digits
		// for the count, read as 123456789.
		String libre = "123456789012345678" + "000000123456789";
		// Both totals keep their record counts but zero the amount and the number of transfers, so
		// the values in the XML can only come from the free part.
		String plano = planoR23()
				.replace(Muestras.registro("04SCT" + "00000000000080145" + "00000002" + "0000000005"),
						Muestras.registro("04SCT" + "00000000000000000" + "00000000" + "0000000005" + libre))
				.replace(Muestras.registro("99ORD" + "00000000000080145" + "00000002" + "0000000008"),
						Muestras.registro("99ORD" + "00000000000000000" + "00000000" + "0000000008" + libre));
		Parametros p = Muestras.parametros(plano);
		// 'S' enables the free field (INFL-PLN) for this conversion.
		p.setEscribirLibre('S');
		Muestras.Salida s = aXml(plano, p);

		assertEquals(Codes.OK_PLANO_XML, s.codigo);
		Muestras.validar(s.texto, ESQUEMA);
		Document x = documento(s.texto);
		assertEquals("1234567890123456.78", valor(x, "//GrpHdr/CtrlSum"));
		assertEquals("123456789", valor(x, "//GrpHdr/NbOfTxs"));
		assertEquals("1234567890123456.78", valor(x, "//PmtInf/CtrlSum"));
		assertEquals("123456789", valor(x, "//PmtInf/NbOfTxs"));
	}

	/**
	 * Otras transferencias: con fecha y hora de ejecucion el PmtInfId la lleva. A plano, el NIF de 01ORD es el del
	 * deudor (no el de InitgPty) y, en otra divisa con campo libre, tipo de cambio, clase y contrato van a sus campos.
	 */
	@Test
	public void otrasTransferencias() throws Exception {
		// The count of 5 covers 01ORD, the three records of bloqueOtras and the 99.
		String plano = cabOrd("20250301", "R23") + bloqueOtras()
				+ Muestras.registro("99ORD" + "00000000000100000" + "00000001" + "0000000005");
		Muestras.Salida s = aXml(plano, Muestras.parametros(plano));
		assertEquals(Codes.OK_PLANO_XML, s.codigo);
		Muestras.validar(s.texto, ESQUEMA);
		assertEquals("B123456780002025-03-05T10:30:00", valor(documento(s.texto), "//PmtInf/PmtInfId"));

		// Removing the SEPA service level turns the block into other transfers. The second
		// transaction moves to USD with an exchange rate, a rate type and a contract.
		String xml = xmlR23("2026-11-14T23:00:00").replace("<PmtTpInf><SvcLvl><Cd>SEPA</Cd></SvcLvl></PmtTpInf>", "")
				.replace("<InstdAmt Ccy=\"EUR\">20.25</InstdAmt></Amt>", "<InstdAmt Ccy=\"USD\">20.25</InstdAmt></Amt>"
						+ "<XchgRateInf><XchgRate>1.085</XchgRate><RateTp>AGRD</RateTp><CtrctId>CONTRATO-7</CtrctId></XchgRateInf>");
		Muestras.validar(xml, ESQUEMA);
		Parametros p = Muestras.parametrosXml();
		p.setEscribirLibre('S');
		String[] registros = Muestras.registros(aPlano(xml, p).texto);
		// Offsets 13 to 24 hold the NIF with its suffix. Dbtr's A87654321000 is expected, not
		// InitgPty's B12345678000.
		assertEquals("A87654321000", registros[0].substring(13, 25));
		// registros[3] is expected to be a 006 record of the OTR block.
		assertEquals("03OTR34145006", registros[3].substring(0, 13));
		// Offsets 332 to 389: currency in 6, rate in 13, type AGRD in 4 and contract in 35, so 6 +
		// 13 + 4 + 35 = 58.
		assertEquals("USD   " + c("1.085", 13) + "AGRD" + c("CONTRATO-7", 35), registros[3].substring(332, 390));
	}
}
