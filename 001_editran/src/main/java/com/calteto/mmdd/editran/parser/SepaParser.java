/*
 * Converts a SEPA payment file between a fixed-layout plain text format and ISO 20022 XML, in the
 * direction Parametros asks for. The constructor attaches a per-input log file and loads BIC pairs
 * from conf/Entidades.properties. convertir checks the licence flags, probes the input for
 * emptiness and dispatches to planoToXml or xmlToPlano. Each of those detects the file type, from
 * the first plain record or from the XML root namespace and child elements, applies that type's
 * licence gates and hands the streams to a type-specific converter. convertir's finally block then
 * closes streams, removes a failed output, may write an automatic response message and detaches
 * the log file.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.lic.CheckLic;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.ForgivingErrorHandler;
import com.calteto.mmdd.editran.util.config.ManejoFicheros;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SepaParser {

	/**
	 * Filled anew by every constructor call and shared by all instances through getEntidades, so
	 * it holds the pairs from the most recent load.
	 */
	private static List<ParejaEntidad> entidades;
	/**
	 * Licence flags from CheckLic, set at the start of convertir. Going by their error messages,
	 * index 0 gates every conversion, 3 the QuitarValidaciones option, 5 the EstadoPago34Plano
	 * module and 6 Rulebook2023 files; index 1 is passed through to the presentation converters.
	 */
	private transient boolean lic[];
	
	private final Parametros params;
	
	/**
	 * XML-to-plain converter chosen in xmlToPlano; convertir's finally block calls it to write the
	 * automatic response, and it stays null on the plain-to-XML path.
	 */
	private SepaParserXmlToPlano parser = null;
	/**
	 * Detected type of the current input, written by planoToXml or xmlToPlano and read afterwards
	 * in convertir's finally block to decide whether an automatic response applies.
	 */
	private TipoFichero tipoFichero = null;
	
	private static final File ENT_FILE = new File("conf" + System.getProperty("file.separator") + 
			"Entidades.properties");
	
	private static final Logger LOG = LoggerFactory.getLogger(SepaParser.class);
	
	/**
	 * Cut-off for Rulebook2023 files when licence flag 6 is off: each R23 case passes it to
	 * Comprobaciones.fechaEsAnterior, fails with ERROR_LICENCIA when that returns false and
	 * otherwise only logs a warning.
	 */
	private static final String fechaArranqueRulebook2023 = "17-03-2024";
	
	/**
	 * The per-input log appender is attached before escribeInfoPeticion runs, so the request
	 * summary is written into that input's own log file.
	 */
	public SepaParser(Parametros params) {
		this.params = params;
	
		creaFichLogAux();
		
		escribeInfoPeticion();
		
		InputStream in = null;
		
		try {
			// The list is replaced before the file is opened, so a failed load leaves an empty
			// list rather than the previous instance's pairs.
			entidades = new ArrayList<ParejaEntidad>();
			Properties defaultProps = new Properties();
			in = new FileInputStream(ENT_FILE);
			defaultProps.load(in);
			in.close();
			Enumeration<Object> valores = defaultProps.keys();
			String clave;
			String valorBic;
			String valorEntYOfi;
			
			while (valores.hasMoreElements()) {
				clave = valores.nextElement().toString();

				// Only keys whose lower-cased form starts with bic. are read; each is paired with
				// the entyof. key carrying the same suffix, e.g. bic.x with entyof.x, and the pair
				// is kept only when both values are non-empty.
				if (clave.toLowerCase().startsWith("bic.")) {
					valorBic = defaultProps.getProperty(clave);
					valorEntYOfi = defaultProps.getProperty("entyof." + clave.replaceFirst("bic.", ""));
					
					if ((valorBic != null) && (!valorBic.isEmpty()) && (valorEntYOfi != null) &&
							(!valorEntYOfi.isEmpty())) {
						entidades.add(new ParejaEntidad(valorBic, valorEntYOfi));
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing file, is only logged; construction still succeeds
			// with whatever pairs were added before the failure.
			LOG.warn("No se ha podido cargar el fichero de entidades " + ENT_FILE.getName());
		} finally {
			IOUtils.closeQuietly(in);
		}
	}
	
	/**
	 * Builds the base name from the original input name when set, otherwise the current one, after
	 * removing single quotes. Example with a / separator: /data/'in.xml' becomes /data/in.xml and
	 * then in.xml.
	 */
	private String obtenNombreBase(String strFichero) {
		String nombreFich = (params.getFicheroEntradaOrig() != null ? 
				params.getFicheroEntradaOrig() : params.getFicheroEntrada()).replace("'", "");
		
		// Pattern.quote is needed because split takes a regex and the Windows separator, a
		// backslash, would otherwise be read as an escape.
		String[] nombreFichAux = nombreFich.split(Pattern.quote(System.getProperty("file.separator")));
		String nombreBase = nombreFichAux[nombreFichAux.length - 1];
		
		return nombreBase;
	}

	/**
	 * Per-input appenders keyed by appender name; static so a later instance for the same input
	 * name finds and stops the earlier appender.
	 */
	private static final Map<String, Appender> APPENDERS = new ConcurrentHashMap<>();
	/**
	 * Copies the layout of the EDISEPAFICHERO appender into a new file appender that truncates and
	 * writes logs/<base>.log, and swaps it in for EDISEPAFICHERO on the parser package logger
	 * config at that config's level. Example: input rem.xml gives appender EDISEPAFICHERO_rem.xml
	 * writing logs/rem.xml.log. Without EDISEPAFICHERO in the log4j2 configuration nothing
	 * changes.
	 */
	private void creaFichLogAux() {
		final String nombreFich = (params.getFicheroEntradaOrig() != null ? 
				params.getFicheroEntradaOrig() : params.getFicheroEntrada()).replace("'", "");		
		final String nombreBase = obtenNombreBase(nombreFich);
		final LoggerContext context = (LoggerContext) LogManager.getContext(false);
		final Configuration config = context.getConfiguration();
		final FileAppender fileAppenderIni = (FileAppender) config.getAppender("EDISEPAFICHERO");
		if (fileAppenderIni == null) {
		    LOG.debug("No se ha encontrado el apender EDISEPAFICHERO en log4j2.properties");
		    return;
		}
		final String appenderName = "EDISEPAFICHERO" + '_' + nombreBase;
		final LoggerConfig loggerConfig = config.getLoggerConfig("com.calteto.mmdd.editran.parser");
		final Level level = loggerConfig.getLevel();
		
		// Removing and stopping an appender already registered under this name keeps a repeat run
		// on the same input from leaving two appenders on one file.
		final Appender oldAppender = APPENDERS.remove(appenderName);
		if (oldAppender != null) {
			loggerConfig.removeAppender(oldAppender.getName());
		    oldAppender.stop();
		}

		final FileAppender fileAppenderNew = FileAppender.newBuilder()
			    .setName(appenderName)
			    .setLayout(fileAppenderIni.getLayout())
			    .withFileName("logs" + System.getProperty("file.separator") + nombreBase + ".log")
			    .withAppend(false)		    
			    .build();
		fileAppenderNew.start();
		config.addAppender(fileAppenderNew);
		loggerConfig.removeAppender("EDISEPAFICHERO");
		// With no filter and the logger config's own level, the new file receives exactly what the
		// package logger already logs.
		loggerConfig.addAppender(fileAppenderNew, level, null);
		APPENDERS.put(appenderName, fileAppenderNew);
		// updateLoggers makes the running loggers pick up the changed configuration; without it
		// the new appender would receive no events.
		context.updateLoggers();
		
		// A log file with the fixed name nombreFichero.log is deleted when present.
		File fichLog = new File("logs" + System.getProperty("file.separator") + "nombreFichero.log");
		if (fichLog.exists()) {
			FileUtils.deleteQuietly(fichLog);
		}		
	}
	
	/**
	 * Reverses creaFichLogAux for one base name by detaching and stopping the appender registered
	 * in APPENDERS; if none was registered, for instance because EDISEPAFICHERO was missing,
	 * nothing changes.
	 */
	private void cierraFichLogAux(final String nombreBase) {
		final String appenderName = "EDISEPAFICHERO" + '_' + nombreBase;
		final LoggerContext context = (LoggerContext) LogManager.getContext(false);
		final Configuration config = context.getConfiguration();
		final LoggerConfig loggerConfig = config.getLoggerConfig("com.calteto.mmdd.editran.parser");
		final Appender appender = APPENDERS.remove(appenderName);
		if (appender != null) {
			loggerConfig.removeAppender(appenderName);
        	appender.stop();
     	    context.updateLoggers();
		}
	}
	
	/**
	 * Logs the request settings at info level. Only when info is enabled does it also turn an
	 * empty alphabet into null, which planoToXml reads as use the platform default charset.
	 */
	private void escribeInfoPeticion() {
		if (LOG.isInfoEnabled()) {
			LOG.info(params.isPlanoToXml() ? "Conversion de Plano a XML" : "Conversion de XML a Plano");
			LOG.info("Fichero de entrada: " + (params.getFicheroEntradaOrig() != null ? 
					params.getFicheroEntradaOrig() : params.getFicheroEntrada()));
			LOG.info("Fichero de salida: " + (params.getFicheroSalidaOrig() != null ? 
					params.getFicheroSalidaOrig() : params.getFicheroSalida()));
			LOG.info("Lenguaje: " + params.getLenguaje().name());
			
			if ((params.getAlfabeto() != null) && (!params.getAlfabeto().isEmpty())) {
				LOG.info("Alfabeto: " + params.getAlfabeto());
			} else {
				params.setAlfabeto(null);
			}
	
			if (params.isValidarXml()) {
				LOG.info("Validar XML");
			}
			
			if (params.isEscribirLibre() && !params.isPlanoToXml()) {
				LOG.info("Escribir en los campos libres del formato plano");
			}
			
			if (params.isEscribirLibre() && params.isPlanoToXml()) {
				LOG.info("Leer en los campos libres del formato plano.");
			}
			
			if (params.isMantenerFicheroSalidaFallo()) {
				LOG.info("Mantener el fichero de salida en caso de fallo");
			}
			
			// The response name is only logged for XML-to-plain runs outside TGSS, matching the
			// condition under which convertir later tries to write the response.
			if (((params.getMensajeRespuestaAutomatico() != null) || 
					(params.getMensajeRespuestaAutomaticoNIFPres() != null)) && 
					(!params.isTgss()) && (!params.isPlanoToXml())) {
				String nmFichResp = "";
				String paramMsjRespAutAux = "";
			
				// The NIF-presentador variant takes precedence when both response parameters are
				// set.
				if (params.getMensajeRespuestaAutomaticoNIFPres() != null) {
					paramMsjRespAutAux = params.getMensajeRespuestaAutomaticoNIFPres().trim();
				} else {
					paramMsjRespAutAux = params.getMensajeRespuestaAutomatico().trim();
				}
				
				// A value starting with param.fichero.entrada derives the name from the input
				// file: the 21-character prefix is dropped and the rest appended to the input name
				// minus a final .xml. Example: input in.xml with param.fichero.entrada_resp.xml
				// gives in_resp.xml; input in.txt gives in.txt_resp.xml.
				if (paramMsjRespAutAux.startsWith("param.fichero.entrada")) {				
					if ((params.getFicheroEntrada().lastIndexOf(".") > -1) && 
						(params.getFicheroEntrada().substring(params.getFicheroEntrada().lastIndexOf(".")).contentEquals(".xml"))) {
						nmFichResp = params.getFicheroEntrada().substring(0, params.getFicheroEntrada().lastIndexOf(".")) + 
								paramMsjRespAutAux.substring(21).trim();
					} else {
						nmFichResp = params.getFicheroEntrada() + paramMsjRespAutAux.substring(21).trim();
					}
				} else {
					nmFichResp = paramMsjRespAutAux;
				}
				if (params.getMensajeRespuestaAutomaticoNIFPres() != null) {
					LOG.info("Mensaje de respuesta automatico con <OrgnlMsgId>NIFPresentador+...: " + nmFichResp);
				} else {
					LOG.info("Mensaje de respuesta automatico: " + nmFichResp);
				}
			}
			
			if (params.isQuitarValidaciones()) {
				LOG.info("Se omiten las validaciones de las reglas de uso de SEPA España");
			}
			
			if (params.isPlanoToXml() && !params.isJuntarXml()) {
				LOG.info("No se juntan los planos en un unico XML aunque sea posible");
			}
			
			if (params.isTgss()) {
				LOG.info("Se escribe la Cabecera de Transmision de la TGSS");
			}
		}
	}
	
	/**
	 * Runs one conversion and returns its result code; failures are reported as Codes values
	 * rather than thrown. Licence failures return before the main try, so they skip the cleanup in
	 * its finally block.
	 */
	public final Codes convertir() {
		Codes codigoError = null;
		InputStream input = null;
		OutputStream output = null;
		
		// Comprobar licencia
		try {
			// A CheckLic exception is only logged; lic then keeps its previous value, null on a
			// first call, and the next check returns ERROR_LICENCIA.
			lic = new CheckLic().checkLic(params.getLenguaje());
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}
		
		if (lic == null || !lic[0]) {
			codigoError = Codes.ERROR_LICENCIA;
			LOG.error(codigoError.getMensaje() + ": la licencia es incorrecta.");
			return codigoError;
		} else if (params.isQuitarValidaciones() && !lic[3]) {
			codigoError = Codes.ERROR_LICENCIA;
			LOG.error(codigoError.getMensaje() + ": no disponde del módulo \"QuitarValidaciones\".");
			return codigoError;
		}
		
		try {	
			if (params.isPlanoToXml()) {
				// Comprobar que el fichero de entrada no esta vacio
				try {
					// The input is opened once just to read one byte: an empty file yields
					// ERROR_VACIO, and otherwise the stream is closed and reopened below so the
					// converter starts from the first byte.
					input = ManejoFicheros.abrirPlanoLectura(params.getFicheroEntrada(), params.getLenguaje());
					
					// Returning here is still inside the outer try, so its finally block runs: it
					// closes the log file and, unless the keep option is set, deletes any existing
					// output file.
					if (input.read() == -1) {
						codigoError = Codes.ERROR_VACIO;
						LOG.error(codigoError.getMensaje());
						return codigoError;
					}
					input.close();
				} catch (Exception e) {
					codigoError = Codes.ERROR_ABRIR_ENTRADA;
					LOG.error(codigoError.getMensaje() + " ", e);
					return codigoError;
				} finally {
					IOUtils.closeQuietly(input);
				}
				
				// Abrir el fichero de lectura
				input = ManejoFicheros.abrirPlanoLectura(params.getFicheroEntrada(), params.getLenguaje());
				
				try {
					// An output open failure returns ERROR_ABRIR_SALIDA; the finally block still
					// closes the reopened input.
					output = ManejoFicheros.abrirXmlEscritura(params.getFicheroSalida(), 
							params.getLenguaje(), params.isAppend());				
				} catch (Exception e) {
					codigoError = Codes.ERROR_ABRIR_SALIDA;
					LOG.error(codigoError.getMensaje() + " ", e);
					return codigoError;				
				}			
				
				// On success planoToXml closes output itself; the finally block below closes it
				// once more.
				codigoError = planoToXml(input, output);
			} else {
				// Comprobar que el fichero de entrada no esta vacio
				try {
					input = ManejoFicheros.abrirXmlLectura(params.getFicheroEntrada(), params.getLenguaje());
					
					if (input.read() == -1) {
						codigoError = Codes.ERROR_VACIO;
						LOG.error(codigoError.getMensaje());
						return codigoError;
					}
					input.close();
				} catch (Exception e) {
					codigoError = Codes.ERROR_ABRIR_ENTRADA;
					LOG.error(codigoError.getMensaje() + " ", e);
					return codigoError;
				} finally {
					IOUtils.closeQuietly(input);
				}
				
				// Abrir el fichero de lectura
				input = ManejoFicheros.abrirXmlLectura(params.getFicheroEntrada(), params.getLenguaje());
				
				try {
					output = ManejoFicheros.abrirPlanoEscritura(params.getFicheroSalida(), 
							params.getLenguaje(), params.isAppend());	
				} catch (Exception e) {
					codigoError = Codes.ERROR_ABRIR_SALIDA;
					LOG.error(codigoError.getMensaje() + " ", e);
					return codigoError;				
				}							
				
				codigoError = xmlToPlano(input, output);
			}
		} catch (IllegalArgumentException e) {
			codigoError = Codes.ERROR_IMPORTE_PLANO;
			LOG.error(codigoError.getMensaje() + " ", e);
		} catch (Throwable e) {
			if (e instanceof OutOfMemoryError) {
				codigoError = Codes.ERR_MEMORY;
				LOG.error(Codes.ERR_MEMORY.getMensaje(), e);
			} else {
				codigoError = Codes.ERROR_CONVERSOR;
				LOG.error(codigoError.getMensaje() + " ", e);
			}
		} finally {
			// A close failure overwrites the conversion result with ERROR_CERRAR_FICHEROS, which
			// also makes the next step treat the run as failed and delete the output.
			try {
				if (input != null) {
					input.close();
				}
			} catch (Exception e) {
				codigoError = Codes.ERROR_CERRAR_FICHEROS;
				LOG.error(codigoError.getMensaje() + " ", e);
			}
			
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
				codigoError = Codes.ERROR_CERRAR_FICHEROS;
				LOG.error(codigoError.getMensaje() + " ", e);
			}
			
			// The output file is kept when the keep-on-failure option is set or the code is one of
			// the four OK or WARN codes; otherwise an existing output is deleted, and a failed
			// delete replaces the code with ERROR_BORRAR_FICHERO_SALIDA.
			if ((params.isMantenerFicheroSalidaFallo()) || ((codigoError == Codes.OK_PLANO_XML) || 
					(codigoError == Codes.OK_XML_PLANO) || (codigoError == Codes.WARN_PLANO_XML) || (codigoError == Codes.WARN_XML_PLANO))) {
				;
			} else {
				try {
					if (ManejoFicheros.exists(params.getFicheroSalida(), params.getLenguaje())) {
						if (!ManejoFicheros.borrarFichero(params.getFicheroSalida(), params.getLenguaje())) {
							codigoError = Codes.ERROR_BORRAR_FICHERO_SALIDA;
							LOG.error(codigoError.getMensaje());
						}
					}
				} catch (Exception e) {
					codigoError = Codes.ERROR_BORRAR_FICHERO_SALIDA;
					LOG.error(codigoError.getMensaje() + " ", e);
				}
			}
			
			// The automatic response is only attempted for XML-to-plain runs outside TGSS with a
			// response parameter, and only for the 1914/1944 presentation and FICH34 types,
			// standard or R23. The boolean tells the converter whether the conversion ended OK or
			// WARN; response errors are logged without changing the returned code.
			if (((params.getMensajeRespuestaAutomaticoNIFPres() != null) || (params.getMensajeRespuestaAutomatico() != null)) && 
					(!params.isPlanoToXml()) && (!params.isTgss())) { 
				if ((tipoFichero != TipoFichero.FICH1914_PRESENTACION) && (tipoFichero != TipoFichero.FICH1914_R23_PRESENTACION) && 
						(tipoFichero != TipoFichero.FICH1944_PRESENTACION) && (tipoFichero != TipoFichero.FICH1944_R23_PRESENTACION) && 
						(tipoFichero != TipoFichero.FICH34) && (tipoFichero != TipoFichero.FICH34_R23)) {
					LOG.info("Tipo de Mensaje incompatible con generación de Mensaje de Respuesta Automatico.");
				} else {
					try {
						if (parser.escribirRespuestaAutomatica(codigoError == Codes.OK_XML_PLANO || 
								codigoError == Codes.WARN_XML_PLANO, params.isAppend())) {
							LOG.info("Generado XML de Mensaje de Respuesta Automatico");
						}
					} catch (Exception e) {
						LOG.error(Codes.ERROR_GENERAR_MENSAJE_REPUESTA.getMensaje() + ": " + e.getMessage());
					}
				}
			}
			// The log file is detached last so messages from the cleanup above still reach it.
			final String nombreFich = (params.getFicheroEntradaOrig() != null ? 
					params.getFicheroEntradaOrig() : params.getFicheroEntrada()).replace("'", "");		
			cierraFichLogAux(obtenNombreBase(nombreFich));			
		}
		
		return codigoError;
	}

	/**
	 * Reads the input three times: once with a StAX reader to detect the type, once through
	 * validarXml when validation is requested, and once from a freshly opened stream for the
	 * conversion itself. The stream passed in is used only for detection and is closed here.
	 */
	private Codes xmlToPlano(InputStream input, OutputStream output) {
		Codes codigoError = null;
		XMLStreamReader reader = null;
		
		// Leer tipo de fichero		
		try {
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// Sin DTD ni entidades externas
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			
			// BOMInputStream strips a leading byte order mark so the parser sees the root element
			// first; the text is decoded as UTF-8, and since the parser gets a Reader, an encoding
			// declaration in the file does not change that.
			reader = factory.createXMLStreamReader(new InputStreamReader(new BOMInputStream(input), Charset.forName("UTF-8")));
			
			tipoFichero = tipoFicheroXml(reader);			
		} catch (Exception e) {
			codigoError = Codes.ERROR_NORMA_FICHERO_XML;
			LOG.error(codigoError.getMensaje() + " ", e);
			return codigoError;	
		} finally {
			try {
				// reader is still null when factory setup fails; the empty catch absorbs that case
				// as well as close errors.
				reader.close();
			} catch (Exception e) {}
			
			IOUtils.closeQuietly(input);
		}
		
		// A null type from detection is reported as ERROR_NORMA_FICHERO_XML; tipoFicheroXml has
		// already logged the specific reason.
		if (tipoFichero == null) {
			codigoError = Codes.ERROR_NORMA_FICHERO_XML;
			LOG.error(codigoError.getMensaje());
			return codigoError;	
		} else {
			// Each case builds the matching XML-to-plain converter. R23 cases pass the
			// Rulebook2023 gate first and both FICH34 status-report types need licence flag 5; a
			// failed gate returns ERROR_LICENCIA with parser still unset.
			switch (tipoFichero) {
				case FICH1914_PRESENTACION:
				case FICH1944_PRESENTACION:			
					parser = new SepaParser19x4PresentacionXmlToPlano(params, tipoFichero, lic[1]);
					break;
					
				case FICH1914_R23_PRESENTACION:
				case FICH1944_R23_PRESENTACION:
					if (!lic[6]) {
						// Without licence flag 6 the cut-off check decides between failing and
						// only warning; the same block repeats in every R23 case of both switches.
						if (!Comprobaciones.fechaEsAnterior(fechaArranqueRulebook2023)) {
							codigoError = Codes.ERROR_LICENCIA;
							LOG.error(codigoError.getMensaje() + ": no hay licencia para tratar ficheros de \"Rulebook2023\" y siguientes");
							return codigoError;
						} else {
							LOG.warn("Consulte con su proveedor para obtener licencia \"Rulebook2023\"");
						}
					}
					parser = new SepaParser19x4_R23PresentacionXmlToPlano(params, tipoFichero, lic[1]);
					break;
					
				case FICH1914_RECHAZOS:	
				case FICH1944_RECHAZOS:
					parser = new SepaParser19x4RechazosXmlToPlano(params, tipoFichero);		
					break;

				case FICH1914_R23_RECHAZOS:	
				case FICH1944_R23_RECHAZOS:
					if (!lic[6]) {
						if (!Comprobaciones.fechaEsAnterior(fechaArranqueRulebook2023)) {
							codigoError = Codes.ERROR_LICENCIA;
							LOG.error(codigoError.getMensaje() + ": no hay licencia para tratar ficheros de \"Rulebook2023\" y siguientes");
							return codigoError;
						} else {
							LOG.warn("Consulte con su proveedor para obtener licencia \"Rulebook2023\"");
						}
					}
					parser = new SepaParser19x4_R23RechazosXmlToPlano(params, tipoFichero);		
					break;
					
				case FICH1914_DEVOLUCIONES:
				case FICH1944_DEVOLUCIONES:
					parser = new SepaParser19x4DevolucionesXmlToPlano(params, tipoFichero);
					break;
					
				case FICH1914_R23_DEVOLUCIONES:
				case FICH1944_R23_DEVOLUCIONES:
					if (!lic[6]) {
						if (!Comprobaciones.fechaEsAnterior(fechaArranqueRulebook2023)) {
							codigoError = Codes.ERROR_LICENCIA;
							LOG.error(codigoError.getMensaje() + ": no hay licencia para tratar ficheros de \"Rulebook2023\" y siguientes");
							return codigoError;
						} else {
							LOG.warn("Consulte con su proveedor para obtener licencia \"Rulebook2023\"");
						}
					}
					parser = new SepaParser19x4_R23DevolucionesXmlToPlano(params, tipoFichero);
					break;			

				case FICH1914_RETROCESION:
				case FICH1944_RETROCESION:
					parser = new SepaParser19x4RetrocesionXmlToPlano(params, tipoFichero);
					break;

				case FICH1914_R23_RETROCESION:
				case FICH1944_R23_RETROCESION:
					if (!lic[6]) {
						if (!Comprobaciones.fechaEsAnterior(fechaArranqueRulebook2023)) {
							codigoError = Codes.ERROR_LICENCIA;
							LOG.error(codigoError.getMensaje() + ": no hay licencia para tratar ficheros de \"Rulebook2023\" y siguientes");
							return codigoError;
						} else {
							LOG.warn("Consulte con su proveedor para obtener licencia \"Rulebook2023\"");
						}
					}
					parser = new SepaParser19x4_R23RetrocesionXmlToPlano(params, tipoFichero);
					break;

				case FICH34:
					parser = new SepaParser34XmlToPlano(params, tipoFichero);
					break;

				case FICH34_R23:
					if (!lic[6]) {
						if (!Comprobaciones.fechaEsAnterior(fechaArranqueRulebook2023)) {
							codigoError = Codes.ERROR_LICENCIA;
							LOG.error(codigoError.getMensaje() + ": no hay licencia para tratar ficheros de \"Rulebook2023\" y siguientes");
							return codigoError;
						} else {
							LOG.warn("Consulte con su proveedor para obtener licencia \"Rulebook2023\"");
						}
					}
					parser = new SepaParser34_R23XmlToPlano(params, tipoFichero);
					break;
					
				case FICH34_DEVOLUCIONES:
					if (!lic[5]) {
						codigoError = Codes.ERROR_LICENCIA;
						LOG.error(codigoError.getMensaje() + ": no hay licencia para el módulo \"EstadoPago34Plano\"");
						return codigoError;
					}		
					
					parser = new SepaParser34DevolucionesXmlToPlano(params, tipoFichero);
					break;
					
				case FICH34_R23_DEVOLUCIONES:
					if (!lic[5]) {
						codigoError = Codes.ERROR_LICENCIA;
						LOG.error(codigoError.getMensaje() + ": no hay licencia para el módulo \"EstadoPago34Plano\"");
						return codigoError;
					}
					
					if (!lic[6]) {
						if (!Comprobaciones.fechaEsAnterior(fechaArranqueRulebook2023)) {
							codigoError = Codes.ERROR_LICENCIA;
							LOG.error(codigoError.getMensaje() + ": no hay licencia para tratar ficheros de \"Rulebook2023\" y siguientes");
							return codigoError;
						} else {
							LOG.warn("Consulte con su proveedor para obtener licencia \"Rulebook2023\"");
						}
					}
					
					parser = new SepaParser34_R23DevolucionesXmlToPlano(params, tipoFichero);
					break;
					
				// The confirmation types, which only tipoFicheroPlano returns, are among the enum
				// values that would land here.
				default:
					codigoError = Codes.ERROR_NORMA_FICHERO_XML;
					LOG.error(codigoError.getMensaje());
					return codigoError;	
			}
		}
		
		// Validation reads the input file again by name against the XSD the chosen converter
		// reports, so it can only run after the switch; any code it returns stops the conversion.
		if (params.isValidarXml()) {
			codigoError = validarXml(params.getFicheroEntrada(), parser.getSchema());
			
			if (codigoError != null) {
				LOG.error(codigoError.getMensaje());
				return codigoError;
			} else {
				LOG.info("XML validado correctamente");
			}
		}
		
		try {				
			input = ManejoFicheros.abrirXmlLectura(params.getFicheroEntrada(), params.getLenguaje());		
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// Sin DTD ni entidades externas
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			
			reader = factory.createXMLStreamReader(new InputStreamReader(new BOMInputStream(input), Charset.forName("UTF-8")));

			// The converter receives the reader positioned on the first child element of Document,
			// after the root has been checked by name.
			reader.nextTag();
			reader.require(XMLStreamConstants.START_ELEMENT, null, "Document");
			
			reader.nextTag();
	
			// Any exception from the converter, an IllegalArgumentException included, is reported
			// here as ERROR_NORMA_FICHERO_XML rather than reaching convertir's handlers.
			codigoError = parser.xmlToPlano(reader, output);			
		} catch (Exception e) {
			codigoError = Codes.ERROR_NORMA_FICHERO_XML;
			LOG.error(codigoError.getMensaje() + " ", e);
		} finally {
			try {
				reader.close();
			} catch (Exception e) {}
			
			IOUtils.closeQuietly(input);
		}
		
		return codigoError;
	}
	
	/**
	 * Decides the file type from the Document namespace URI and the local name of its first child,
	 * scanning forward for further elements where that name alone is not enough. Returns null
	 * after logging for an unknown child, an unrecognised scheme code, or schema and
	 * original-message versions that disagree.
	 */
	private TipoFichero tipoFicheroXml(XMLStreamReader xmlr) throws XMLStreamException {
		String esquema;

		xmlr.nextTag();
		
		xmlr.require(XMLStreamConstants.START_ELEMENT, null, "Document");
		
		esquema = xmlr.getNamespaceURI();
		
		xmlr.nextTag();
		
		// Credit transfer initiation: the R23 type is chosen only when the namespace contains
		// pain.001.001.09.
		if (xmlr.getLocalName().equals("CstmrCdtTrfInitn")) {
			
			if (esquema.contains("pain.001.001.09")) {
				return TipoFichero.FICH34_R23;
			} else {
				return TipoFichero.FICH34;
			}
		} else if (xmlr.getLocalName().equals("CstmrDrctDbtInitn")) {
			String cd;
			try {
				try {
					// Scans to the first LclInstrm start tag and then to the next Cd start tag,
					// and takes the following event as its text. Running past the end of the
					// document throws, and the catch then assumes CORE.
					while (!xmlr.isStartElement() || (!xmlr.getLocalName().equalsIgnoreCase("LclInstrm"))) { 
						xmlr.next();
					}
					while (!xmlr.isStartElement() || (!xmlr.getLocalName().equalsIgnoreCase("Cd"))) { 
						xmlr.next();
					}
					xmlr.next();
					cd = xmlr.getText();
				} catch (Exception e) {
					cd = "CORE";
				}

				// CORE and COR1 map to the 1914 family and B2B to 1944, R23 when the namespace
				// contains pain.008.001.08; any other code leaves the if chain and reaches the
				// root-not-recognised error at the end, returning null.
				if (cd.trim().equalsIgnoreCase("CORE") || cd.trim().equalsIgnoreCase("COR1")) {
					
					if (esquema.contains("pain.008.001.08")) {
						return TipoFichero.FICH1914_R23_PRESENTACION;
					} else {
						return TipoFichero.FICH1914_PRESENTACION;
					}
				} else if (cd.trim().equalsIgnoreCase("B2B")) {
				
					if (esquema.contains("pain.008.001.08")) {
						return TipoFichero.FICH1944_R23_PRESENTACION;
					} else {
						return TipoFichero.FICH1944_PRESENTACION;
					}
				}
			} catch (Exception e) {
				LOG.error("El valor CORE" + ", " + "COR1" + " o " + "B2B" + " no se ha encontrado", e);
				return null;
			}
		} else if (xmlr.getLocalName().equals("CstmrPmtStsRpt")) {
			String msgId;
			String cd;
			
			try {
				xmlr.nextTag();
				
				try {
					while (!xmlr.isStartElement() || (!xmlr.getLocalName().equalsIgnoreCase("GrpHdr"))) { 
						xmlr.next();
					}					
				} catch (Exception e) {
					LOG.error("No se ha encontrado <GrpHdr>. " + e);
					return null;
				}
				
				try {
					while (!xmlr.isStartElement() || (!xmlr.getLocalName().equalsIgnoreCase("MsgId"))) { 
						xmlr.next();
					}					
				} catch (Exception e) {
					LOG.error("No se ha encontrado <MsgId>. " + e);
					return null;
				}
				
				// The event right after the start tag is taken as the element's text, here and for
				// OrgnlMsgNmId below.
				xmlr.next();
				msgId = xmlr.getText();
				
				try {
					while (!xmlr.isStartElement() || (!xmlr.getLocalName().equalsIgnoreCase("OrgnlGrpInfAndSts"))) { 
						xmlr.next();
					}
					
				} catch (Exception e) {
					LOG.error("No se ha encontrado <OrgnlGrpInfAndSts>. " + e);
					return null;
				}
				
				try {				
					while (!xmlr.isStartElement() || (!xmlr.getLocalName().equalsIgnoreCase("OrgnlMsgNmId"))) { 
						xmlr.next();
					}					
				} catch (Exception e) {
					LOG.error("No se ha encontrado <OrgnlMsgNmId>. " + e);
					return null;
				}
				
				xmlr.next();
				String orgnlMsgNmId = xmlr.getText();
				
				
				// Cd is searched after OrgnlMsgNmId, so only a LclInstrm later in the document
				// than that element is found.
				try {
					while (!xmlr.isStartElement() || (!xmlr.getLocalName().equalsIgnoreCase("LclInstrm"))) { 
						xmlr.next();
					}
					while (!xmlr.isStartElement() || (!xmlr.getLocalName().equalsIgnoreCase("Cd"))) { 
						xmlr.next();
					}				
					xmlr.next();
					cd = xmlr.getText();				
				} catch (Exception e) {
					cd = "";
				}	
				
				// For pain.001 originals, schema pain.002.001.03 accepts originals other than
				// pain.001.001.09 and pain.002.001.10 accepts originals other than
				// pain.001.001.03; a mismatch returns null, and a schema matching neither falls
				// through to the root-not-recognised null.
				if (orgnlMsgNmId.trim().toLowerCase().startsWith("pain.001")) {
					if (esquema.contains("pain.002.001.03")) {
						
						if (orgnlMsgNmId.trim().toLowerCase().startsWith("pain.001.001.09")) {
							LOG.error("Se detecta incoherencia entre la versión del esquema del fichero " + esquema + " y el valor de <OrgnlMsgNmId> " + orgnlMsgNmId + ".");
							return null;
						} else {
							return TipoFichero.FICH34_DEVOLUCIONES;
						}
					} else if (esquema.contains("pain.002.001.10")) {
						
						if (orgnlMsgNmId.trim().toLowerCase().startsWith("pain.001.001.03")) {
							LOG.error("Se detecta incoherencia entre la versión del esquema del fichero " + esquema + " y el valor de <OrgnlMsgNmId> " + orgnlMsgNmId + ".");
							return null;
						} else {
							return TipoFichero.FICH34_R23_DEVOLUCIONES;
						}
					}
				} else if (orgnlMsgNmId.trim().toLowerCase().startsWith("pain.008")) {
					
					// An empty Cd defaults to CORE for pain.008 originals, with a warning.
					if (cd.isEmpty()) {
						LOG.warn("No se ha encontrado la etiqueta <LclInstrm><Cd>. Se asume valor CORE.");
						cd = "CORE";
					}
					
					// The coherence check rejects pain.008.001.08 originals under pain.002.001.03
					// and pain.008.001.02 originals under pain.002.001.10.
					if (esquema.contains("pain.002.001.03")) {
						
						if (orgnlMsgNmId.trim().toLowerCase().startsWith("pain.008.001.08")) {
							LOG.error("Se detecta incoherencia entre la versión del esquema del fichero " + esquema + " y el valor de <OrgnlMsgNmId> " + orgnlMsgNmId + ".");
							return null;						
						}
					} else if (esquema.contains("pain.002.001.10")) {
												
						if (orgnlMsgNmId.trim().toLowerCase().startsWith("pain.008.001.02")) {
							LOG.error("Se detecta incoherencia entre la versión del esquema del fichero " + esquema + " y el valor de <OrgnlMsgNmId> " + orgnlMsgNmId + ".");
							return null;	
						}
					}
					
					// A scheme code other than CORE, COR1 or B2B, or a schema matching neither
					// version, falls through to the root-not-recognised null.
					if (cd.trim().equalsIgnoreCase("CORE") || cd.trim().equalsIgnoreCase("COR1")) {

						// MsgId decides returns versus rejections: a DA prefix, or a DEV prefix
						// while quitarValidaciones is on, gives DEVOLUCIONES, anything else
						// RECHAZOS. Example: MsgId DEV01 with validations kept gives
						// FICH1914_RECHAZOS under pain.002.001.03.
						if (esquema.contains("pain.002.001.03")) {
							return ((!msgId.startsWith("DA")) && 
									(!msgId.startsWith("DEV") || !params.isQuitarValidaciones())) ? TipoFichero.FICH1914_RECHAZOS : TipoFichero.FICH1914_DEVOLUCIONES;
						} else if (esquema.contains("pain.002.001.10")) {
							return ((!msgId.startsWith("DA")) &&
									(!msgId.startsWith("DEV") || !params.isQuitarValidaciones())) ? TipoFichero.FICH1914_R23_RECHAZOS : TipoFichero.FICH1914_R23_DEVOLUCIONES;
						}
					} else if (cd.trim().equalsIgnoreCase("B2B")) {

						if (esquema.contains("pain.002.001.03")) {
							return ((!msgId.startsWith("DA")) &&
									(!msgId.startsWith("DEV") || !params.isQuitarValidaciones())) ? TipoFichero.FICH1944_RECHAZOS : TipoFichero.FICH1944_DEVOLUCIONES;
						} else if (esquema.contains("pain.002.001.10")) {
							return ((!msgId.startsWith("DA")) &&
									(!msgId.startsWith("DEV") || !params.isQuitarValidaciones())) ? TipoFichero.FICH1944_R23_RECHAZOS : TipoFichero.FICH1944_R23_DEVOLUCIONES;
						}
					}
				} else {
					LOG.error("El valor " + orgnlMsgNmId.trim() + " no es válido para <OrgnlMsgNmId>");
					return null;
				}
			} catch (Exception e) {
				LOG.error("El valor CORE" + ", " + "COR1" + " o " + "B2B" + " no se ha encontrado", e);
				return null;
			}
		} else if (xmlr.getLocalName().equals("CstmrPmtRvsl")) {
			String cd;
			
			try {
				try {					
					xmlr.nextTag();
					
					while (!xmlr.isStartElement() || (!xmlr.getLocalName().equalsIgnoreCase("LclInstrm"))) { 
						xmlr.next();
					}
					while (!xmlr.isStartElement() || (!xmlr.getLocalName().equalsIgnoreCase("Cd"))) { 
						xmlr.next();
					}
					xmlr.next();
					cd = xmlr.getText();
				} catch (Exception e) {
					cd = "CORE";
				}

				if (cd.trim().equalsIgnoreCase("CORE") || cd.trim().equalsIgnoreCase("COR1")) {
					
					if (esquema.contains("pain.007.001.09")) {
						return TipoFichero.FICH1914_R23_RETROCESION;
					} else {
						return TipoFichero.FICH1914_RETROCESION;
					}
				} else if (cd.trim().equalsIgnoreCase("B2B")) {
					
					if (esquema.contains("pain.007.001.09")) {
						return TipoFichero.FICH1944_R23_RETROCESION;
					} else {
						return TipoFichero.FICH1944_RETROCESION;
					}
				}
			} catch (Exception e) {
				LOG.error("El valor CORE" + ", " + "COR1" + " o " + "B2B" + " no se ha encontrado ", e);
				return null;
			}
		}
		
		LOG.error("El elemento raiz no se reconoce. No representa ninguna norma valida para convertir");
		
		return null;
	}

	/**
	 * Validates a file, read by name, against an XSD loaded from the classpath under schemaName,
	 * and serves both the XML input and the generated XML output. Returns null when valid,
	 * ERROR_VALIDAR_XML when the handler reports errors or schema building or validation throws,
	 * and ERROR_ABRIR_ENTRADA when the file cannot be opened.
	 */
	private Codes validarXml(String fileName, String schemaName) {
		Codes codigoError = null;			
	
		Source schemaFile = new StreamSource(this.getClass().getClassLoader().getResourceAsStream(schemaName));
		InputStream input = null;
		InputStreamReader reader = null;
		
		try {
			try {
				input = ManejoFicheros.abrirXmlLectura(fileName, params.getLenguaje());
			
				reader = new InputStreamReader(new BOMInputStream(input), Charset.forName("UTF-8"));
				
				LOG.debug("InputStreamReader encoding: " + reader.getEncoding());
			} catch (Exception e) {
				codigoError = Codes.ERROR_ABRIR_ENTRADA;
				LOG.error(codigoError.getMensaje(), e);
				return codigoError;	
			}
			
			Source xmlFile = new StreamSource(reader);
			
			SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			
			try {
				Schema schema = schemaFactory.newSchema(schemaFile);
				Validator validator = schema.newValidator();
				
				validator.setErrorHandler(new ForgivingErrorHandler());
				
				validator.validate(xmlFile);
				
				// The verdict is read from the handler after validate returns, so errors the
				// handler records without throwing still fail validation.
				if (!((ForgivingErrorHandler) validator.getErrorHandler()).getResultadoCorrecto()) {
					codigoError = Codes.ERROR_VALIDAR_XML;
				}			
			} catch (Exception e) {
				codigoError = Codes.ERROR_VALIDAR_XML;
				LOG.error(codigoError.getMensaje() + " ", e);
			}
			
			return codigoError;
		} finally {
			IOUtils.closeQuietly(reader);
			IOUtils.closeQuietly(input);
		}
	}
	
	/**
	 * Reads the first record as the header, picks the plain-to-XML converter from it and lets that
	 * converter read the rest from the same reader. On OK_PLANO_XML it closes output and, when
	 * requested, validates the written file; any other code, WARN_PLANO_XML included, is returned
	 * without validation.
	 */
	private Codes planoToXml(InputStream input, OutputStream output) {
		String cabecera = null;
		InputStreamReader reader = null;
					
		try {
			// An unsupported alphabet name gives ERROR_ALF_PET; with no alphabet the platform
			// default charset is used.
			reader = (params.getAlfabeto() != null ? new InputStreamReader(input, params.getAlfabeto()) : 
				new InputStreamReader(input));
		} catch (UnsupportedEncodingException e) {
			Codes codigoError = Codes.ERROR_ALF_PET;
			LOG.error(codigoError.getMensaje(), e);
			return codigoError;						
		}	
		
		// leer cabecera
		try {
			// An IllegalStateException from leerRegistro is logged and then handled like a missing
			// header.
			cabecera = SepaParserPlanoToXml.leerRegistro(reader);
		} catch (IllegalStateException e) {
			LOG.error(e.getMessage(), e);
		}
		
		if (cabecera == null) {
			Codes codigoError = Codes.ERROR_LEER_PLANO;
			
			LOG.error(codigoError.getMensaje());
			LOG.error("No se ha podido leer la cabecera del fichero plano");
			return codigoError;	
		} else {			
			tipoFichero = tipoFicheroPlano(cabecera);
			
			if (tipoFichero == null) {
				Codes codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
				LOG.error(codigoError.getMensaje());
				return codigoError;	
			} else {
				SepaParserPlanoToXml parser = null;				
				
				// Same licence gates as in xmlToPlano; the two confirmation types need no licence
				// flag and are built without Parametros.
				switch (tipoFichero) {
				
					case FICH1914_PRESENTACION:
					case FICH1944_PRESENTACION:
						parser = new SepaParser19x4PresentacionPlanoToXml(params, tipoFichero, lic[1]);
						break;
						
					case FICH1914_R23_PRESENTACION:
					case FICH1944_R23_PRESENTACION:
						if (!lic[6]) {
							if (!Comprobaciones.fechaEsAnterior(fechaArranqueRulebook2023)) {
								Codes codigoError = Codes.ERROR_LICENCIA;
								LOG.error(codigoError.getMensaje() + ": no hay licencia para tratar ficheros de \"Rulebook2023\" y siguientes");
								return codigoError;
							} else {
								LOG.warn("Consulte con su proveedor para obtener licencia \"Rulebook2023\"");
							}
						}
						parser = new SepaParser19x4_R23PresentacionPlanoToXml(params, tipoFichero, lic[1]);
						break;
						
					case FICH1914_RECHAZOS:
					case FICH1944_RECHAZOS:
						parser = new SepaParser19x4RechazosPlanoToXml(params, tipoFichero);
						break;

					case FICH1914_R23_RECHAZOS:
					case FICH1944_R23_RECHAZOS:
						if (!lic[6]) {
							if (!Comprobaciones.fechaEsAnterior(fechaArranqueRulebook2023)) {
								Codes codigoError = Codes.ERROR_LICENCIA;
								LOG.error(codigoError.getMensaje() + ": no hay licencia para tratar ficheros de \"Rulebook2023\" y siguientes");
								return codigoError;
							} else {
								LOG.warn("Consulte con su proveedor para obtener licencia \"Rulebook2023\"");
							}
						}
						parser = new SepaParser19x4_R23RechazosPlanoToXml(params, tipoFichero);
						break;
						
					case FICH1914_DEVOLUCIONES:
					case FICH1944_DEVOLUCIONES:
						parser = new SepaParser19x4DevolucionesPlanoToXml(params, tipoFichero);
						break;

					case FICH1914_R23_DEVOLUCIONES:
					case FICH1944_R23_DEVOLUCIONES:
						if (!lic[6]) {
							if (!Comprobaciones.fechaEsAnterior(fechaArranqueRulebook2023)) {
								Codes codigoError = Codes.ERROR_LICENCIA;
								LOG.error(codigoError.getMensaje() + ": no hay licencia para tratar ficheros de \"Rulebook2023\" y siguientes");
								return codigoError;
							} else {
								LOG.warn("Consulte con su proveedor para obtener licencia \"Rulebook2023\"");
							}
						}
						parser = new SepaParser19x4_R23DevolucionesPlanoToXml(params, tipoFichero);
						break;
						
					case FICH1914_RETROCESION:
					case FICH1944_RETROCESION:
						parser = new SepaParser19x4RetrocesionPlanoToXml(params, tipoFichero);
						break;
						
					case FICH1914_R23_RETROCESION:
					case FICH1944_R23_RETROCESION:
						if (!lic[6]) {
							if (!Comprobaciones.fechaEsAnterior(fechaArranqueRulebook2023)) {
								Codes codigoError = Codes.ERROR_LICENCIA;
								LOG.error(codigoError.getMensaje() + ": no hay licencia para tratar ficheros de \"Rulebook2023\" y siguientes");
								return codigoError;
							} else {
								LOG.warn("Consulte con su proveedor para obtener licencia \"Rulebook2023\"");
							}
						}
						parser = new SepaParser19x4_R23RetrocesionPlanoToXml(params, tipoFichero);
						break;
						
					case FICH34:
						parser = new SepaParser34PlanoToXml(params, tipoFichero);
						break;

					case FICH34_R23:
						if (!lic[6]) {
							if (!Comprobaciones.fechaEsAnterior(fechaArranqueRulebook2023)) {
								Codes codigoError = Codes.ERROR_LICENCIA;
								LOG.error(codigoError.getMensaje() + ": no hay licencia para tratar ficheros de \"Rulebook2023\" y siguientes");
								return codigoError;
							} else {
								LOG.warn("Consulte con su proveedor para obtener licencia \"Rulebook2023\"");
							}
						}
						parser = new SepaParser34_R23PlanoToXml(params, tipoFichero);
						break;
						
					case FICH34_DEVOLUCIONES:
						if (!lic[5]) {
							Codes codigoError = Codes.ERROR_LICENCIA;
							LOG.error(codigoError.getMensaje() + ": no hay licencia para el módulo \"EstadoPago34Plano\"");
							return codigoError;
						}							
						
						parser = new SepaParser34DevolucionesPlanoToXml(params, tipoFichero);
						break;

					case FICH34_R23_DEVOLUCIONES:
						if (!lic[5]) {
							Codes codigoError = Codes.ERROR_LICENCIA;
							LOG.error(codigoError.getMensaje() + ": no hay licencia para el módulo \"EstadoPago34Plano\"");
							return codigoError;
						}
						
						if (!lic[6]) {
							if (!Comprobaciones.fechaEsAnterior(fechaArranqueRulebook2023)) {
								Codes codigoError = Codes.ERROR_LICENCIA;
								LOG.error(codigoError.getMensaje() + ": no hay licencia para tratar ficheros de \"Rulebook2023\" y siguientes");
								return codigoError;
							} else {
								LOG.warn("Consulte con su proveedor para obtener licencia \"Rulebook2023\"");
							}
						}
						
						parser = new SepaParser34_R23DevolucionesPlanoToXml(params, tipoFichero);
						break;						

					case FICH3414_CONFIRMACION:
						parser = new SepaParser3414ConfirmacionPlanoToXml(tipoFichero);
						break;
						
					case FICH_CONFIRMACION_GRSTS:
						parser = new SepaParserConfirmacionGrStsPlanoToXml(tipoFichero);
						break;						
						
					default:	
						Codes codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
						LOG.error(codigoError.getMensaje());
						return codigoError;						
				}
				
				// The header is passed in already read, and the converter continues from the next
				// record on the same reader.
				Codes codigoError = parser.planoToXml(cabecera, reader, output);
				
				if (!codigoError.equals(Codes.OK_PLANO_XML)) {
					return codigoError;
				} else {
					try {	
						// Closing here flushes the XML to disk before validarXml reopens the file
						// by name.
						output.close();
					} catch (Exception e) {
						codigoError = Codes.ERROR_CERRAR_FICHEROS;
						LOG.error(codigoError.getMensaje(), e);
						return codigoError;
					}
					
					if (params.isValidarXml()) {
						Codes codigoValidar = validarXml(params.getFicheroSalida(), parser.getSchema());
						
						if (codigoValidar != null) {
							LOG.error(codigoValidar.getMensaje());
							return codigoValidar;
						} else {
							LOG.info("Xml de salida validado correctamente");
						}
					}
				
				}
				
				return codigoError;
			}			
		}		
	}	

	/**
	 * Maps the trimmed header's leading characters to a type; for payment families
	 * Comprobaciones.planoIsR23 picks the R23 variant. Example: a header starting 1119445 is
	 * FICH1944_RECHAZOS, or FICH1944_R23_RECHAZOS when planoIsR23 holds. Unknown prefixes return
	 * null, which planoToXml reports as ERROR_NORMA_FICHERO_PLANO.
	 */
	private TipoFichero tipoFicheroPlano(String plano) {
		
		if (plano.trim().startsWith("01ORD")) {
			if (Comprobaciones.planoIsR23(plano)) {
				return TipoFichero.FICH34_R23;
			} else {
				return TipoFichero.FICH34;
			}
		} else if (plano.trim().startsWith("0119143") || plano.trim().startsWith("0119154")) {
			if (Comprobaciones.planoIsR23(plano)) {
				return TipoFichero.FICH1914_R23_PRESENTACION;
			} else {
				return TipoFichero.FICH1914_PRESENTACION;
			}
		} else if (plano.trim().startsWith("0119445")) {
			if (Comprobaciones.planoIsR23(plano)) {
				return TipoFichero.FICH1944_R23_PRESENTACION;
			} else {
				return TipoFichero.FICH1944_PRESENTACION;
			}
		} else if (plano.trim().startsWith("1119143") || plano.trim().startsWith("1119154")) {
			if (Comprobaciones.planoIsR23(plano)) {
				return TipoFichero.FICH1914_R23_RECHAZOS;
			} else {
				return TipoFichero.FICH1914_RECHAZOS;
			}
		} else if (plano.trim().startsWith("1119445")) {
			if (Comprobaciones.planoIsR23(plano)) {
				return TipoFichero.FICH1944_R23_RECHAZOS;
			} else {
				return TipoFichero.FICH1944_RECHAZOS;
			}
		} else if (plano.trim().startsWith("2119143") || plano.trim().startsWith("2119154")) {
			if (Comprobaciones.planoIsR23(plano)) {
				return TipoFichero.FICH1914_R23_DEVOLUCIONES;
			} else {
				return TipoFichero.FICH1914_DEVOLUCIONES;
			}
		} else if (plano.trim().startsWith("2134145") || plano.trim().startsWith("2134156") || 
				plano.trim().startsWith("2134167") || plano.trim().startsWith("2134171") || 
				plano.trim().startsWith("2134182")) {
			if (Comprobaciones.planoIsR23(plano)) {
				return TipoFichero.FICH34_R23_DEVOLUCIONES;
			} else {
				return TipoFichero.FICH34_DEVOLUCIONES;
			}
		} else if (plano.trim().startsWith("2119445")) {
			if (Comprobaciones.planoIsR23(plano)) {
				return TipoFichero.FICH1944_R23_DEVOLUCIONES;
			} else {
				return TipoFichero.FICH1944_DEVOLUCIONES;
			}
		} else if (plano.trim().startsWith("3119143") || plano.trim().startsWith("3119154")) {
			if (Comprobaciones.planoIsR23(plano)) {
				return TipoFichero.FICH1914_R23_RETROCESION;
			} else {
				return TipoFichero.FICH1914_RETROCESION;
			}
		} else if (plano.trim().startsWith("3119445")) {
			if (Comprobaciones.planoIsR23(plano)) {
				return TipoFichero.FICH1944_R23_RETROCESION;
			} else {
				return TipoFichero.FICH1944_RETROCESION;
			}
		} else if (plano.trim().startsWith("3414") || plano.trim().startsWith("3401")) {
			return TipoFichero.FICH3414_CONFIRMACION;
		} else if (plano.trim().startsWith("19CONF") || plano.trim().startsWith("34CONF")) {
			return TipoFichero.FICH_CONFIRMACION_GRSTS;
		} else {
			return null;
		}
	}

	/**
	 * Returns the shared static list from the most recent construction, null before any instance
	 * has been built.
	 */
	public static List<ParejaEntidad> getEntidades() {
		return entidades;
	}
}
