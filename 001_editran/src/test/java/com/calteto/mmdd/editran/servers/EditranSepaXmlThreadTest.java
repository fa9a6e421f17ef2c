package com.calteto.mmdd.editran.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.Parametros.Lenguaje;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Hilo de conexión del servidor de conversión: una petición por un socket aceptado
 * en 127.0.0.1 y su respuesta (longitud de 2 bytes y LENG-RES, RDO, RAZON, MENS-ERR).
 */
public class EditranSepaXmlThreadTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/** Fichero de petición como SepaPruebaSocket.txt: longitud de 2 bytes y una línea por parámetro. */
	private File peticion(String... lineas) throws Exception {
		byte[] texto = (String.join("\n", lineas) + "\n").getBytes(StandardCharsets.US_ASCII);
		File fichero = carpeta.newFile();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fichero))) {
			// writeShort puts the length in 2 big-endian bytes. For example, 90 bytes of text give
			// 0x00 0x5A.
			out.writeShort(texto.length);
			out.write(texto);
		}
		return fichero;
	}

	/** Atiende los bytes con un EditranSepaXmlThread sobre un par de sockets de 127.0.0.1 y devuelve la respuesta. */
	private static String atender(byte[] bytes) throws Exception {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		// Port 0 takes any free port, so tests can run side by side. The backlog of 1 is enough
		// for the single client.
		try (ServerSocket servidor = new ServerSocket(0, 1, local);
				Socket cliente = new Socket(local, servidor.getLocalPort())) {
			// The client is already connected, so accept returns at once and the thread gets the
			// server end.
			Socket aceptado = servidor.accept();
			Thread t = new Thread(new EditranSepaXmlThread(aceptado));
			t.start();
			OutputStream out = cliente.getOutputStream();
			out.write(bytes);
			out.flush();
			// Ending the output lets a read past the sent bytes see end of stream instead of
			// blocking. With no bytes at all this gives RDO=01.
			cliente.shutdownOutput();
			DataInputStream in = new DataInputStream(cliente.getInputStream());
			// The response has the same 2-byte length prefix as the request.
			byte[] respuesta = new byte[in.readShort()];
			in.readFully(respuesta);
			// Nothing may follow the announced response before the thread closes the connection.
			assertEquals(-1, in.read());
			// The join is limited to 30 seconds, and the test does not check whether the thread
			// has ended.
			t.join(30000);
			return new String(respuesta, StandardCharsets.US_ASCII);
		}
	}

	private static String atender(File peticion) throws Exception {
		return atender(Files.readAllBytes(peticion.toPath()));
	}

	/** Una conversión pedida por el socket llega a la licencia, que la deniega: RDO=27. */
	@Test
	public void conversionDenegada() throws Exception {
		File entrada = carpeta.newFile("n34.txt");
		// One 600-character record starting with 01ORD, followed by the platform line separator.
		Files.write(entrada.toPath(), String.format("%-600s%n", "01ORD").getBytes(StandardCharsets.US_ASCII));

		String respuesta = atender(peticion("LENG-PET=A", "FUNC-PET=X", "FICH-ENT=" + entrada.getPath(),
				"FICH-SAL=" + entrada.getPath() + ".xml", "VALI-XML=S"));

		assertEquals("LENG-RES=A\nRDO=27\nRAZON=27\nMENS-ERR=" + Codes.ERROR_LICENCIA.getMensaje() + "\n", respuesta);
		// The licence is denied before any output is written, so no .xml file may appear.
		assertFalse(new File(entrada.getPath() + ".xml").exists());
	}

	/**
	 * Petición sin FUNC-PET (o sin fichero de entrada o de salida, o con un indicador sin valor): el código
	 * de ese parámetro; nada que leer en el socket: RDO=01.
	 */
	@Test
	public void peticionIncompleta() throws Exception {
		assertEquals("LENG-RES=A\nRDO=03\nRAZON=03\nMENS-ERR=" + Codes.ERROR_FUNC_PET.getMensaje() + "\n",
				atender(peticion("LENG-PET=A", "FICH-ENT=n34.txt", "FICH-SAL=n34.xml")));
		assertEquals("LENG-RES=A\nRDO=03\nRAZON=03\nMENS-ERR=" + Codes.ERROR_FUNC_PET.getMensaje() + "\n",
				atender(peticion("LENG-PET=A", "FUNC-PET=Z", "FICH-ENT=n34.txt", "FICH-SAL=n34.xml")));
		// VALI-XML with no value is rejected with its own code, 07.
		assertEquals("LENG-RES=A\nRDO=07\nRAZON=07\nMENS-ERR=" + Codes.ERROR_VAL_XML.getMensaje() + "\n",
				atender(peticion("LENG-PET=A", "FUNC-PET=X", "FICH-ENT=n34.txt", "FICH-SAL=n34.xml", "VALI-XML=")));
		// leerParametros returns null when FICH-ENT or FICH-SAL is missing.
		assertNull(EditranSepaXmlThread.leerParametros(new String[] {"FUNC-PET=X", "FICH-SAL=n34.xml"}, null));
		assertNull(EditranSepaXmlThread.leerParametros(new String[] {"FUNC-PET=X", "FICH-ENT=n34.txt"}, null));

		assertEquals("LENG-RES=A\nRDO=01\nRAZON=01\nMENS-ERR=" + Codes.ERROR_SOCKET.getMensaje() + "\n",
				atender(new byte[0]));
	}

	/**
	 * Los parámetros de la petición, sobre los de conf/Configuracion.properties de la carpeta de trabajo.
	 */
	@Test
	public void parametrosDeLaPeticion() throws Exception {
		// The relative path resolves against the working directory, which is where leerParametros
		// reads the file. The test refuses to overwrite an existing file.
		File conf = new File("conf");
		File propiedades = new File(conf, "Configuracion.properties");
		boolean crearConf = !conf.exists();
		if (!crearConf && propiedades.exists()) {
			throw new IllegalStateException("Ya hay un " + propiedades.getAbsolutePath());
		}
		conf.mkdir();
		try {
			// ISO-8859-1 is the encoding Properties.load(InputStream) reads.
			Files.write(propiedades.toPath(), ("param.lenguaje=E\nparam.validar.xml=N\n"
					+ "param.resp.auto.nifpres=respuesta.xml\nparam.resp.auto=otra.xml\n").getBytes(StandardCharsets.ISO_8859_1));

			Parametros p = EditranSepaXmlThread.leerParametros(new String[] {"FUNC-PET=P", "FICH-ENT=pain.xml",
					"FICH-SAL=n34.txt", "TAB-TRAD=Cp1047", "INFL-PLN=S", "MANT-SAL=S", "QUIT-VAL=S", "JUNT-XML=N",
					"CABECERA=T"}, null);

			assertFalse(p.isPlanoToXml());
			assertEquals("pain.xml", p.getFicheroEntrada());
			assertEquals("n34.txt", p.getFicheroSalida());
			// The request has no LENG-PET, so param.lenguaje=E from the file applies, and
			// param.validar.xml=N gives false below.
			assertEquals(Lenguaje.EBCDIC, p.getLenguaje());
			assertFalse(p.isValidarXml());
			assertEquals("respuesta.xml", p.getMensajeRespuestaAutomaticoNIFPres());
			assertNull(p.getMensajeRespuestaAutomatico());
			assertEquals("Cp1047", p.getAlfabeto());
			assertTrue(p.isEscribirLibre());
			assertTrue(p.isMantenerFicheroSalidaFallo());
			assertTrue(p.isQuitarValidaciones());
			assertFalse(p.isJuntarXml());
			// CABECERA=T sets isTgss.
			assertTrue(p.isTgss());

			// LENG-PET and VALI-XML in the request override E and N from the file.
			p = EditranSepaXmlThread.leerParametros(new String[] {"LENG-PET=A", "FUNC-PET=X", "FICH-ENT=n34.txt",
					"FICH-SAL=pain.xml", "VALI-XML=S"}, null);
			assertTrue(p.isPlanoToXml());
			assertEquals(Lenguaje.ASCII, p.getLenguaje());
			assertTrue(p.isValidarXml());
		} finally {
			propiedades.delete();
			// conf is removed only if this test created it.
			if (crearConf) {
				conf.delete();
			}
		}
	}
}
