package com.calteto.mmdd.editran.util.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calteto.mmdd.editran.util.config.Parametros.Lenguaje;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Datasets de z/OS: un nombre //'HLQ.NOMBRE' en EBCDIC va por ManejoFicheros a ZFile,
 * que fuera de z/OS lo guarda como el fichero HLQ.NOMBRE de la carpeta de trabajo.
 */
public class ManejoFicherosTest {

	private static final String DATASET = "//'PROGRAMAS.PRUEBA.N34'";

	/** Solo un nombre //... de hasta 48 caracteres y en EBCDIC es un dataset. */
	@Test
	public void nombresDeZOS() {
		assertTrue(ManejoFicheros.isZOS(DATASET, Lenguaje.EBCDIC));
		assertTrue(ManejoFicheros.isZOS("//PROGRAMAS.N34", Lenguaje.EBCDIC));
		assertFalse(ManejoFicheros.isZOS(DATASET, Lenguaje.ASCII));
		assertFalse(ManejoFicheros.isZOS("/tmp/n34.txt", Lenguaje.EBCDIC));
		// A qualifier that starts with a digit is not a dataset name.
		assertFalse(ManejoFicheros.isZOS("//'1PROGRAMAS'", Lenguaje.EBCDIC));
		// The name inside the quotes is 49 characters, one over the 48 allowed.
		assertFalse(ManejoFicheros.isZOS("//'PROGRAMAS.PRUEBA.NOMBRE.DE.MAS.DE.CUARENTA.Y.OCHO'", Lenguaje.EBCDIC));
	}

	/** Escribir, comprobar, leer y borrar un dataset: todo pasa por ZFile. */
	@Test
	public void datasetPorZFile() throws Exception {
		// Off z/OS the dataset becomes this file in the working directory, with no quotes or
		// slashes. Checking first keeps the finally from deleting a file that was already there.
		File local = new File("PROGRAMAS.PRUEBA.N34");
		assertFalse(local.exists());
		// One 600-byte record.
		byte[] registro = String.format("%-600s", "0119143001").getBytes(StandardCharsets.US_ASCII);
		try {
			try (OutputStream out = ManejoFicheros.abrirPlanoEscritura(DATASET, Lenguaje.EBCDIC, false)) {
				out.write(registro);
			}
			assertTrue(local.exists());
			assertTrue(ManejoFicheros.exists(DATASET, Lenguaje.EBCDIC));
			try (InputStream in = ManejoFicheros.abrirPlanoLectura(DATASET, Lenguaje.EBCDIC)) {
				// What was written through ZFile comes back byte for byte.
				assertArrayEquals(registro, in.readAllBytes());
			}
			// borrarFichero returns true once the dataset is gone.
			assertTrue(ManejoFicheros.borrarFichero(DATASET, Lenguaje.EBCDIC));
			assertFalse(local.exists());
			assertFalse(ManejoFicheros.exists(DATASET, Lenguaje.EBCDIC));
		} finally {
			local.delete();
		}
	}
}
