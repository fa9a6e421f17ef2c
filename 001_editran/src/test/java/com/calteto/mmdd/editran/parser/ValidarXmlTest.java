/*
 * Checks that SepaParser's private validarXml accepts a valid pain.001.001.03 document and returns
 * an error code for schema violations, an empty file and a missing file. Each case writes its text
 * to a temporary file, builds Parametros for that file with indicators 'P' and 'A', takes the
 * schema from a SepaParser34XmlToPlano for FICH34, and calls validarXml by reflection. A null
 * result means the file passed.
 */
package com.calteto.mmdd.editran.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Validación del XML contra el esquema que se distribuye: SepaParser.validarXml con el
 * esquema que da el parser del tipo de fichero, como en SepaParser.xmlToPlano.
 */
public class ValidarXmlTest {

	/**
	 * A single transaction, so NbOfTxs is 1 and CtrlSum equals the one InstdAmt, 125.50. The
	 * invalid cases are built by replacing exact substrings of this text. If those substrings
	 * change, replace does nothing, the text stays valid and the assertions fail.
	 */
	private static final String PAIN_001 = """
			<?xml version="1.0" encoding="UTF-8"?>
			<Document xmlns="urn:iso:std:iso:20022:tech:xsd:pain.001.001.03">
			  <CstmrCdtTrfInitn>
			    <GrpHdr>
			      <MsgId>PRUEBA-001</MsgId>
			      <CreDtTm>2024-05-10T10:00:00</CreDtTm>
			      <NbOfTxs>1</NbOfTxs>
			      <CtrlSum>125.50</CtrlSum>
			      <InitgPty><Nm>ORDENANTE SA</Nm></InitgPty>
			    </GrpHdr>
			    <PmtInf>
			      <PmtInfId>PRUEBA-001-1</PmtInfId>
			      <PmtMtd>TRF</PmtMtd>
			      <ReqdExctnDt>2024-05-13</ReqdExctnDt>
			      <Dbtr><Nm>ORDENANTE SA</Nm></Dbtr>
			      <DbtrAcct><Id><IBAN>ES9121000418450200051332</IBAN></Id></DbtrAcct>
			      <DbtrAgt><FinInstnId><BIC>CAIXESBBXXX</BIC></FinInstnId></DbtrAgt>
			      <CdtTrfTxInf>
			        <PmtId><EndToEndId>FACTURA-1</EndToEndId></PmtId>
			        <Amt><InstdAmt Ccy="EUR">125.50</InstdAmt></Amt>
			        <Cdtr><Nm>BENEFICIARIO SL</Nm></Cdtr>
			        <CdtrAcct><Id><IBAN>ES7620770024003102575766</IBAN></Id></CdtrAcct>
			      </CdtTrfTxInf>
			    </PmtInf>
			  </CstmrCdtTrfInitn>
			</Document>
			""";

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private Codes validar(String texto) throws Exception {
		File fichero = carpeta.newFile();
		// Encoded as UTF-8 to match the encoding declared in the XML prolog.
		Files.write(fichero.toPath(), texto.getBytes(StandardCharsets.UTF_8));
		return validarFichero(fichero.getPath());
	}

	private static Codes validarFichero(String nombre) throws Exception {
		Parametros params = new Parametros();
		params.setFicheroEntrada(nombre);
		params.setPlanoToXml('P');
		params.setLenguaje('A');
		SepaParser sepaParser = new SepaParser(params);
		String esquema = new SepaParser34XmlToPlano(params, TipoFichero.FICH34).getSchema();

		// validarXml is not public, so it is reached with getDeclaredMethod and setAccessible. An
		// exception thrown inside it surfaces as InvocationTargetException rather than as a Codes
		// value.
		Method validarXml = SepaParser.class.getDeclaredMethod("validarXml", String.class, String.class);
		validarXml.setAccessible(true);
		return (Codes) validarXml.invoke(sepaParser, nombre, esquema);
	}

	/** Un pain.001.001.03 válido pasa; uno que no cumple el esquema da ERROR_VALIDAR_XML. */
	@Test
	public void esquemaPain001() throws Exception {
		assertNull(validar(PAIN_001));
		// "uno" does not fit the numeric text that NbOfTxs requires in pain.001.
		assertEquals(Codes.ERROR_VALIDAR_XML, validar(PAIN_001.replace("<NbOfTxs>1</NbOfTxs>", "<NbOfTxs>uno</NbOfTxs>")));
		// Removing PmtMtd drops a mandatory element of PmtInf.
		assertEquals(Codes.ERROR_VALIDAR_XML, validar(PAIN_001.replace("<PmtMtd>TRF</PmtMtd>", "")));
	}

	/** Fichero vacío: ERROR_VALIDAR_XML; fichero que no existe: ERROR_ABRIR_ENTRADA. */
	@Test
	public void ficheroVacioOInexistente() throws Exception {
		assertEquals(Codes.ERROR_VALIDAR_XML, validar(""));
		// The name is never created in the temporary folder, so the failure happens on opening the
		// file, not on validation.
		assertEquals(Codes.ERROR_ABRIR_ENTRADA, validarFichero(new File(carpeta.getRoot(), "no-existe.xml").getPath()));
	}
}
