package com.calteto.mmdd.editran.util.config;

import com.ibm.jzos.ZFile;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Manejo de ficheros de ZOS utilizando la librería ZFile.
 * 
 * No se comprueban los permisos
 * No se comprueba que todos los registros sean del mismo tamaño
 */
class ManejoFicherosZOS {

  /**
   * Abre el nombre especificado en modo lectura.
   * @param nombre
   */
  static InputStream abrirPlanoLectura(String nombre) throws Exception {
    return new com.ibm.jzos.ZFile(nombre, "rb,type=record").getInputStream(); //SEQUENTIAL
  }

  /**
   * Abre el nombre especificado en modo escritura.
   * @param nombre
   */
  static OutputStream abrirPlanoEscritura(String nombre) throws Exception {
    return new com.ibm.jzos.ZFile(nombre, "ab, noseek").getOutputStream(); //SEQUENTIAL
  }

  /**
   * Abre el nombre especificado en modo lectura.
   * @param nombre
   */
  static InputStream abrirXmlLectura(String nombre) throws Exception {
    return new com.ibm.jzos.ZFile(nombre, "rb").getInputStream(); //SEQUENTIAL
  }

  /**
   * Abre el nombre especificado en modo escritura.
   * @param nombre
   */
  static OutputStream abrirXmlEscritura(String nombre) throws Exception {
    return new com.ibm.jzos.ZFile(nombre, "ab").getOutputStream(); //SEQUENTIAL  
  }

  /**
   * Borra el nombre especificado.
   * @param nombre
   */
  static boolean borrarFichero(String nombre) throws Exception {
    com.ibm.jzos.ZFile.remove(nombre);
    return true;
  }

  /**
   * Comprueba si existe el fichero especificado.
   * @param fichero
   */
  static boolean exists(String fichero) throws Exception {
    return com.ibm.jzos.ZFile.exists(fichero);
  }

}
