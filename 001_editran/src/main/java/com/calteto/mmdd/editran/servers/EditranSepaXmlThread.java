/*
 * Serves one client connection that asks for a SEPA file conversion and reports the outcome back
 * on the same socket. run reads one length-prefixed request through leerSocket, turns its lines
 * into a Parametros via leerParametros (configuration file first, then request lines), runs
 * SepaParser, and sends a result block through escribirRespuesta. Parameter errors travel from
 * leerParametros to run only through the thread-local errorParametros, which run must read right
 * after the call. Every failure path still ends with an attempt to send a response, followed by
 * closing the streams and the socket.
 */
package com.calteto.mmdd.editran.servers;

import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.ManejoFicheros;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class EditranSepaXmlThread implements Runnable {

  private final static Logger logger = LoggerFactory.getLogger(EditranSepaXmlThread.class);

  // codigo de error de la ultima lectura de parametros en este hilo
  final static ThreadLocal<Codes> errorParametros = new ThreadLocal<Codes>();

  private Socket clientSocket = null;

  EditranSepaXmlThread(Socket clientSocket) {
    this.clientSocket = clientSocket;
  }

  @Override
  public void run() {
    InputStream input = null;
    OutputStream output = null;
    try {
      logger.info("Iniciando conexion");
      // 600000 ms is ten minutes; a client that sends nothing for that long makes the read throw,
      // which leerSocket turns into a null result.
      clientSocket.setSoTimeout(600000);
      input = clientSocket.getInputStream();
      output = clientSocket.getOutputStream();

      Codes codigoError = null;

      try {
        // codigoError is still null here and leerSocket's assignment to its own parameter does not
        // reach this variable, so a null result is reported as ERROR_SOCKET by the else branch
        // below.
        String[] listaParametros = leerSocket(input, codigoError);

        if (listaParametros != null) {
          Parametros parametros = leerParametros(listaParametros, codigoError);
          // Java passes the reference by value, so the specific code chosen inside leerParametros
          // only comes back through the thread-local; being per thread, pool workers handling
          // other clients never see each other's codes.
          codigoError = errorParametros.get();
          if (parametros != null) {
            boolean bEsZOS = false;
            // The z/OS check only changes what is logged; it is not passed on to the parser.
            bEsZOS = ManejoFicheros.isZOS(parametros.getFicheroEntrada(), parametros.getLenguaje());
            if (bEsZOS) {
              logger.debug("Sistema z/OS.");
            } else {
              logger.debug("No es sistema z/OS.");
            }

            // Whatever code the conversion returns is the code sent back to the client.
            codigoError = new SepaParser(parametros).convertir();
          } else if (codigoError == null) {
            codigoError = Codes.ERROR_PARAM;
            logger.error(codigoError.getMensaje());
          }
        } else {
          if (codigoError == null) {
            codigoError = Codes.ERROR_SOCKET;
            logger.error(codigoError.getMensaje());
          }
        }
      } catch (Throwable e) {
        if (e instanceof OutOfMemoryError) {
          codigoError = Codes.ERR_MEMORY;
          logger.error(Codes.ERR_MEMORY.getMensaje(), e);
        } else {
          codigoError = Codes.ERROR_CONVERSOR;
          logger.error(codigoError.getMensaje(), e);
        }
      }

      try {
        escribirRespuesta(output, codigoError);
      } catch (Throwable e) {
        codigoError = Codes.ERROR_RESPUESTA;
        logger.error(codigoError.getMensaje(), e);
      }

      // These explicit closes run on the normal path; the finally block closes everything again
      // quietly for the path where an IOException skipped them.
      output.close();
      input.close();

      try {
        clientSocket.close();
      } catch (IOException ioE) {
        logger.error(Codes.ERROR_IO_SOCKET.getMensaje(), ioE);
      }
    } catch (IOException e) {
      logger.error(Codes.ERROR_IO_SOCKET.getMensaje(), e);
    } finally {
      IOUtils.closeQuietly(output);
      IOUtils.closeQuietly(input);
      IOUtils.closeQuietly(clientSocket);
      logger.info("Finalizada conexion");
    }
  }

  /**
   * Builds the parameters in layers: a built-in default, then conf/Configuracion.properties, then
   * the request lines, so a request value overrides the file. It returns null on any rejected
   * value or missing mandatory parameter, and the thread-local holds the matching code only for
   * the cases that set it.
   */
  public static Parametros leerParametros(String[] listaParametros, Codes codigoError) {
    Parametros parametros = new Parametros();
    errorParametros.remove();

    boolean parametroFuncion = false;

    // The default is set before the configuration file is read so both the file and the request
    // can replace it.
    try {
      // poner valor por defecto
      parametros.setValidarXml('S');
    } catch (Exception e) {

    }
    parametros = cargarFicheroParametros(parametros);
    if (parametros == null) {
      return null;
    }

    // Lines are matched by prefix and unknown lines are ignored; the value is the text between the
    // first and second '=', so "FICH-ENT=a=b" yields "a", and a repeated key keeps its last value.
    for (String parametro : listaParametros) {
      if (parametro.startsWith("LENG-PET")) {
        try {
          // Example: "LENG-PET= e " gives 'E'; an empty value makes charAt throw, which is logged
          // but does not set the thread-local, so run reports ERROR_PARAM.
          parametros.setLenguaje(parametro.split("=")[1].trim().toUpperCase().charAt(0));
        } catch (Exception e) {
          logger.error(Codes.ERROR_LENG_PET.getMensaje());
          return null;
        }
      } else if (parametro.startsWith("FUNC-PET")) {
        // funcion
        parametroFuncion = true;
        // Only the first character counts, so "FUNC-PET=xml" selects X; the value is not trimmed
        // here, so "FUNC-PET= X" falls to the else branch.
        if (parametro.split("=")[1].toUpperCase().charAt(0) == 'X') {
          parametros.setPlanoToXml(true);
        } else if (parametro.split("=")[1].toUpperCase().charAt(0) == 'P') {
          parametros.setPlanoToXml(false);
        } else {
          // An unrecognised value clears the flag even after an earlier valid FUNC-PET line,
          // making the request fail the mandatory check.
          parametroFuncion = false;
        }
      } else if (parametro.startsWith("FICH-ENT")) {
        parametros.setFicheroEntrada(parametro.split("=")[1].trim());
      } else if (parametro.startsWith("FICH-SAL")) {
        parametros.setFicheroSalida(parametro.split("=")[1].trim());
      } else if (parametro.startsWith("TAB-TRAD")) {
        // tabla de traduccion
        String tablaTraduccion = parametro.split("=")[1].trim();
        // An empty value keeps the alphabet taken from the configuration file.
        if (!tablaTraduccion.isEmpty()) {
          parametros.setAlfabeto(tablaTraduccion);
        }
      } else if (parametro.startsWith("VALI-XML")) {
        //  para validar xml
        try {
          String validarXml = parametro.split("=")[1].trim().toUpperCase();
          if (!validarXml.isEmpty()) {
            parametros.setValidarXml(validarXml.charAt(0));
          }
        } catch (Exception e) {
          codigoError = Codes.ERROR_VAL_XML;
          errorParametros.set(codigoError);
          logger.error(codigoError.getMensaje());
          return null;
        }
      } else if (parametro.startsWith("INFL-PLN")) {
        // para informar libre
        try {
          String escribirLibre = parametro.split("=")[1].trim().toUpperCase();
          if (!escribirLibre.isEmpty()) {
            parametros.setEscribirLibre(escribirLibre.charAt(0));
          }
        } catch (Exception e) {
          codigoError = Codes.ERROR_LIBRE_PLANO;
          errorParametros.set(codigoError);
          logger.error(codigoError.getMensaje());
          return null;
        }
      } else if (parametro.startsWith("MANT-SAL")) {
        try {
          String mantenerSalida = parametro.split("=")[1].trim().toUpperCase();
          if (!mantenerSalida.isEmpty()) {
            parametros.setMantenerFicheroSalidaFallo(mantenerSalida.charAt(0));
          }
        } catch (Exception e) {
          codigoError = Codes.ERROR_MANT_SAL;
          errorParametros.set(codigoError);
          logger.error(codigoError.getMensaje());
          return null;
        }
      } else if (parametro.startsWith("FIC-R-NF")) {
        // respuesta automatica para NIFPres
        String respuestaAutomatica = parametro.split("=")[1].trim();
        if (!respuestaAutomatica.isEmpty()) {
          parametros.setMensajeRespuestaAutomaticoNIFPres(respuestaAutomatica);
        }
      } else if (parametro.startsWith("FICH-RES")
                 && (parametros.getMensajeRespuestaAutomaticoNIFPres() == null
                     || parametros.getMensajeRespuestaAutomaticoNIFPres().isEmpty())) {
        // respuesta automatica por defecto, solo si no hay respuesta para NIFPres
        String respuestaAutomatica = parametro.split("=")[1].trim();
        if (!respuestaAutomatica.isEmpty()) {
          parametros.setMensajeRespuestaAutomatico(respuestaAutomatica);
        }
      } else if (parametro.startsWith("QUIT-VAL")) {
        try {
          String quitarValidaciones = parametro.split("=")[1].trim().toUpperCase();
          if (!quitarValidaciones.isEmpty()) {
            parametros.setQuitarValidaciones(quitarValidaciones.charAt(0));
          }
        } catch (Exception e) {
          codigoError = Codes.ERROR_QUIT_VAL;
          errorParametros.set(codigoError);
          logger.error(codigoError.getMensaje());
          return null;
        }
      } else if (parametro.startsWith("JUNT-XML")) {
        try {
          String juntarXml = parametro.split("=")[1].trim().toUpperCase();
          if (!juntarXml.isEmpty()) {
            parametros.setJuntarXml(juntarXml.charAt(0));
          }
        } catch (Exception e) {
          codigoError = Codes.ERROR_JUNT_XML;
          errorParametros.set(codigoError);
          logger.error(codigoError.getMensaje());
          return null;
        }
      } else if (parametro.startsWith("CABECERA")) {
        // tgss
        try {
          String tgss = parametro.split("=")[1].trim().toUpperCase();
          if (!tgss.isEmpty()) {
            parametros.setTgss(tgss.charAt(0));
          }
        } catch (Exception e) {
          codigoError = Codes.ERROR_TGSS_CAB;
          errorParametros.set(codigoError);
          logger.error(codigoError.getMensaje());
          return null;
        }
      }
    }

    // para controlar los parametros obligatorios
    if (!parametroFuncion) {
      codigoError = Codes.ERROR_FUNC_PET;
      errorParametros.set(codigoError);
      logger.error(codigoError.getMensaje());
      return null;
    }

    if (parametros.getFicheroEntrada() == null) {
      codigoError = Codes.ERROR_FICH_ENT;
      errorParametros.set(codigoError);
      logger.error(codigoError.getMensaje());
      return null;
    }

    if (parametros.getFicheroSalida() == null) {
      codigoError = Codes.ERROR_FICH_SAL;
      errorParametros.set(codigoError);
      logger.error(codigoError.getMensaje());
      return null;
    }
    return parametros;
  }

  /**
   * Reads conf/Configuracion.properties relative to the working directory. Each key is optional: a
   * missing key makes getProperty return null, the trim throws, and that is swallowed, leaving the
   * earlier value. The outer catch swallows everything else, including a missing file, and returns
   * the object with whatever was set up to that point.
   */
  private static Parametros cargarFicheroParametros(Parametros parametros) {
    try {
      FileInputStream in = new FileInputStream("conf" + System.getProperty("file.separator") + "Configuracion.properties");
      Properties properties = new Properties();
      properties.load(in);
      in.close();

      Codes codigoResultado = null;

      String lenguaje = null;
      try {
        lenguaje = properties.getProperty("param.lenguaje").trim().toUpperCase();
      } catch (Exception e) {
      }
      try {
        if (lenguaje != null && !lenguaje.isEmpty()) {
          parametros.setLenguaje(lenguaje.charAt(0));
        }
      } catch (Exception e) {
        codigoResultado = Codes.ERROR_LENG_PET;
        logger.error(codigoResultado.getMensaje());
        // Returning null here records no thread-local code, so the caller reports ERROR_PARAM.
        return null;
      }

      String alfabeto = null;
      try {
        alfabeto = properties.getProperty("param.alfabeto").trim();
      } catch (Exception e) {
      }
      if (alfabeto != null && !alfabeto.isEmpty()) {
        parametros.setAlfabeto(alfabeto);
      }

      String validarXml = null;
      try {
        validarXml = properties.getProperty("param.validar.xml").trim().toUpperCase();
      } catch (Exception e) {
      }
      try {
        if (validarXml != null && !validarXml.isEmpty()) {
          parametros.setValidarXml(validarXml.charAt(0));
        }
      } catch (Exception e) {
        codigoResultado = Codes.ERROR_VAL_XML;
        logger.error(codigoResultado.getMensaje());
        return null;
      }

      String infoLibre = null;
      try {
        infoLibre = properties.getProperty("param.info.libre").trim().toUpperCase();
      } catch (Exception e) {
      }
      try {
        if (infoLibre != null && !infoLibre.isEmpty()) {
          parametros.setEscribirLibre(infoLibre.charAt(0));
        }
      } catch (Exception e) {
        codigoResultado = Codes.ERROR_LIBRE_PLANO;
        logger.error(codigoResultado.getMensaje());
        return null;
      }

      String mantenerFicheroSalida = null;
      try {
        mantenerFicheroSalida = properties.getProperty("param.mantener.salida").trim();
      } catch (Exception e) {
      }
      try {
        if (mantenerFicheroSalida != null && !mantenerFicheroSalida.isEmpty()) {
          parametros.setMantenerFicheroSalidaFallo(mantenerFicheroSalida.charAt(0));
        }
      } catch (Exception e) {
        codigoResultado = Codes.ERROR_MANT_SAL;
        logger.error(codigoResultado.getMensaje());
        return null;
      }

      String respuestaAutomatica = null;
      try {
        respuestaAutomatica = properties.getProperty("param.resp.auto.nifpres").trim();
      } catch (Exception e) {
      }
      if (respuestaAutomatica != null && !respuestaAutomatica.isEmpty()) {
        parametros.setMensajeRespuestaAutomaticoNIFPres(respuestaAutomatica);
      }

      // The generic message is consulted only when the NIFPres key is absent; a key that is
      // present but blank trims to "" rather than null, so the generic key is skipped.
      if (respuestaAutomatica == null) {
        try {
          respuestaAutomatica = properties.getProperty("param.resp.auto").trim();
        } catch (Exception e) {
        }
        if (respuestaAutomatica != null && !respuestaAutomatica.isEmpty()) {
          parametros.setMensajeRespuestaAutomatico(respuestaAutomatica);
        }
      }

      String quitarValidaciones = null;
      try {
        quitarValidaciones = properties.getProperty("param.quitar.validaciones").trim().toUpperCase();
      } catch (Exception e) {
      }
      try {
        if (quitarValidaciones != null && !quitarValidaciones.isEmpty()) {
          parametros.setQuitarValidaciones(quitarValidaciones.charAt(0));
        }
      } catch (Exception e) {
        codigoResultado = Codes.ERROR_QUIT_VAL;
        logger.error(codigoResultado.getMensaje());
        return null;
      }

      String juntarXml = null;
      try {
        juntarXml = properties.getProperty("param.juntar.xml").trim();
      } catch (Exception e) {
      }
      try {
        if (juntarXml != null && !juntarXml.isEmpty()) {
          parametros.setJuntarXml(juntarXml.charAt(0));
        }
      } catch (Exception e) {
        codigoResultado = Codes.ERROR_JUNT_XML;
        logger.error(codigoResultado.getMensaje(), e);
        return null;
      }

      String tgss = null;
      try {
        tgss = properties.getProperty("param.cabecera").trim();
      } catch (Exception e) {
      }
      try {
        if (tgss != null && !tgss.isEmpty()) {
          parametros.setTgss(tgss.charAt(0));
        }
      } catch (Exception e) {
        // This exception is caught by the outer catch, so a bad cabecera value does not stop
        // processing and the parameters are still returned.
        throw new Exception(Codes.ERROR_TGSS_CAB.getMensaje(), e);
      }
    } catch (Exception e) {
    }

    return parametros;
  }

  /**
   * The request is a two-byte length followed by that many bytes of text, decoded with the
   * platform default charset and split into one parameter per line.
   */
  private String[] leerSocket(InputStream input, Codes codigoError) {
    try {
      DataInputStream dataInput = new DataInputStream(input);
      // readShort is big-endian and signed, so the largest request is 32767 bytes; a negative
      // length makes the array allocation throw, which the catch turns into null.
      short size = dataInput.readShort();
      byte[] peticion = new byte[size];
      // leer la peticion completa aunque llegue en varios fragmentos
      dataInput.readFully(peticion);
      // en windows separador de linea 13 10, Linux 10
      return new String(peticion).split(System.getProperty("line.separator"));
    } catch (Exception e) {
      codigoError = Codes.ERROR_SOCKET;
      logger.error(codigoError.getMensaje(), e);
      return null;
    }
  }

  /**
   * Writes LENG-RES and RDO lines, plus RAZON and MENS-ERR only for a non-zero code, each ended by
   * the platform line separator.
   */
  private void escribirRespuesta(OutputStream output, Codes codigoError) {
    try {
      logger.info("Escribiendo la respuesta");
      StringWriter writer = new StringWriter();
      writer.write("LENG-RES=A" + System.getProperty("line.separator")); // idioma
      // Codes below ten get a leading zero: code 5 gives "RDO=05" and "RAZON=05", code 12 gives
      // "RDO=12"; code 0 gives "RDO=00" and no further lines.
      writer.write("RDO=" + (codigoError.getCodigo() < 10 ? "0" : "") + codigoError.getCodigo()
                   + System.getProperty("line.separator")); // resultado proceso
      if (codigoError.getCodigo() != 0) {
        if (codigoError.getCodigo() < 10) {
          writer.write("RAZON=0" + codigoError.getCodigo() + System.getProperty("line.separator")); // razon proceso
        } else {
          writer.write("RAZON=" + codigoError.getCodigo() + System.getProperty("line.separator")); // razon proceso
        }
        if (codigoError.getMensaje() != null) {
          writer.write("MENS-ERR=" + codigoError.getMensaje() + System.getProperty("line.separator")); // texto mensaje error
        }
      }
      writer.flush();

      // enviar la longitud primero
      new DataOutputStream(output).writeShort(writer.getBuffer().toString().length());

      // The writer is flushed but not closed, since closing it would close the socket stream; run
      // closes that stream.
      BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(output));
      bufferedWriter.write(writer.getBuffer().toString());
      bufferedWriter.flush();
    } catch (Exception e) {
      codigoError = Codes.ERROR_RESPUESTA;
      logger.error(codigoError.getMensaje(), e);
    }
  }
}
