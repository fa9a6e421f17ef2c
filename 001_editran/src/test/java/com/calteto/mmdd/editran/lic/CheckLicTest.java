package com.calteto.mmdd.editran.lic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calteto.mmdd.editran.main.Programas;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CheckLic: arrancado en una carpeta, dice por qué se deniega la licencia,
 * con el identificador de la máquina (GetID).
 */
public class CheckLicTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/** Sin licencia.dat en la carpeta de trabajo: el mensaje nombra el fichero buscado, el HostID y el sistema. */
	@Test
	public void sinFicheroDeLicencia() throws Exception {
		Programas.Resultado r = Programas.ejecutar(carpeta.getRoot(), CheckLic.class.getName());

		// The child JVM starts in the temporary folder, so the message must name licencia.dat
		// inside that folder, as an absolute path.
		String fichero = new File(carpeta.getRoot(), "licencia.dat").getAbsolutePath();
		assertTrue(r.salida, r.salida.startsWith("Error al verificar la licencia: no se ha encontrado el fichero " + fichero + "."));
		assertTrue(r.salida, r.salida.matches("(?s).*indicando HostID: [0-9A-Fa-f]+ y OS: \\S+\\s*"));
		assertFalse(r.salida.contains("Licencia correcta"));
	}

	/** Con licencia.dat: la librería de licencias la deniega y CheckLic lo escribe con el HostID. */
	@Test
	public void licenciaDenegada() throws Exception {
		// An empty licencia.dat gets past the missing-file check, so the refusal comes from the
		// licence library rather than from CheckLic.
		carpeta.newFile("licencia.dat");

		Programas.Resultado r = Programas.ejecutar(carpeta.getRoot(), CheckLic.class.getName());

		assertTrue(r.salida, r.salida.matches("Error al verificar la licencia\\. HostId del equipo [0-9A-Fa-f]+ \\S.*\\s*"));
		assertFalse(r.salida.contains("Licencia correcta"));
	}
}
