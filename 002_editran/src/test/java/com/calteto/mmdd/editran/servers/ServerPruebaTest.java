package com.calteto.mmdd.editran.servers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;

import com.calteto.mmdd.editran.util.config.Codes;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Cliente de prueba ServerPrueba: envía SepaPruebaSocket.txt de la carpeta de trabajo a
 * 127.0.0.1:7700, donde lo atiende el hilo de conexión del servidor de conversión, y escribe la respuesta.
 */
public class ServerPruebaTest {

	@Test
	public void peticionYRespuesta() throws Exception {
		ServerSocket servidor = null;
		try {
			// Bound before main runs, so the client's connection finds a listener, with a backlog
			// of 1.
			servidor = new ServerSocket(7700, 1, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			// Marks the test as skipped rather than failed.
			assumeNoException("Puerto 7700 de 127.0.0.1 ocupado", e);
		}
		File fichero = new File("SepaPruebaSocket.txt");
		// The name is fixed and the file is deleted in finally, so an existing file would be
		// overwritten and lost.
		assertFalse(fichero.exists());
		byte[] texto = "LENG-PET=A\nFUNC-PET=X\nFICH-ENT=entrada.txt\nFICH-SAL=entrada.txt.xml\n"
				.getBytes(StandardCharsets.US_ASCII);
		PrintStream salida = System.out;
		ByteArrayOutputStream escrito = new ByteArrayOutputStream();
		try (ServerSocket s = servidor) {
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fichero))) {
				out.writeShort(texto.length);
				out.write(texto);
			}
			Thread hilo = new Thread(() -> {
				try {
					// Blocks until ServerPrueba.main connects, then run() answers on this same
					// thread.
					Socket aceptado = s.accept();
					new EditranSepaXmlThread(aceptado).run();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			});
			hilo.start();
			System.setOut(new PrintStream(escrito, true, "UTF-8"));
			ServerPrueba.main(new String[0]);
			hilo.join(30000);
		} finally {
			// Restored even on failure, so later tests print to the real console.
			System.setOut(salida);
			fichero.delete();
		}

		String respuesta = "LENG-RES=A\nRDO=27\nRAZON=27\nMENS-ERR=" + Codes.ERROR_LICENCIA.getMensaje() + "\n";
		String impreso = escrito.toString("UTF-8");
		assertTrue(impreso, impreso.contains("InetAddress:/127.0.0.1\n"));
		// The client prints the reply length in decimal, then the reply, ending with a NUL
		// character.
		assertTrue(impreso, impreso.contains("\n" + respuesta.length() + "\n" + respuesta + "\0"));
	}
}
