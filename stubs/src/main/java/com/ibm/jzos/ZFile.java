/*
 * STAND-IN de com.ibm.jzos.ZFile (acceso a datasets de z/OS de IBM, no disponible fuera de z/OS).
 * Un dataset //'HLQ.NOMBRE' se guarda como fichero local de nombre HLQ.NOMBRE (sin comillas ni
 * barras); se abre en modo añadir cuando las opciones empiezan por "a".
 */
package com.ibm.jzos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ZFile {

	private final File fichero;
	private final String opciones;

	public ZFile(String nombre, String opciones) throws IOException {
		this.fichero = new File(local(nombre));
		this.opciones = opciones.trim();
		if (this.opciones.startsWith("r") && !fichero.exists()) {
			throw new IOException("Dataset no encontrado: " + nombre);
		}
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(fichero);
	}

	public OutputStream getOutputStream() throws IOException {
		return new FileOutputStream(fichero, opciones.startsWith("a"));
	}

	public static void remove(String nombre) throws IOException {
		if (!new File(local(nombre)).delete()) {
			throw new IOException("No se ha podido borrar el dataset " + nombre);
		}
	}

	public static boolean exists(String nombre) {
		return new File(local(nombre)).exists();
	}

	private static String local(String nombre) {
		return nombre.replace("'", "").replace("/", "");
	}
}
