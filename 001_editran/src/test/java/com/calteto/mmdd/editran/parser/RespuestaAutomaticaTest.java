package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Transferencias34Test.IBAN_BEN1;
import static com.calteto.mmdd.editran.parser.Transferencias34Test.IBAN_BEN2;
import static com.calteto.mmdd.editran.parser.Transferencias34Test.IBAN_ORD;
import static com.calteto.mmdd.editran.parser.Transferencias34Test.valor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Mensaje de respuesta automatico (pain.002) tras pasar a plano una orden de transferencias
 * (param.resp.auto / FICH-RES y la variante NIF del presentador param.resp.auto.nifpres / FIC-R-NF).
 */
public class RespuestaAutomaticaTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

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
		File entrada = new File(carpeta.getRoot(), "orden.xml");
		Files.write(entrada.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		Parametros p = new Parametros();
		p.setLenguaje('A');
		p.setPlanoToXml('P');
		p.setFicheroEntrada(entrada.getAbsolutePath());
		p.setFicheroSalida(new File(carpeta.getRoot(), "orden.txt").getAbsolutePath());
		return p;
	}

	/** Convierte la orden como SepaParser y escribe la respuesta; devuelve el fichero de respuesta leido. */
	String respuesta(SepaParserXmlToPlano parser, Parametros p, String xml, boolean correcto, String nombre)
			throws Exception {
		assertEquals(Codes.OK_XML_PLANO, Muestras.xmlToPlano(parser, xml).codigo);
		assertTrue(parser.escribirRespuestaAutomatica(correcto, p.isAppend()));
		File fichero = new File(carpeta.getRoot(), nombre);
		assertTrue(nombre, fichero.exists());
		return new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8);
	}

	void comprobar(String r, String esquema, String version, String orgnlMsgId, String estado) throws Exception {
		Muestras.validar(r, esquema);
		assertEquals(orgnlMsgId.substring(orgnlMsgId.indexOf("MSG")), valor(r, "//GrpHdr/MsgId"));
		assertEquals("CAIXESBBXXX", valor(r, "//GrpHdr/DbtrAgt/FinInstnId/BIC" + (version.endsWith("09") ? "FI" : "")));
		assertEquals(orgnlMsgId, valor(r, "//OrgnlGrpInfAndSts/OrgnlMsgId"));
		assertEquals(version, valor(r, "//OrgnlGrpInfAndSts/OrgnlMsgNmId"));
		assertEquals("2", valor(r, "//OrgnlGrpInfAndSts/OrgnlNbOfTxs"));
		assertEquals("30.50", valor(r, "//OrgnlGrpInfAndSts/OrgnlCtrlSum"));
		assertEquals(estado, valor(r, "//OrgnlGrpInfAndSts/GrpSts"));
	}

	@Test
	public void respuesta34() throws Exception {
		Parametros p = parametros(XML_34);
		p.setMensajeRespuestaAutomatico("param.fichero.entrada_resp.xml");
		String r = respuesta(new SepaParser34XmlToPlano(p, TipoFichero.FICH34), p, XML_34, true, "orden_resp.xml");
		comprobar(r, "resources/pain.002.001.03.xsd", "pain.001.001.03", "MSG-34-0001", "ACTC");

		// Variante NIF del presentador: OrgnlMsgId = NIF del ordenante del bloque (9) + MsgId; conversion fallida
		p = parametros(XML_34);
		p.setMensajeRespuestaAutomaticoNIFPres("param.fichero.entrada_nif.xml");
		r = respuesta(new SepaParser34XmlToPlano(p, TipoFichero.FICH34), p, XML_34, false, "orden_nif.xml");
		comprobar(r, "resources/pain.002.001.03.xsd", "pain.001.001.03", "A87654321MSG-34-0001", "RJCT");
	}

	@Test
	public void respuesta34R23() throws Exception {
		String xml = Transferencias34R23Test.xmlR23("2025-03-01T10:00:00");
		Parametros p = parametros(xml);
		p.setMensajeRespuestaAutomatico("param.fichero.entrada_resp.xml");
		String r = respuesta(new SepaParser34_R23XmlToPlano(p, TipoFichero.FICH34_R23), p, xml, true, "orden_resp.xml");
		comprobar(r, "resources/pain.002.001.10.xsd", "pain.001.001.09", "MSG-R23-0001", "ACTC");

		p = parametros(xml);
		p.setMensajeRespuestaAutomaticoNIFPres("param.fichero.entrada_nif.xml");
		r = respuesta(new SepaParser34_R23XmlToPlano(p, TipoFichero.FICH34_R23), p, xml, false, "orden_nif.xml");
		comprobar(r, "resources/pain.002.001.10.xsd", "pain.001.001.09", "A87654321MSG-R23-0001", "RJCT");
	}
}
