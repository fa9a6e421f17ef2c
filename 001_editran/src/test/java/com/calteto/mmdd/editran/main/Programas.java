package com.calteto.mmdd.editran.main;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Ayuda de las pruebas: arranca un programa en otra JVM, con la ruta de clases de las pruebas,
 * en la carpeta indicada (la de trabajo: conf/, licencia.dat, logs/).
 */
public final class Programas {

	/** Resultado de un programa: código de salida y lo que escribe. */
	public static final class Resultado {
		public final int codigo;
		public final String salida;

		Resultado(int codigo, String salida) {
			this.codigo = codigo;
			this.salida = salida;
		}
	}

	private Programas() {
	}

	public static Resultado ejecutar(File carpeta, String clase, String... args) throws Exception {
		// Uses the same java binary and class path as the test JVM, so the child finds the
		// compiled classes and test resources.
		List<String> orden = new ArrayList<String>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), clase));
		orden.addAll(Arrays.asList(args));
		// stderr is merged into stdout, so one stream carries everything and no unread pipe can
		// fill up and block the child.
		Process proceso = new ProcessBuilder(orden).directory(carpeta).redirectErrorStream(true).start();
		// readAllBytes blocks until the child closes its output, so the 60-second limit only
		// starts counting after that.
		String salida = new String(proceso.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (!proceso.waitFor(60, TimeUnit.SECONDS)) {
			proceso.destroyForcibly();
			throw new AssertionError("El programa no ha terminado: " + clase);
		}
		return new Resultado(proceso.exitValue(), salida);
	}
}
