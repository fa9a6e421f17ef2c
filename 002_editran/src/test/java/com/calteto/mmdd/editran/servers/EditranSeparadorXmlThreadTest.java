package com.calteto.mmdd.editran.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calteto.mmdd.editran.util.config.Codes;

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
 * Hilo de conexión del servidor separador: la petición del protocolo del servidor de conversión por un
 * socket aceptado en 127.0.0.1 y su respuesta (longitud de 2 bytes y LENG-RES, RDO, MENS-ERR).
 */
public class EditranSeparadorXmlThreadTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/** Fichero de petición como SepaPruebaSocket.txt: longitud de 2 bytes y una línea por parámetro. */
	private File peticion(String... lineas) throws Exception {
		byte[] texto = (String.join("\n", lineas) + "\n").getBytes(StandardCharsets.US_ASCII);
		File fichero = carpeta.newFile();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fichero))) {
			out.writeShort(texto.length);
			out.write(texto);
		}
		return fichero;
	}

	/** Atiende la petición con un EditranSeparadorXmlThread sobre un par de sockets de 127.0.0.1. */
	private static String atender(File peticion) throws Exception {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		try (ServerSocket servidor = new ServerSocket(0, 1, local);
				Socket cliente = new Socket(local, servidor.getLocalPort())) {
			Socket aceptado = servidor.accept();
			// The output is never shut down here, so the thread must stop reading at the announced
			// length and not wait for end of stream.
			Thread t = new Thread(new EditranSeparadorXmlThread(aceptado));
			t.start();
			OutputStream out = cliente.getOutputStream();
			out.write(Files.readAllBytes(peticion.toPath()));
			out.flush();
			DataInputStream in = new DataInputStream(cliente.getInputStream());
			byte[] respuesta = new byte[in.readShort()];
			in.readFully(respuesta);
			assertEquals(-1, in.read());
			t.join(30000);
			return new String(respuesta, StandardCharsets.US_ASCII);
		}
	}

	/**
	 * Una separación pedida por el socket: el Separador comprueba la licencia antes de leer nada, la librería la
	 * deniega y el Separador no da resultados, que el hilo responde como error de conversión (RDO=11).
	 */
	@Test
	public void separacionDenegada() throws Exception {
		File entrada = carpeta.newFile("n34.txt");
		// Two 600-character records, each ending with the platform line separator.
		Files.write(entrada.toPath(), String.format("%-600s%n%-600s%n", "01ORD", "01ORD").getBytes(StandardCharsets.US_ASCII));

		// There is no VALI-XML line, unlike the conversion server test.
		String respuesta = atender(peticion("LENG-PET=A", "FUNC-PET=X", "FICH-ENT=" + entrada.getPath(),
				"FICH-SAL=" + entrada.getPath() + ".xml"));

		// This server answers without a RAZON line. A denied licence shows as RDO=11, the
		// converter error, not as a licence code.
		assertEquals("LENG-RES=A\nRDO=11\nMENS-ERR=" + Codes.ERROR_CONVERSOR.getMensaje() + "\n", respuesta);
		// No output file is created when the Separador gives no results.
		assertFalse(new File(entrada.getPath() + ".xml").exists());
	}

	/** Petición sin FUNC-PET: RDO=03. */
	@Test
	public void peticionSinFuncion() throws Exception {
		// A missing FUNC-PET gives the same code 03 as on the conversion server.
		assertEquals("LENG-RES=A\nRDO=03\nMENS-ERR=" + Codes.ERROR_FUNC_PET.getMensaje() + "\n",
				atender(peticion("LENG-PET=A", "FICH-ENT=n34.txt", "FICH-SAL=n34.xml")));
	}
}
