package com.calteto.mmdd.editran.util.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Manejo de ficheros dependientes de plataforma. Si el lenguaje es EBCDIC y el nombre empieza por
 * //?*.* asume un fichero secuencial en ZOS, en otro caso se asume un fichero de disco /unix/...
 * 
 */
public class ManejoFicheros {

  private static final int MAX_LEN_HOST = 48;

  /**
   * Abre el nombre especificado en modo lectura.
   * @param nombre
   * @param lenguaje
   */
  public static InputStream abrirPlanoLectura(String nombre, Parametros.Lenguaje lenguaje) throws Exception {
    if (isZOS(nombre, lenguaje)) {
      return ManejoFicherosZOS.abrirPlanoLectura(nombre);
    } else {
      return new java.io.FileInputStream(nombre);
    }
  }

  /**
   * Abre el nombre especificado en modo escritura.
   * @param nombre
   * @param lenguaje
   * @param append 
   */
  public static OutputStream abrirPlanoEscritura(String nombre, Parametros.Lenguaje lenguaje, boolean append) throws Exception {
    if (isZOS(nombre, lenguaje)) {
      return ManejoFicherosZOS.abrirPlanoEscritura(nombre);
    } else {
      return new FileOutputStream(nombre, append);
    }
  }

  /**
   * Abre el nombre especificado en modo lectura.
   * @param nombre
   * @param lenguaje
   */
  public static InputStream abrirXmlLectura(String nombre, Parametros.Lenguaje lenguaje) throws Exception {
    if (isZOS(nombre, lenguaje)) {
      return ManejoFicherosZOS.abrirXmlLectura(nombre);
    } else {
      return new java.io.FileInputStream(nombre);
    }
  }

  /**
   * Abre el nombre especificado en modo escritura.
   * @param nombre
   * @param lenguaje
   * @param append 
   */
  public static OutputStream abrirXmlEscritura(String nombre, Parametros.Lenguaje lenguaje, boolean append) throws Exception {
    if (isZOS(nombre, lenguaje)) {
      return ManejoFicherosZOS.abrirXmlEscritura(nombre);
    } else {
      return new FileOutputStream(nombre, append);
    }
  }

  /**
   * Borra el nombre especificado
   * @param ficheroSalida
   * @param lenguaje
   */
  public static boolean borrarFichero(String ficheroSalida, Parametros.Lenguaje lenguaje) throws Exception {
    if (isZOS(ficheroSalida, lenguaje)) {
      return ManejoFicherosZOS.borrarFichero(ficheroSalida);
    } else
      return new File(ficheroSalida).delete();
  }

  /**
   * Comprueba si existe el fichero especificado
   * @param fichero
   * @param lenguaje
   */
  public static boolean exists(String fichero, Parametros.Lenguaje lenguaje) throws Exception {
    if (isZOS(fichero, lenguaje)) {
      return ManejoFicherosZOS.exists(fichero);
    } else
      return new File(fichero).exists();
  }

  /**
   * Determina si en esta plataforma el nombre especificado es un nombre zOS o no (UNIX)
   * @param nombre
   * @param lenguaje
   */
  public static boolean isZOS(String nombre, Parametros.Lenguaje lenguaje) {
    if (lenguaje == Parametros.Lenguaje.EBCDIC &&
        nombre.startsWith("//") && (nombre.length() <= MAX_LEN_HOST)) {
      if (Character.isLetter(nombre.charAt(2))) {
        return true;
      } else if (nombre.charAt(2) == '\'') {
        return Character.isLetter(nombre.charAt(3));
      } else {
        return false;
      }
    }

    return false;
  }

}
