/*
 * Command-line entry point that converts between flat files and SEPA XML, in either direction.
 * main builds a Parametros from one or three arguments. It then overlays values from
 * conf/Configuracion.properties, if that file exists, and then from JVM system properties, so
 * later sources win over earlier ones. It hands the result to SepaParser.convertir and exits with
 * the numeric code of the Codes value returned. When -h or -v is given, no Parametros is produced,
 * nothing is converted and the exit status is 0.
 */
package com.calteto.mmdd.editran.main;

import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.ManejoFicheros;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EDItranSepaXmlMain {

    private static final Logger LOG = LoggerFactory.getLogger(EDItranSepaXmlMain.class);

    private static final String VERSION = "3.7";

    /**
     * Resolved against the working directory and built with the platform's separator, so the
     * program must be started from the folder that contains conf.
     */
    private static final File CONF_FILE = new File("conf" + System.getProperty("file.separator") + "Configuracion.properties");

    public static void main(String args[]) {

        LOG.info("Inicio del programa Editran/SEPA - Versión " + getVersion());

        // Stays null when leerParametros returns null for -h or -v, which makes the exit status 0.
        Codes codigoResultado = null;
        Parametros params = null;

        try {

            params = leerParametros(args);

            if (params != null) {

                // Comprobación de sistema z/OS
                boolean bEsZOS = false;
                // Checked only after configuration is loaded, so it sees a lenguaje value
                // overridden by the properties file or system properties.
                bEsZOS = ManejoFicheros.isZOS(params.getFicheroEntrada(), params.getLenguaje());
                if (bEsZOS) {
                    LOG.debug("Sistema z/OS.");
                } else
                    LOG.debug("No es sistema z/OS.");

                codigoResultado = new SepaParser(params).convertir();
            }

        } catch (Exception e) {
            // Every exception in the try lands here and is reported as ERROR_PARAM. This covers a
            // wrong argument count, an empty direction argument, an I/O error reading the
            // configuration and any exception thrown by convertir.
            codigoResultado = Codes.ERROR_PARAM;
            LOG.error(codigoResultado.getMensaje(), e);
        }

        LOG.info("Fin del programa Editran/SEPA");

        // The process exit status carries the conversion result to the calling job.
        System.exit(codigoResultado != null ? codigoResultado.getCodigo() : 0);
    }

    /**
     * Se es caso lee los parametros de entrada para averiguar los parametros necesarios de la salida
     */
    public static Parametros leerParametros(String[] args) throws Exception {

        Parametros params;

        // Only one or three arguments are accepted. Zero, two or four or more print the usage text
        // and throw, which main turns into ERROR_PARAM.
        switch (args.length) {
        // With a single argument, "-h" or "-v" (after trimming) only reports the version.
        // Returning null skips configuration loading and conversion.
        case 1:
            // Control de argumento -h y -v
            if (args[0].trim().equals("-h")) {
                LOG.info("Version Editran/SEPA: " + getVersion());
                modoUso();
                LOG.info("Se escriben por pantalla los modos de uso");
                return null;
            } else if (args[0].trim().equals("-v")) {
                LOG.info("Version Editran/SEPA: " + getVersion());
                return null;
            }

            // Un parametro
            params = unParametro(args[0]);

            break;
        case 3:
            params = tresParametros(args[0], args[1], args[2]);
            break;
        default:
            modoUso();
            throw new Exception(Codes.ERROR_NUM_PARAM.getMensaje());
        }

        // Runs after the argument defaults are set, so configuration can replace lenguaje and
        // validarXml chosen here.
        params = cargarFicheroParametros(params);

        return params;
    }

    /**
     * Cuando únicamente se pasa un parametro en toda la signature entonces únicamente debemos de inicializar todo.
     * El parametro representa el fichero origen de la info recuperada. El fichero destino se adapta en función del tipo de lo que contiene el fichero origen
     */
    private static Parametros unParametro(String ficheroEntrada) {
        Parametros params = new Parametros();

        params.setFicheroEntrada(ficheroEntrada);

        // XML validation defaults to 'S' unless configuration changes it.
        params.setValidarXml('S');

        // Sin extension .xml se convierte de plano a xml
        params.setPlanoToXml(!params.getFicheroEntrada().toLowerCase().endsWith(".xml"));

        // The output name and lenguaje come from the input name's quoting. "DSN.F" with double
        // quotes becomes "DSN.F.XML". "'DSN.F'" inside double quotes becomes "'DSN.F.XML'".
        // 'DSN.F' with single quotes becomes 'DSN.F.XML'. All three get 'E'. An unquoted pagos.txt
        // becomes pagos.txt.xml with 'A'.
        if (params.isPlanoToXml()) { // plano-xml
            // Nombres de fichero entre comillas
            if (params.getFicheroEntrada().endsWith("\"")) {

                // Revisamos el penultimo caracter por si es '
                if (params.getFicheroEntrada().charAt(params.getFicheroEntrada().length() - 2) == '\'') {
                    // Drops the closing ' and " and puts .XML before them, so the quote nesting is
                    // kept.
                    params.setFicheroSalida(params.getFicheroEntrada().substring(0, params.getFicheroEntrada().length() - 2) + ".XML'\"");
                } else {
                    params.setFicheroSalida(params.getFicheroEntrada().substring(0, params.getFicheroEntrada().length() - 1) + ".XML\"");
                }

                params.setLenguaje('E');
            } else if (params.getFicheroEntrada().endsWith("'")) {
                params.setFicheroSalida(params.getFicheroEntrada().substring(0, params.getFicheroEntrada().length() - 1) + ".XML'");
                params.setLenguaje('E');
            } else {
                params.setFicheroSalida(params.getFicheroEntrada() + ".xml");
                params.setLenguaje('A');
            }

        } else { // xml-plano
            // Cuts the last four characters, whatever their case, since the test above was
            // case-insensitive. For example, pagos.XML becomes pagos.
            params.setFicheroSalida(params.getFicheroEntrada().substring(0, params.getFicheroEntrada().length() - 4)); // sin la extension xml toda la cadena
            params.setLenguaje('A');
        }


        return params;
    }

    /**
     * Se cargan los 3 parametros
     */
    private static Parametros tresParametros(String ficheroEntrada, String ficheroSalida, String sentido) {
        Parametros params = new Parametros();

        params.setFicheroEntrada(ficheroEntrada);
        params.setFicheroSalida(ficheroSalida);
        // Only the first character of the direction argument is passed on. An empty argument
        // throws StringIndexOutOfBoundsException.
        params.setPlanoToXml(sentido.charAt(0));

        params.setValidarXml('S');

        // && binds tighter than ||. A name ending in ' therefore gets 'E' in either direction,
        // while a name ending in " gets 'E' only for flat-to-XML.
        if (params.isPlanoToXml() && params.getFicheroEntrada().endsWith("\"") || 
                params.getFicheroEntrada().endsWith("'")) {
            params.setLenguaje('E');
        } else {
            params.setLenguaje('A');
        }

        return params;
    }

    /**
     * Lectura del fichero properties config si existe y con los parametros inicializados
     */
    private static Parametros cargarFicheroParametros(Parametros params) throws IOException {

        FileInputStream in = null;

        try {
            // A missing configuration file is not an error; only system properties are applied
            // then.
            if (CONF_FILE.exists()) {
                in = new FileInputStream(CONF_FILE);

                Properties confProps = new Properties();
                confProps.load(in);

                params = cargarParametros(confProps, params);

                in.close();
            }

        } finally {

            // Closes the stream when load or cargarParametros throws; the IOException still
            // propagates to main.
            IOUtils.closeQuietly(in);
        }

        // parametros desde propiedades del sistema
        params = cargarParametros(System.getProperties(), params);

        return params;
    }

    /**
     * Each key is applied only when present and non-empty, so absent keys keep earlier values.
     * Single-character settings take just the first character, so "Si" sets 'S'.
     */
    private static Parametros cargarParametros(Properties properties, Parametros params) {

        String lenguaje = properties.getProperty("param.lenguaje");
        if (lenguaje != null && !lenguaje.isEmpty()) {
            params.setLenguaje(lenguaje.charAt(0));
        }

        String alfabeto = properties.getProperty("param.alfabeto");
        if (alfabeto != null && !alfabeto.isEmpty()) {
            params.setAlfabeto(alfabeto);
        }

        String validarXml = properties.getProperty("param.validar.xml");
        if (validarXml != null && !validarXml.isEmpty()) {
            params.setValidarXml(validarXml.charAt(0));
        }

        String infoLibre = properties.getProperty("param.info.libre");
        if (infoLibre != null && !infoLibre.isEmpty()) {
            params.setEscribirLibre(infoLibre.charAt(0));
        }

        String mantenerFicheroSalida = properties.getProperty("param.mantener.salida");
        if (mantenerFicheroSalida != null && !mantenerFicheroSalida.isEmpty()) {
            params.setMantenerFicheroSalidaFallo(mantenerFicheroSalida.charAt(0));
        }

        String respuestaAutomaticaNIFPres = properties.getProperty("param.resp.auto.nifpres");
        if (respuestaAutomaticaNIFPres != null && !respuestaAutomaticaNIFPres.isEmpty()) {
            params.setMensajeRespuestaAutomaticoNIFPres(respuestaAutomaticaNIFPres);
        }

        // param.resp.auto is read only when the nifpres key is absent. A nifpres key present but
        // empty sets nothing and still blocks param.resp.auto.
        if (respuestaAutomaticaNIFPres == null) {
            String respuestaAutomatica = properties.getProperty("param.resp.auto");
            if (respuestaAutomatica != null && !respuestaAutomatica.isEmpty()) {
                params.setMensajeRespuestaAutomatico(respuestaAutomatica);
            }
        }

        String quitarValidaciones = properties.getProperty("param.quitar.validaciones");
        if (quitarValidaciones != null && !quitarValidaciones.isEmpty()) {
            params.setQuitarValidaciones(quitarValidaciones.charAt(0));
        }

        String juntarXml = properties.getProperty("param.juntar.xml");
        if (juntarXml != null && !juntarXml.isEmpty()) {
            params.setJuntarXml(juntarXml.charAt(0));
        }

        // The param.cabecera key feeds the tgss setting.
        String tgss = properties.getProperty("param.cabecera");
        if (tgss != null && !tgss.isEmpty()) {
            params.setTgss(tgss.charAt(0));
        }

        return params;
    }

    /**
     * Muestra por pantalla los modos de uso de la aplicación.
     */
    private static void modoUso() {

        // Written to standard output rather than the log, so the text appears on the console
        // whatever the logging setup.
        System.out.println("Los modos de uso del programa Editran SEPA son:");
        System.out
                .println("* 1 argumento [Fichero de entrada]: en este caso se realizan las transformaciones segun la extension de [Fichero de entrada], de la siguiente manera:\n"
                        + "    a)Si la extension es .xml la transformacion es de XML a plano, teniendo el fichero de salida el mismo nombre que [Fichero de entrada] sin dicha extension.\n"
                        + "    b)Si [Fichero de entrada] no tiene extension .xml, la transformacion es de plano a XML, obteniendose un fichero de salida con el mismo nombre que [Fichero de entrada] mas la extension .xml.");
        System.out
                .println("* 3 argumentos [Fichero de entrada] [Fichero de salida] [Sentido de la transformacion]. Para [Sentido de la transformacion] los valores posibles son 'P' (sin comillas) para XML a plano y 'X' (sin comillas) para plano a XML.");
    }

    /**
     * Returns the VERSION constant that is printed in the start log and for -h and -v.
     */
    public static String getVersion() {
        return VERSION;
    }
}
