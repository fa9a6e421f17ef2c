/*
 * Checks the conversion of CSB 34 flat transfer files to pain.001.001.03 XML and back. The tests
 * build fixed-width records: an 01ORD header, a SEPA block (02/03/04SCT), an other-transfers block
 * (02/03/04OTR) and a 99ORD trailer. Flat input goes through SepaParser34PlanoToXml with
 * Parametros derived from the same text. The XML output is validated against the schema and read
 * back with XPath. Reverse tests feed that XML to SepaParser34XmlToPlano with parametrosXml and
 * compare substrings at fixed offsets. Options such as setEscribirLibre or setQuitarValidaciones
 * are set on the Parametros before the conversion that must see them.
 */
package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.c;
import static com.calteto.mmdd.editran.parser.Muestras.documento;
import static com.calteto.mmdd.editran.parser.Muestras.suma;
import static com.calteto.mmdd.editran.parser.Muestras.valor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.math.BigDecimal;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Transferencias CSB 34 (01ORD...) <-> pain.001.001.03: SepaParser34PlanoToXml / SepaParser34XmlToPlano.
 */
public class Transferencias34Test {

	static final String ESQUEMA = "resources/pain.001.001.03.xsd";
	/**
	 * The debtor IBAN goes in the header and is expected in DbtrAcct. The next two are the SEPA
	 * beneficiaries, and the GB one is the only beneficiary of the other-transfers block.
	 */
	static final String IBAN_ORD = "ES9121000418450200051332";
	static final String IBAN_BEN1 = "ES7620770024003102575766";
	static final String IBAN_BEN2 = "ES1000492352082414205416";
	static final String IBAN_BEN3 = "GB29NWBK60161331926819";

	/** Cabecera de ordenante (01ORD) con cuenta A (IBAN) o B (otra). */
	static String cabOrd(String version, char idCuen, String cuenta) {
		// Offsets traced from the widths: code, version, sequence, tax id and suffix take 0-24,
		// the two dates 25-40, the account type 41, the account 42-75, a flag 76, the name 77-146,
		// then address 50, town 50, province 40 and country 2, ending at 289. These are the ranges
		// xmlAPlano reads back.
		return Muestras.registro("01ORD" + version + "001" + "B12345678" + "000" + "20250301" + "20250305" + idCuen
				+ c(cuenta, 34) + "1" + c("EMPRESA ORDENANTE SA", 70) + c("CALLE MAYOR 1", 50) + c("28001 MADRID", 50)
				+ c("MADRID", 40) + "ES");
	}

	/** Bloque de transferencias SEPA con dos beneficiarios, el primero con registro 003 (ultimo ordenante). */
	static String bloqueSepa(String version) {
		// Amounts carry two implied decimals: 00000012345 is 123.45 and 00000067800 is 678.00. The
		// 04SCT total 80145 is 801.45 for 2 beneficiaries and 5 records (02, 002, 003, 002, 04).
		// The second beneficiary has a blank BIC and address. juntarFicherosLogicos swaps the
		// literal in the 003 record.
		return Muestras.registro("02SCT" + version + "B12345678000")
				+ Muestras.registro("03SCT" + version + "002" + c("REF-BEN-1", 35) + "A" + c(IBAN_BEN1, 34) + "00000012345"
						+ "3" + "CAIXESBBXXX" + c("BENEFICIARIO UNO", 70) + c("CALLE UNO 1", 50) + c("08001 BARCELONA", 50)
						+ c("BARCELONA", 40) + "ES" + c("FACTURA 1", 140) + c("INSTR-1", 35) + "SUPP" + "GDDS")
				+ Muestras.registro("03SCT" + version + "003" + c("REF-BEN-1", 35) + "1" + c("IB12345678000", 36)
						+ c("", 141) + c("ULTIMO ORDENANTE", 70))
				+ Muestras.registro("03SCT" + version + "002" + c("REF-BEN-2", 35) + "A" + c(IBAN_BEN2, 34) + "00000067800"
						+ "3" + c("", 11) + c("BENEFICIARIO DOS", 70) + c("", 142) + c("FACTURA 2", 140) + c("", 35) + "SUPP")
				+ Muestras.registro("04SCT" + "00000000000080145" + "00000002" + "0000000005");
	}

	/** Bloque de otras transferencias con un beneficiario. */
	static String bloqueOtras() {
		// One 006 beneficiary of 00000100000, which is 1000.00. The trailing "1" is the purpose
		// that planoAXml expects as SALA, and the 04OTR counts 3 records.
		return Muestras.registro("02OTR34145B12345678000")
				+ Muestras.registro("03OTR34145006" + c("ULTIMO OTR", 35) + "A" + c(IBAN_BEN3, 34) + "00000100000" + "2"
						+ "NWBKGB2LXXX" + c("BENEFICIARIO TRES", 35) + c("1 HIGH STREET LONDON GB", 105) + c("PAGO OTR", 72)
						+ c("REF-OTR-3", 13) + "1")
				+ Muestras.registro("04OTR" + "00000000000100000" + "00000001" + "0000000003");
	}

	/**
	 * The 99ORD totals add up the blocks: 801.45 + 1000.00 = 1801.45, 2 + 1 = 3 beneficiaries, and
	 * 1 header + 5 SEPA + 3 OTR + 1 trailer = 10 records.
	 */
	static String plano34() {
		return cabOrd("34145", 'A', IBAN_ORD) + bloqueSepa("34145") + bloqueOtras()
				+ Muestras.registro("99ORD" + "00000000000180145" + "00000003" + "0000000010");
	}

	/**
	 * Both helpers use TipoFichero.FICH34. The direction depends only on which parser class is
	 * built.
	 */
	Muestras.Salida aXml(String plano, Parametros p) throws Exception {
		return Muestras.planoToXml(new SepaParser34PlanoToXml(p, TipoFichero.FICH34), plano);
	}

	static Muestras.Salida aPlano(String xml, Parametros p) throws Exception {
		return Muestras.xmlToPlano(new SepaParser34XmlToPlano(p, TipoFichero.FICH34), xml);
	}

	@Test
	public void planoAXml() throws Exception {
		String plano = plano34();
		Muestras.Salida s = aXml(plano, Muestras.parametros(plano));

		assertEquals(Codes.OK_PLANO_XML, s.codigo);
		Muestras.validar(s.texto, ESQUEMA);
		Document x = documento(s.texto);

		// Cabecera de grupo: totales del 99ORD, ordenante de la cabecera
		assertTrue(valor(x, "//GrpHdr/MsgId").startsWith("EMP/250301/"));
		assertEquals("2025-03-01T00:00:00", valor(x, "//GrpHdr/CreDtTm"));
		assertEquals("3", valor(x, "//GrpHdr/NbOfTxs"));
		// Group totals come from the 99ORD trailer and are checked against the actual sum of
		// InstdAmt.
		assertEquals("1801.45", valor(x, "//GrpHdr/CtrlSum"));
		assertEquals("3", valor(x, "count(//CdtTrfTxInf)"));
		assertEquals(new BigDecimal("1801.45"), suma(x, "//CdtTrfTxInf/Amt/InstdAmt"));
		assertEquals("EMPRESA ORDENANTE SA", valor(x, "//GrpHdr/InitgPty/Nm"));
		assertEquals("B12345678000", valor(x, "//GrpHdr/InitgPty/Id/OrgId/Othr/Id"));

		// Bloque SEPA
		String sepa = "//PmtInf[1]";
		// PmtInfId is the tax id with its suffix followed by the execution date from the header.
		assertEquals("B123456780002025-03-05", valor(x, sepa + "/PmtInfId"));
		assertEquals("TRF", valor(x, sepa + "/PmtMtd"));
		assertEquals("false", valor(x, sepa + "/BtchBookg"));
		assertEquals("2", valor(x, sepa + "/NbOfTxs"));
		assertEquals("801.45", valor(x, sepa + "/CtrlSum"));
		assertEquals(new BigDecimal("801.45"), suma(x, sepa + "/CdtTrfTxInf/Amt/InstdAmt"));
		assertEquals("SEPA", valor(x, sepa + "/PmtTpInf/SvcLvl/Cd"));
		assertEquals("SUPP", valor(x, sepa + "/PmtTpInf/CtgyPurp/Cd"));
		assertEquals("2025-03-05", valor(x, sepa + "/ReqdExctnDt"));
		assertEquals("EMPRESA ORDENANTE SA", valor(x, sepa + "/Dbtr/Nm"));
		// The 140 characters of street, town and province are split into two 70-character lines.
		// Line one is the street (50) plus the first 20 of the town field. Line two is the
		// remaining 30 of the town field plus the province (40).
		assertEquals(c("CALLE MAYOR 1", 50) + c("28001 MADRID", 20), valor(x, sepa + "/Dbtr/PstlAdr/AdrLine[1]"));
		assertEquals(c("", 30) + c("MADRID", 40), valor(x, sepa + "/Dbtr/PstlAdr/AdrLine[2]"));
		assertEquals("ES", valor(x, sepa + "/Dbtr/PstlAdr/Ctry"));
		assertEquals("B12345678000", valor(x, sepa + "/Dbtr/Id/OrgId/Othr/Id"));
		assertEquals(IBAN_ORD, valor(x, sepa + "/DbtrAcct/Id/IBAN"));
		assertEquals("SLEV", valor(x, sepa + "/ChrgBr"));

		String b1 = sepa + "/CdtTrfTxInf[1]";
		assertEquals("INSTR-1", valor(x, b1 + "/PmtId/InstrId"));
		// EndToEndId keeps the padding of the 35-character reference, hence the trim.
		assertEquals("REF-BEN-1", valor(x, b1 + "/PmtId/EndToEndId").trim());
		assertEquals("123.45", valor(x, b1 + "/Amt/InstdAmt"));
		assertEquals("EUR", valor(x, b1 + "/Amt/InstdAmt/@Ccy"));
		assertEquals("ULTIMO ORDENANTE", valor(x, b1 + "/UltmtDbtr/Nm"));
		assertEquals("CAIXESBBXXX", valor(x, b1 + "/CdtrAgt/FinInstnId/BIC"));
		assertEquals("BENEFICIARIO UNO", valor(x, b1 + "/Cdtr/Nm"));
		assertEquals(c("CALLE UNO 1", 50) + c("08001 BARCELONA", 20), valor(x, b1 + "/Cdtr/PstlAdr/AdrLine[1]"));
		assertEquals("ES", valor(x, b1 + "/Cdtr/PstlAdr/Ctry"));
		assertEquals(IBAN_BEN1, valor(x, b1 + "/CdtrAcct/Id/IBAN"));
		assertEquals("GDDS", valor(x, b1 + "/Purp/Cd"));
		assertEquals("FACTURA 1", valor(x, b1 + "/RmtInf/Ustrd"));

		String b2 = sepa + "/CdtTrfTxInf[2]";
		assertEquals("REF-BEN-2", valor(x, b2 + "/PmtId/EndToEndId").trim());
		assertEquals("678.00", valor(x, b2 + "/Amt/InstdAmt"));
		assertEquals("BENEFICIARIO DOS", valor(x, b2 + "/Cdtr/Nm"));
		// The blank address of the second beneficiary produces no PstlAdr element at all.
		assertEquals("0", valor(x, "count(" + b2 + "/Cdtr/PstlAdr)"));
		assertEquals(IBAN_BEN2, valor(x, b2 + "/CdtrAcct/Id/IBAN"));
		assertEquals("FACTURA 2", valor(x, b2 + "/RmtInf/Ustrd"));

		// Bloque de otras transferencias
		String otr = "//PmtInf[2]";
		assertEquals("1", valor(x, otr + "/NbOfTxs"));
		assertEquals("1000.00", valor(x, otr + "/CtrlSum"));
		// The other-transfers block has no service level, unlike the SEPA block that gets SEPA.
		assertEquals("0", valor(x, "count(" + otr + "/PmtTpInf/SvcLvl)"));
		assertEquals("SALA", valor(x, otr + "/PmtTpInf/CtgyPurp/Cd"));
		String b3 = otr + "/CdtTrfTxInf";
		assertEquals("REF-OTR-3", valor(x, b3 + "/PmtId/EndToEndId"));
		assertEquals("1000.00", valor(x, b3 + "/Amt/InstdAmt"));
		assertEquals("CRED", valor(x, b3 + "/ChrgBr"));
		assertEquals("ULTIMO OTR", valor(x, b3 + "/UltmtDbtr/Nm"));
		assertEquals("NWBKGB2LXXX", valor(x, b3 + "/CdtrAgt/FinInstnId/BIC"));
		assertEquals("BENEFICIARIO TRES", valor(x, b3 + "/Cdtr/Nm"));
		// The 105-character address ends in "GB", which is expected as Ctry while the rest stays
		// in AdrLine.
		assertEquals("1 HIGH STREET LONDON", valor(x, b3 + "/Cdtr/PstlAdr/AdrLine").trim());
		assertEquals("GB", valor(x, b3 + "/Cdtr/PstlAdr/Ctry"));
		assertEquals(IBAN_BEN3, valor(x, b3 + "/CdtrAcct/Id/IBAN"));
		assertEquals("PAGO OTR", valor(x, b3 + "/RmtInf/Ustrd"));
	}

	@Test
	public void xmlAPlano() throws Exception {
		String plano = plano34();
		// Round trip: the XML produced from plano34 is converted back with the XML-side
		// parameters.
		Muestras.Salida f = aPlano(aXml(plano, Muestras.parametros(plano)).texto, Muestras.parametrosXml());

		assertEquals(Codes.OK_XML_PLANO, f.codigo);
		String p = f.texto;
		// Eleven records against ten in the input, because an 003 record is written for the second
		// SEPA beneficiary as well.
		assertEquals(11 * 600, p.length());
		String[] registros = Muestras.registros(p);

		String r = registros[0];
		assertEquals("01ORD34145001B12345678000" + "20250301" + "20250305" + "A" + c(IBAN_ORD, 34) + "1"
				+ c("EMPRESA ORDENANTE SA", 70), r.substring(0, 147));
		assertEquals(c("CALLE MAYOR 1", 50) + c("28001 MADRID", 50) + c("MADRID", 40) + "ES", r.substring(147, 289));

		// The 02SCT record is rebuilt from the version and the debtor id with suffix.
		assertEquals("02SCT34145B12345678000", registros[1].substring(0, 22));

		r = registros[2];
		assertEquals("03SCT34145002" + c("REF-BEN-1", 35) + "A" + c(IBAN_BEN1, 34) + "00000012345" + "3" + "CAIXESBBXXX"
				+ c("BENEFICIARIO UNO", 70) + c("CALLE UNO 1", 50) + c("08001 BARCELONA", 50) + c("BARCELONA", 40) + "ES"
				+ c("FACTURA 1", 140) + c("INSTR-1", 35) + "SUPP" + "GDDS", r.substring(0, 501));
		r = registros[3];
		// Only the first 85 characters and the name at 191-260 of the 003 record are compared.
		assertEquals("03SCT34145003" + c("REF-BEN-1", 35) + "1" + c("IB12345678000", 36), r.substring(0, 85));
		assertEquals(c("ULTIMO ORDENANTE", 70), r.substring(191, 261));

		r = registros[4];
		assertEquals("03SCT34145002" + c("REF-BEN-2", 35) + "A" + c(IBAN_BEN2, 34) + "00000067800" + "3" + c("", 11)
				+ c("BENEFICIARIO DOS", 70), r.substring(0, 176));
		// FACTURA 2 sits at 318-457, after the 11 blank BIC characters, the name and 142 blank
		// address characters.
		assertEquals(c("FACTURA 2", 140), r.substring(318, 458));
		assertEquals("SUPP", r.substring(493, 497));
		// The extra 003 record of the second beneficiary is only checked by its prefix.
		assertEquals("03SCT34145003", registros[5].substring(0, 13));
		// Totales SEPA: importe, beneficiarios y registros del bloque (02, 2 x 002, 2 x 003, 04)
		assertEquals("04SCT" + "00000000000080145" + "00000002" + "0000000006", registros[6].substring(0, 40));

		// The OTR block follows the SEPA block, as in the input.
		assertEquals("02OTR34145B12345678000", registros[7].substring(0, 22));
		r = registros[8];
		assertEquals("03OTR34145006" + c("ULTIMO OTR", 35) + "A" + c(IBAN_BEN3, 34) + "00000100000" + "2" + "NWBKGB2LXXX"
				+ c("BENEFICIARIO TRES", 35), r.substring(0, 141));
		// The 105-character address is not compared exactly. It must start with the street and
		// end, once trimmed, with the country.
		assertTrue(r.substring(141, 246).startsWith("1 HIGH STREET LONDON"));
		assertTrue(r.substring(141, 246).trim().endsWith("GB"));
		// Concept (72), reference (13) and purpose (1) end the 006 record at 331.
		assertEquals(c("PAGO OTR", 72) + c("REF-OTR-3", 13) + "1", r.substring(246, 332));
		// The OTR trailer keeps 3 records because no extra record is added in this block.
		assertEquals("04OTR" + "00000000000100000" + "00000001" + "0000000003", registros[9].substring(0, 40));

		// Total general: suma de los bloques, registros del fichero
		assertEquals("99ORD" + "00000000000180145" + "00000003" + "0000000011", registros[10].substring(0, 40));
	}

	/** Version 34171 (transferencia inmediata): LclInstrm/Cd = INST y vuelta a la misma version. */
	@Test
	public void versionInstantanea() throws Exception {
		// Only the SEPA block is present, so the trailer carries 801.45, 2 beneficiaries and 1 + 5
		// + 1 = 7 records.
		String plano = cabOrd("34171", 'A', IBAN_ORD) + bloqueSepa("34171")
				+ Muestras.registro("99ORD" + "00000000000080145" + "00000002" + "0000000007");
		Muestras.Salida s = aXml(plano, Muestras.parametros(plano));

		assertEquals(Codes.OK_PLANO_XML, s.codigo);
		Muestras.validar(s.texto, ESQUEMA);
		// Version 34171 is what turns into LclInstrm INST. The reverse conversion must restore
		// 34171 in every record prefix checked.
		assertEquals("INST", valor(documento(s.texto), "//PmtInf/PmtTpInf/LclInstrm/Cd"));

		Muestras.Salida f = aPlano(s.texto, Muestras.parametrosXml());
		assertEquals(Codes.OK_XML_PLANO, f.codigo);
		String[] registros = Muestras.registros(f.texto);
		assertEquals("01ORD34171001", registros[0].substring(0, 13));
		assertEquals("02SCT34171", registros[1].substring(0, 10));
		assertEquals("03SCT34171002", registros[2].substring(0, 13));
	}

	/**
	 * Dos ficheros logicos unibles en un plano, el primero con bloque SEPA y de otras transferencias: el bloque SEPA
	 * del segundo se admite y cada PmtInf toma el ordenante del registro 003 de su propio bloque.
	 */
	@Test
	public void juntarFicherosLogicos() throws Exception {
		// The second logical file repeats the SEPA block with another 003 identifier and has its
		// own 99ORD. This allows the test to tell which 003 each PmtInf took.
		String plano = plano34() + cabOrd("34145", 'A', IBAN_ORD) + bloqueSepa("34145").replace("IB12345678000", "IA87654321000")
				+ Muestras.registro("99ORD" + "00000000000080145" + "00000002" + "0000000007");
		Muestras.Salida s = aXml(plano, Muestras.parametros(plano));

		assertEquals(Codes.OK_PLANO_XML, s.codigo);
		Muestras.validar(s.texto, ESQUEMA);
		Document x = documento(s.texto);
		// Three PmtInf: SEPA and other transfers from the first file, SEPA from the second.
		assertEquals("3", valor(x, "count(//PmtInf)"));
		assertEquals("B12345678000", valor(x, "//PmtInf[1]/Dbtr/Id/OrgId/Othr/Id"));
		// The leading character of the 003 identifier is not part of Dbtr Id: IA87654321000 gives
		// A87654321000.
		assertEquals("A87654321000", valor(x, "//PmtInf[3]/Dbtr/Id/OrgId/Othr/Id"));
	}

	/** Otras transferencias con varios propositos: el beneficiario urgente conserva URGP junto a su proposito. */
	@Test
	public void urgenteConVariosPropositos() throws Exception {
		// After the purpose "1" at 331 come 93 blanks (332-424), then URGP at 425-428.
		String urgente = Muestras.registro("03OTR34145006" + c("ULTIMO OTR", 35) + "A" + c(IBAN_BEN3, 34) + "00000100000"
				+ "2" + "NWBKGB2LXXX" + c("BENEFICIARIO TRES", 35) + c("1 HIGH STREET LONDON GB", 105) + c("PAGO OTR", 72)
				+ c("REF-OTR-3", 13) + "1" + c("", 93) + "URGP");
		// The second beneficiary keeps the first 331 characters and ends with purpose "2", so it
		// has no URGP. The totals are 2 x 1000.00 = 2000.00, 4 records in the block and 6 in the
		// file.
		String plano = cabOrd("34145", 'A', IBAN_ORD) + Muestras.registro("02OTR34145B12345678000") + urgente
				+ Muestras.registro(urgente.substring(0, 331) + "2")
				+ Muestras.registro("04OTR" + "00000000000200000" + "00000002" + "0000000004")
				+ Muestras.registro("99ORD" + "00000000000200000" + "00000002" + "0000000006");
		Muestras.Salida s = aXml(plano, Muestras.parametros(plano));

		assertEquals(Codes.OK_PLANO_XML, s.codigo);
		Muestras.validar(s.texto, ESQUEMA);
		Document x = documento(s.texto);
		// URGP becomes the service level of that transaction while its own purpose still gives
		// SALA. The second beneficiary gets PENS and no service level.
		assertEquals("URGP", valor(x, "//CdtTrfTxInf[1]/PmtTpInf/SvcLvl/Cd"));
		assertEquals("SALA", valor(x, "//CdtTrfTxInf[1]/PmtTpInf/CtgyPurp/Cd"));
		assertEquals("0", valor(x, "count(//CdtTrfTxInf[2]/PmtTpInf/SvcLvl)"));
		assertEquals("PENS", valor(x, "//CdtTrfTxInf[2]/PmtTpInf/CtgyPurp/Cd"));
	}

	/**
	 * Nombre de beneficiario de otras transferencias de mas de 35 caracteres: sin campo libre se trunca en el registro
	 * 006 con aviso; con campo libre va entero a las posiciones libres.
	 */
	@Test
	public void nombreBeneficiarioLargoOtrasTransferencias() throws Exception {
		String nombre = "BENEFICIARIO CON UN NOMBRE MUY LARGO DE MAS DE TREINTA Y CINCO";
		// The replace changes the beneficiary name in the XML text before the reverse conversion.
		String xml = aXml(plano34(), Muestras.parametros(plano34())).texto.replace("BENEFICIARIO TRES", nombre);

		Muestras.Salida f = aPlano(xml, Muestras.parametrosXml());
		// Without the free-field option the name is cut to the 35 positions 106-140 and the code
		// is a warning.
		assertEquals(Codes.WARN_XML_PLANO, f.codigo);
		assertEquals(nombre.substring(0, 35), Muestras.registros(f.texto)[8].substring(106, 141));

		Parametros p = Muestras.parametrosXml();
		// With the option, the name field stays blank and the full name is written to the 140 free
		// positions 429-568.
		p.setEscribirLibre('S');
		String r = Muestras.registros(aPlano(xml, p).texto)[8];
		assertEquals(c("", 35), r.substring(106, 141));
		assertEquals(c(nombre, 140), r.substring(429, 569));
	}

	/** Orden de los bloques: transferencias SEPA, otras transferencias, cheques. */
	@Test
	public void ordenDeBloques() throws Exception {
		// Other transfers before SEPA breaks the required block order and must fail with the
		// flat-side order code.
		String plano = cabOrd("34145", 'A', IBAN_ORD) + bloqueOtras() + bloqueSepa("34145")
				+ Muestras.registro("99ORD" + "00000000000180145" + "00000003" + "0000000010");
		assertEquals(Codes.ERROR_ORDEN_PLANO_INCORRECTO, aXml(plano, Muestras.parametros(plano)).codigo);

		// XML: un bloque de otras transferencias (sin nivel de servicio) seguido de uno SEPA
		String xml = """
				<?xml version="1.0" encoding="UTF-8"?>
				<Document xmlns="urn:iso:std:iso:20022:tech:xsd:pain.001.001.03"><CstmrCdtTrfInitn>
				<GrpHdr><MsgId>MSG-ORDEN</MsgId><CreDtTm>2025-03-01T00:00:00</CreDtTm><NbOfTxs>2</NbOfTxs>
				<InitgPty><Nm>EMPRESA</Nm></InitgPty></GrpHdr>
				<PmtInf><PmtInfId>P1</PmtInfId><PmtMtd>TRF</PmtMtd><BtchBookg>false</BtchBookg><ReqdExctnDt>2025-03-05</ReqdExctnDt>
				<Dbtr><Nm>EMPRESA</Nm><Id><OrgId><Othr><Id>B12345678000</Id></Othr></OrgId></Id></Dbtr>
				<DbtrAcct><Id><IBAN>%1$s</IBAN></Id></DbtrAcct><DbtrAgt><FinInstnId/></DbtrAgt>
				<CdtTrfTxInf><PmtId><EndToEndId>E1</EndToEndId></PmtId><Amt><InstdAmt Ccy="EUR">10.00</InstdAmt></Amt>
				<CdtrAgt><FinInstnId><BIC>NWBKGB2LXXX</BIC></FinInstnId></CdtrAgt><Cdtr><Nm>UNO</Nm></Cdtr>
				<CdtrAcct><Id><IBAN>%2$s</IBAN></Id></CdtrAcct></CdtTrfTxInf></PmtInf>
				<PmtInf><PmtInfId>P2</PmtInfId><PmtMtd>TRF</PmtMtd><BtchBookg>false</BtchBookg>
				<PmtTpInf><SvcLvl><Cd>SEPA</Cd></SvcLvl></PmtTpInf><ReqdExctnDt>2025-03-05</ReqdExctnDt>
				<Dbtr><Nm>EMPRESA</Nm><Id><OrgId><Othr><Id>B12345678000</Id></Othr></OrgId></Id></Dbtr>
				<DbtrAcct><Id><IBAN>%1$s</IBAN></Id></DbtrAcct><DbtrAgt><FinInstnId/></DbtrAgt>
				<CdtTrfTxInf><PmtId><EndToEndId>E2</EndToEndId></PmtId><Amt><InstdAmt Ccy="EUR">20.00</InstdAmt></Amt>
				<Cdtr><Nm>DOS</Nm></Cdtr><CdtrAcct><Id><IBAN>%3$s</IBAN></Id></CdtrAcct></CdtTrfTxInf></PmtInf>
				</CstmrCdtTrfInitn></Document>
				""".formatted(IBAN_ORD, IBAN_BEN3, IBAN_BEN1);
		// The XML is schema-valid, so the error that follows can only come from the block order.
		// The first PmtInf lacks SvcLvl and is taken as other transfers.
		Muestras.validar(xml, ESQUEMA);
		assertEquals(Codes.ERROR_ORDEN_XML_INCORRECTO, aPlano(xml, Muestras.parametrosXml()).codigo);
	}

	/**
	 * Campo libre (INFL-PLN): con la opcion, un total a cero se toma de las posiciones libres (importe de 18 cifras
	 * en 41-58, numero de operaciones de 15 en 59-73); sin ella se queda en cero.
	 */
	@Test
	public void campoLibreImportes() throws Exception {
		// An 18-digit amount with two implied decimals (1234567890123456.78) followed by a
		// 15-digit count (000000123456789, that is 123456789).
		String libre = "123456789012345678" + "000000123456789";
		// The 04SCT and 99ORD totals are zeroed and followed by the free-field data. The replace
		// only works if the 04SCT text matches bloqueSepa exactly.
		String plano = cabOrd("34145", 'A', IBAN_ORD) + bloqueSepa("34145").replace(
				Muestras.registro("04SCT" + "00000000000080145" + "00000002" + "0000000005"),
				Muestras.registro("04SCT" + "00000000000000000" + "00000000" + "0000000005" + libre))
				+ Muestras.registro("99ORD" + "00000000000000000" + "00000000" + "0000000007" + libre);

		Parametros p = Muestras.parametros(plano);
		// With the option, zero totals are taken from the free positions, at both group and PmtInf
		// level.
		p.setEscribirLibre('S');
		Muestras.Salida s = aXml(plano, p);
		assertEquals(Codes.OK_PLANO_XML, s.codigo);
		Muestras.validar(s.texto, ESQUEMA);
		Document x = documento(s.texto);
		assertEquals("1234567890123456.78", valor(x, "//GrpHdr/CtrlSum"));
		assertEquals("123456789", valor(x, "//GrpHdr/NbOfTxs"));
		assertEquals("1234567890123456.78", valor(x, "//PmtInf/CtrlSum"));
		assertEquals("123456789", valor(x, "//PmtInf/NbOfTxs"));

		// Fresh parameters without the option leave the zero totals as 0.00 and 0.
		s = aXml(plano, Muestras.parametros(plano));
		x = documento(s.texto);
		assertEquals("0.00", valor(x, "//GrpHdr/CtrlSum"));
		assertEquals("0", valor(x, "//PmtInf/NbOfTxs"));
	}

	/** QUIT-VAL: la cuenta del ordenante no IBAN (B) solo se admite sin las validaciones de SEPA Espana. */
	@Test
	public void quitarValidacionesCuentaNoIban() throws Exception {
		// Account type B with a non-IBAN account is rejected with the default validations.
		String plano = cabOrd("34145", 'B', "00491500051234567892") + bloqueSepa("34145")
				+ Muestras.registro("99ORD" + "00000000000080145" + "00000002" + "0000000007");
		assertEquals(Codes.ERROR_UNMARSHAL_PLANO, aXml(plano, Muestras.parametros(plano)).codigo);

		Parametros p = Muestras.parametros(plano);
		// With validations off, the account goes to Othr/Id instead of IBAN.
		p.setQuitarValidaciones('S');
		Muestras.Salida s = aXml(plano, p);
		assertEquals(Codes.OK_PLANO_XML, s.codigo);
		assertEquals("00491500051234567892", valor(documento(s.texto), "//PmtInf/DbtrAcct/Id/Othr/Id"));

		Parametros px = Muestras.parametrosXml();
		px.setQuitarValidaciones('S');
		Muestras.Salida f = aPlano(s.texto, px);
		assertEquals(Codes.OK_XML_PLANO, f.codigo);
		// Offsets 41-75 hold the account type and the 34-character account, as laid out in cabOrd.
		assertEquals("B" + c("00491500051234567892", 34), Muestras.registros(f.texto)[0].substring(41, 76));
	}
}
