package com.calteto.mmdd.editran.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.Parametros.Lenguaje;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Línea de órdenes EDItranSepaXmlMain: leerParametros y el código de salida.
 */
public class EDItranSepaXmlMainTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private static Parametros leer(String... args) throws Exception {
		return EDItranSepaXmlMain.leerParametros(args);
	}

	/** -h escribe los modos de uso y -v no; ninguno de los dos deja algo que convertir. */
	@Test
	public void ayudaYVersion() throws Exception {
		PrintStream salida = System.out;
		ByteArrayOutputStream escrito = new ByteArrayOutputStream();
		// Help and version go to System.out. Restoring it in finally keeps later tests' output
		// even when an assertion fails.
		System.setOut(new PrintStream(escrito, true, "UTF-8"));
		try {
			assertNull(leer("-h"));
			assertNull(leer("-v"));
		} finally {
			System.setOut(salida);
		}
		String texto = escrito.toString("UTF-8");
		// With limit -1, split keeps trailing empty pieces, so pieces minus one is the exact
		// number of occurrences: "xAyA" split on "A" gives 3 pieces, so 2 occurrences. The heading
		// must appear once, from -h only.
		assertEquals(1, texto.split("Los modos de uso del programa Editran SEPA", -1).length - 1);
		assertTrue(texto.contains("* 3 argumentos [Fichero de entrada] [Fichero de salida]"));
	}

	/** Un argumento: el sentido, el fichero de salida y el lenguaje salen del nombre de la entrada. */
	@Test
	public void unArgumento() throws Exception {
		Parametros p = leer("n34.txt");
		assertTrue(p.isPlanoToXml());
		assertEquals("n34.txt", p.getFicheroEntrada());
		assertEquals("n34.txt.xml", p.getFicheroSalida());
		assertEquals(Lenguaje.ASCII, p.getLenguaje());
		assertTrue(p.isValidarXml());

		p = leer("pain001.XML");
		assertFalse(p.isPlanoToXml());
		// The .XML extension is removed regardless of case, and the rest of the name becomes the
		// output file.
		assertEquals("pain001", p.getFicheroSalida());
		assertEquals(Lenguaje.ASCII, p.getLenguaje());

		// Datasets de z/OS: la extensión va dentro de las comillas y el lenguaje es EBCDIC
		p = leer("//'HLQ.N34'");
		assertTrue(p.isPlanoToXml());
		// For a quoted z/OS dataset name, .XML goes before the closing quote, so the name stays
		// quoted.
		assertEquals("//'HLQ.N34.XML'", p.getFicheroSalida());
		assertEquals(Lenguaje.EBCDIC, p.getLenguaje());

		p = leer("\"//'HLQ.N34'\"");
		// Outer double quotes are kept, and the extension still goes inside the single quotes.
		assertEquals("\"//'HLQ.N34.XML'\"", p.getFicheroSalida());
		assertEquals(Lenguaje.EBCDIC, p.getLenguaje());

		p = leer("\"N34\"");
		assertEquals("\"N34.XML\"", p.getFicheroSalida());
	}

	/** Tres argumentos: entrada, salida y sentido (P o X) tal cual; otro sentido es un error. */
	@Test
	public void tresArgumentos() throws Exception {
		Parametros p = leer("pain.xml", "n34.txt", "P");
		assertFalse(p.isPlanoToXml());
		assertEquals("pain.xml", p.getFicheroEntrada());
		assertEquals("n34.txt", p.getFicheroSalida());
		assertEquals(Lenguaje.ASCII, p.getLenguaje());

		p = leer("//'HLQ.N34'", "//'HLQ.PAIN'", "x");
		assertTrue(p.isPlanoToXml());
		assertEquals("//'HLQ.PAIN'", p.getFicheroSalida());
		assertEquals(Lenguaje.EBCDIC, p.getLenguaje());

		try {
			leer("n34.txt", "pain.xml", "Z");
			fail("Sentido Z aceptado");
		} catch (IllegalArgumentException e) {
			assertEquals(Codes.ERROR_FUNC_PET.getMensaje(), e.getMessage());
		}
	}

	/** Las opciones -Dparam.* cambian los valores por defecto. */
	@Test
	public void opcionesDelSistema() throws Exception {
		// System properties are shared by the whole JVM, so they are cleared in finally to keep
		// the defaults for other tests.
		System.setProperty("param.lenguaje", "E");
		System.setProperty("param.validar.xml", "N");
		System.setProperty("param.juntar.xml", "N");
		System.setProperty("param.resp.auto.nifpres", "respuesta.xml");
		System.setProperty("param.resp.auto", "otra.xml");
		try {
			Parametros p = leer("pain.xml", "n34.txt", "P");
			assertEquals(Lenguaje.EBCDIC, p.getLenguaje());
			assertFalse(p.isValidarXml());
			assertFalse(p.isJuntarXml());
			assertEquals("respuesta.xml", p.getMensajeRespuestaAutomaticoNIFPres());
			// With param.resp.auto.nifpres set, the value of param.resp.auto is not used and its
			// getter returns null.
			assertNull(p.getMensajeRespuestaAutomatico());
		} finally {
			for (String clave : new String[] {"param.lenguaje", "param.validar.xml", "param.juntar.xml",
					"param.resp.auto.nifpres", "param.resp.auto"}) {
				System.clearProperty(clave);
			}
		}
	}

	/** Número de argumentos distinto de 1 y 3: leerParametros lo rechaza y el programa sale con ERROR_PARAM. */
	@Test
	public void numeroDeArgumentos() throws Exception {
		// Zero, two and four arguments. Exception is caught broadly because the test only checks
		// the message, not the type.
		for (String[] args : new String[][] {{}, {"a", "b"}, {"a", "b", "X", "d"}}) {
			try {
				leer(args);
				fail(args.length + " argumentos aceptados");
			} catch (Exception e) {
				assertEquals(Codes.ERROR_NUM_PARAM.getMensaje(), e.getMessage());
			}
		}
		// An exit code can only be seen from another process. Two arguments make the program exit
		// with ERROR_PARAM, while leerParametros reports ERROR_NUM_PARAM.
		Programas.Resultado r = Programas.ejecutar(carpeta.getRoot(), EDItranSepaXmlMain.class.getName(), "a", "b");
		assertEquals(Codes.ERROR_PARAM.getCodigo(), r.codigo);
	}

	/**
	 * Una conversión arrancada desde el programa acaba en "Error de licencia" (27); sin licencia.dat el mensaje
	 * nombra el fichero buscado, y el registro del fichero de entrada queda en logs/.
	 */
	@Test
	public void conversionSinLicencia() throws Exception {
		File entrada = carpeta.newFile("n19.txt");
		// One record padded with spaces to 600 characters, followed by the platform line
		// separator.
		Files.write(entrada.toPath(), String.format("%-600s%n", "0119143001ES12000B12345678").getBytes(StandardCharsets.UTF_8));

		Programas.Resultado r = Programas.ejecutar(carpeta.getRoot(), EDItranSepaXmlMain.class.getName(), "n19.txt");

		assertEquals(Codes.ERROR_LICENCIA.getCodigo(), r.codigo);
		assertTrue(r.salida, r.salida.contains("no se ha encontrado el fichero "
				+ new File(carpeta.getRoot(), "licencia.dat").getAbsolutePath()));
		// The log is named after the input file and written under logs/ in the working folder.
		File log = new File(carpeta.getRoot(), "logs/n19.txt.log");
		assertTrue(log.exists());
		String registro = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(registro, registro.contains("Fichero de salida: n19.txt.xml"));
		assertTrue(registro, registro.contains("Error de licencia: la licencia es incorrecta."));
		// When the licence is refused, no output file is left behind.
		assertFalse(new File(carpeta.getRoot(), "n19.txt.xml").exists());
	}
}
