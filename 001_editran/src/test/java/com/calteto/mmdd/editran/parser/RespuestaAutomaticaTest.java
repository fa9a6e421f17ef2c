/*
 * Checks the automatic pain.002 status report that is written after an XML transfer order is
 * converted to a flat file. Each case builds the parameters from the order, sets one of the two
 * report options and runs the converter through Muestras.respuestaAutomatica with a success or
 * failure flag. comprobar then checks the report. Every order is checked twice: once for success
 * with the plain option, expecting ACTC, and once for failure with the presenter NIF option,
 * expecting RJCT.
 */
package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.documento;
import static com.calteto.mmdd.editran.parser.Muestras.valor;
import static com.calteto.mmdd.editran.parser.Transferencias34Test.IBAN_BEN1;
import static com.calteto.mmdd.editran.parser.Transferencias34Test.IBAN_BEN2;
import static com.calteto.mmdd.editran.parser.Transferencias34Test.IBAN_ORD;
import static org.junit.Assert.assertEquals;

import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * Mensaje de respuesta automatico (pain.002) tras pasar a plano una orden de transferencias
 * (param.resp.auto / FICH-RES y la variante NIF del presentador param.resp.auto.nifpres / FIC-R-NF).
 */
public class RespuestaAutomaticaTest {

	/**
	 * JUnit creates the folder anew for each test and deletes it afterwards, so the order and both
	 * report files never survive from an earlier run.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * The two transfers of 10.25 and 20.25 give the control sum of 30.50 and the count of 2 that
	 * comprobar expects. The three IBANs are filled in by position from Transferencias34Test.
	 */
	static final String XML_34 = """
			<?xml version="1.0" encoding="UTF-8"?>
			<Document xmlns="urn:iso:std:iso:20022:tech:xsd:pain.001.001.03"><CstmrCdtTrfInitn>
			<GrpHdr><MsgId>MSG-34-0001</MsgId><CreDtTm>2025-03-01T10:00:00</CreDtTm><NbOfTxs>2</NbOfTxs><CtrlSum>30.50</CtrlSum>
			<InitgPty><Nm>EMPRESA ORDENANTE SA</Nm><Id><OrgId><Othr><Id>B12345678000</Id></Othr></OrgId></Id></InitgPty></GrpHdr>
			<PmtInf><PmtInfId>P1</PmtInfId><PmtMtd>TRF</PmtMtd><BtchBookg>false</BtchBookg><NbOfTxs>2</NbOfTxs><CtrlSum>30.50</CtrlSum>
			<PmtTpInf><SvcLvl><Cd>SEPA</Cd></SvcLvl></PmtTpInf><ReqdExctnDt>2025-03-05</ReqdExctnDt>
			<Dbtr><Nm>EMPRESA ORDENANTE SA</Nm><Id><OrgId><Othr><Id>A87654321000</Id></Othr></OrgId></Id></Dbtr>
			<DbtrAcct><Id><IBAN>%1$s</IBAN></Id></DbtrAcct><DbtrAgt><FinInstnId><BIC>CAIXESBBXXX</BIC></FinInstnId></DbtrAgt>
			<ChrgBr>SLEV</ChrgBr>
			<CdtTrfTxInf><PmtId><EndToEndId>E2E-1</EndToEndId></PmtId><Amt><InstdAmt Ccy="EUR">10.25</InstdAmt></Amt>
			<Cdtr><Nm>BENEFICIARIO UNO</Nm></Cdtr><CdtrAcct><Id><IBAN>%2$s</IBAN></Id></CdtrAcct></CdtTrfTxInf>
			<CdtTrfTxInf><PmtId><EndToEndId>E2E-2</EndToEndId></PmtId><Amt><InstdAmt Ccy="EUR">20.25</InstdAmt></Amt>
			<Cdtr><Nm>BENEFICIARIO DOS</Nm></Cdtr><CdtrAcct><Id><IBAN>%3$s</IBAN></Id></CdtrAcct></CdtTrfTxInf>
			</PmtInf></CstmrCdtTrfInitn></Document>
			""".formatted(IBAN_ORD, IBAN_BEN1, IBAN_BEN2);

	/** Parametros de XML a plano con el fichero de entrada orden.xml escrito en la carpeta temporal. */
	Parametros parametros(String xml) throws Exception {
		return Muestras.parametrosXml(carpeta.getRoot(), "orden", xml);
	}

	/** Convierte la orden como SepaParser y escribe la respuesta; devuelve el fichero de respuesta leido. */
	String respuesta(SepaParserXmlToPlano parser, String xml, boolean correcto, String nombre) throws Exception {
		return Muestras.respuestaAutomatica(parser, xml, correcto, new File(carpeta.getRoot(), nombre));
	}

	/**
	 * Validates report r against the given schema, then compares the report's group header and
	 * original group fields with the values of the order.
	 */
	void comprobar(String r, String esquema, String version, String orgnlMsgId, String estado) throws Exception {
		Muestras.validar(r, esquema);
		Document d = documento(r);
		// The report's own MsgId is the original id from "MSG" onward, so "A87654321MSG-34-0001"
		// expects "MSG-34-0001" and a plain id expects itself.
		assertEquals(orgnlMsgId.substring(orgnlMsgId.indexOf("MSG")), valor(d, "//GrpHdr/MsgId"));
		// Versions ending in 09 name the element BICFI: "pain.001.001.09" appends "FI" to the path
		// and "pain.001.001.03" does not.
		assertEquals("CAIXESBBXXX", valor(d, "//GrpHdr/DbtrAgt/FinInstnId/BIC" + (version.endsWith("09") ? "FI" : "")));
		assertEquals(orgnlMsgId, valor(d, "//OrgnlGrpInfAndSts/OrgnlMsgId"));
		assertEquals(version, valor(d, "//OrgnlGrpInfAndSts/OrgnlMsgNmId"));
		assertEquals("2", valor(d, "//OrgnlGrpInfAndSts/OrgnlNbOfTxs"));
		assertEquals("30.50", valor(d, "//OrgnlGrpInfAndSts/OrgnlCtrlSum"));
		assertEquals(estado, valor(d, "//OrgnlGrpInfAndSts/GrpSts"));
	}

	@Test
	public void respuesta34() throws Exception {
		Parametros p = parametros(XML_34);
		p.setMensajeRespuestaAutomatico("param.fichero.entrada_resp.xml");
		// With the flag set to true the conversion counts as correct, so comprobar expects group
		// status ACTC.
		String r = respuesta(new SepaParser34XmlToPlano(p, TipoFichero.FICH34), XML_34, true, "orden_resp.xml");
		comprobar(r, "resources/pain.002.001.03.xsd", "pain.001.001.03", "MSG-34-0001", "ACTC");

		// Variante NIF del presentador: OrgnlMsgId = NIF del ordenante del bloque (9) + MsgId; conversion fallida
		p = parametros(XML_34);
		// A fresh Parametros is built here, so only the NIF option is set in this case.
		p.setMensajeRespuestaAutomaticoNIFPres("param.fichero.entrada_nif.xml");
		r = respuesta(new SepaParser34XmlToPlano(p, TipoFichero.FICH34), XML_34, false, "orden_nif.xml");
		comprobar(r, "resources/pain.002.001.03.xsd", "pain.001.001.03", "A87654321MSG-34-0001", "RJCT");
	}

	@Test
	public void respuesta34R23() throws Exception {
		// The R23 sample order has the same count, sum, ids and debtor agent as XML_34, so
		// comprobar's fixed values still hold.
		String xml = Transferencias34R23Test.xmlR23("2025-03-01T10:00:00");
		Parametros p = parametros(xml);
		p.setMensajeRespuestaAutomatico("param.fichero.entrada_resp.xml");
		String r = respuesta(new SepaParser34_R23XmlToPlano(p, TipoFichero.FICH34_R23), xml, true, "orden_resp.xml");
		// The report is validated against pain.002.001.10 while the original message name stays
		// pain.001.001.09. That version is also what makes comprobar look for BICFI.
		comprobar(r, "resources/pain.002.001.10.xsd", "pain.001.001.09", "MSG-R23-0001", "ACTC");

		p = parametros(xml);
		p.setMensajeRespuestaAutomaticoNIFPres("param.fichero.entrada_nif.xml");
		r = respuesta(new SepaParser34_R23XmlToPlano(p, TipoFichero.FICH34_R23), xml, false, "orden_nif.xml");
		comprobar(r, "resources/pain.002.001.10.xsd", "pain.001.001.09", "A87654321MSG-R23-0001", "RJCT");
	}
}
