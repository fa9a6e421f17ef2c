/*
 * Splits one input file that holds several logical files into one temporary file per logical file,
 * converts each part with SepaParser, and gathers each part's result code. In the XML-to-flat
 * direction the character stream is cut after every closing </Document> tag. In the flat-to-XML
 * direction records are read one by one, and a new part starts whenever a header record cannot be
 * joined with the one held before it; llamarSepa then appends each converted part to one final
 * output file. Instance fields carry the open part, the part counter and the failure flag between
 * separador and llamarSepa. The "EDISEPAFICHERO" log appender is forced to append mode for the run
 * and restored in the finally block.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.conf3414.ConfTGSS;
import com.calteto.mmdd.editran.dao.confGrSts.ConfGrSts;
import com.calteto.mmdd.editran.dao.dev34.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabOrd;
import com.calteto.mmdd.editran.lic.CheckLic;
import com.calteto.mmdd.editran.parser.transf34.plano_to_xml.UnmarshallerPlano;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.ManejoFicheros;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the state of one split run. separador never resets listaCodigos, nFile or
 * resultadoIncorrecto, so a second call on the same instance starts from the values the previous
 * call left behind.
 */
public class Separador {
	
	/**
	 * Shared with every SepaParser this class creates and changed while the run goes on: separador
	 * rewrites its input and output file names to the temporary name of the current part before
	 * each conversion.
	 */
	private final Parametros parametros;
	/**
	 * One code per converted part, in the order the parts were closed. It is the list separador
	 * returns on success, and the finally block checks whether it is empty to decide which files
	 * to delete.
	 */
	private final List<Codes> listaCodigos;
	/**
	 * Set when a part returns any code other than the four OK/WARN codes, or on a license or
	 * incomplete-file error. The finally block then deletes the final output unless parametros
	 * asks to keep it.
	 */
	private boolean resultadoIncorrecto;
	/**
	 * Stream of the part being written. Before the split starts it is also used briefly to create
	 * or empty the output and response files.
	 */
	private OutputStream output = null;
	/**
	 * Opened only in the flat-to-XML direction, on the caller's original output file. It stays
	 * open for the whole run while llamarSepa copies each converted part into it.
	 */
	private OutputStream outputXmlFinal = null;
	/**
	 * Wraps output. It must be open on the current part whenever llamarSepa is called, because
	 * llamarSepa flushes and closes it.
	 */
	private OutputStreamWriter writer = null;
	/**
	 * Number of logical files closed so far. The part being written always carries the suffix "_"
	 * + (nFile+1), so the first part is "_1".
	 */
	private int nFile = 0;
	
	private static final Logger LOGGER = LoggerFactory.getLogger(Separador.class);
	
	/**
	 * Constructor del separador.
	 * 
	 * @param parametros
	 */
	public Separador(Parametros parametros) {
		// The reference is stored as given, so the file-name changes made during separador show up
		// in the caller's Parametros object.
		this.parametros = parametros;
		listaCodigos = new ArrayList<Codes>();
		resultadoIncorrecto = false;
		nFile = 0;
	}
	
	/**
	 * Llamada al proceso de separacion del fichero de entrada. 
	 * 
	 * @return List<Codes> Lista de codigos de salida
	 */
	public List<Codes> separador() throws Exception{
		// These locals are declared outside the try so the finally block can close the streams and
		// delete the temporary files on every exit path. Early failures return a one-element list
		// with the error code, and a failing license check returns null. Otherwise the method
		// returns listaCodigos itself.
		InputStream input = null;
		
		InputStreamReader reader = null;
		String fichFinal = null;
		String fichEntradaAux = null;
		String fichSalidaAux = null;
		boolean isAppendInicial = false;
		//Comprueba la versión de la licencia
		boolean[] lic = null;
		// According to the log messages further down, lic[2] enables the XML splitter and lic[4]
		// enables the flat splitter. If the check throws, the method returns null rather than a
		// list.
		try {
			lic = new CheckLic().checkLic(parametros.getLenguaje());
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return null;
		}
		try {
			// Either module is enough to start. Which one each direction needs is checked later,
			// and only once a second logical file is actually found.
			if (lic != null && (lic[2] || lic[4])) {
				boolean bEsZOS = false;
				
				//Comprobamos si es z/OS
				bEsZOS = ManejoFicheros.isZOS(parametros.getFicheroEntrada(), parametros.getLenguaje());
				if (bEsZOS) LOGGER.debug("Sistema z/OS.");
				else LOGGER.debug("No es sistema z/OS.");
				
				//Se fuerza el modo append en el appender de fichero del separador
				try {
					// If the appender is configured without append, it is stopped and replaced by
					// one with the same name, pattern and file but with append enabled, attached
					// to the same logger at its current level. isAppendInicial records the
					// original setting so the finally block can put it back. Any failure here is
					// ignored, so logging setup never stops the split.
					LoggerContext context = (LoggerContext) LogManager.getContext(false);
					Configuration config = context.getConfiguration();
					
					FileAppender fileAppenderIni = config.getAppender("EDISEPAFICHERO");
					if (fileAppenderIni != null) {
						isAppendInicial = fileAppenderIni.getManager().isAppend();
						if (!isAppendInicial) {
							fileAppenderIni.stop();
							FileAppender fileAppenderNew = FileAppender.newBuilder()
								.setName("EDISEPAFICHERO")
								.setLayout(PatternLayout.newBuilder()
										.withPattern(fileAppenderIni.getLayout().getContentFormat().get("format"))
										.build())
								.withFileName(fileAppenderIni.getFileName())
								.withAppend(true)
								.build();
							fileAppenderNew.start();
							config.addAppender(fileAppenderNew);
							
							// The old appender is removed from this logger and the new one added
							// in its place, keeping the logger's level.
							LoggerConfig loggerConfig = config.getLoggerConfig("com.calteto.mmdd.editran.parser");
							Level levelIni = loggerConfig.getLevel();
							loggerConfig.removeAppender("EDISEPAFICHERO");
							loggerConfig.addAppender(fileAppenderNew, levelIni, null);
						}
					}
				} catch (Exception ignore) {}
				
				//XML a Plano
				if (!parametros.isPlanoToXml()) {

					try {
						//Se abre el fichero de lectura
						input = ManejoFicheros.abrirXmlLectura(parametros.getFicheroEntrada(), parametros.getLenguaje());
						
						if (input.read() == -1) {
							Codes code = Codes.ERROR_VACIO;
							LOGGER.error(code.getMensaje());
							return Arrays.asList(code);
						}
						
						input.close();
						input = ManejoFicheros.abrirXmlLectura(parametros.getFicheroEntrada(), parametros.getLenguaje());
					
					} catch (java.io.FileNotFoundException e) {
						//Si no se encuentra el fichero de entrada se convierte sin separar
						return Arrays.asList(new SepaParser(parametros).convertir());
					}
					
					// BOMInputStream removes a UTF-8 byte-order mark at the start of the stream,
					// and the content is always decoded as UTF-8. The check against 65279 in the
					// loop also drops any U+FEFF character that gets through.
					reader = new InputStreamReader(new BOMInputStream(input), "UTF-8");
					// Opening the final flat output with append false and closing it at once
					// leaves it empty before any part is converted. This step is skipped when the
					// input is on z/OS.
					if (!(ManejoFicheros.isZOS(parametros.getFicheroEntrada(), parametros.getLenguaje())))
					{	

						output = ManejoFicheros.abrirPlanoEscritura(parametros.getFicheroSalida(), parametros.getLenguaje(), false);
						IOUtils.closeQuietly(output);
					}
					
					//Se calcula el nombre del fichero de respuesta automática
					String nmFichResp = "";
					String paramMsjRespAutAux = "";
					if (parametros.getMensajeRespuestaAutomaticoNIFPres() != null && !parametros.getMensajeRespuestaAutomaticoNIFPres().isEmpty()) {
						paramMsjRespAutAux = parametros.getMensajeRespuestaAutomaticoNIFPres().trim();
									
					} else if (parametros.getMensajeRespuestaAutomatico() != null && !parametros.getMensajeRespuestaAutomatico().isEmpty()) {
						paramMsjRespAutAux = parametros.getMensajeRespuestaAutomatico().trim();
					}
					
										
					if (paramMsjRespAutAux.startsWith("param.fichero.entrada")){
						if (parametros.getFicheroEntrada().lastIndexOf(".")>-1){
							nmFichResp = parametros.getFicheroEntrada().substring(0,parametros.getFicheroEntrada().lastIndexOf("."))+ paramMsjRespAutAux.substring(21).trim();
						} else{
							nmFichResp = parametros.getFicheroEntrada().trim()+ paramMsjRespAutAux.substring(21).trim(); 
						}
					}else{
						nmFichResp = paramMsjRespAutAux.trim();
					}
					
					// Only the parameter that supplied the name is rewritten with the resolved
					// value. That file is created empty unless the name is a z/OS one. After the
					// split, it is deleted again if nothing was written to it.
					if (parametros.getMensajeRespuestaAutomaticoNIFPres() != null && !parametros.getMensajeRespuestaAutomaticoNIFPres().isEmpty() && !(ManejoFicheros.isZOS(nmFichResp, parametros.getLenguaje()))) {
						parametros.setMensajeRespuestaAutomaticoNIFPres(nmFichResp);
						
						output = ManejoFicheros.abrirPlanoEscritura(parametros.getMensajeRespuestaAutomaticoNIFPres(), parametros.getLenguaje(), false);
						IOUtils.closeQuietly(output);
					} else if (parametros.getMensajeRespuestaAutomatico() != null && !parametros.getMensajeRespuestaAutomatico().isEmpty() && !(ManejoFicheros.isZOS(nmFichResp, parametros.getLenguaje()))) {
						parametros.setMensajeRespuestaAutomatico(nmFichResp);
						
						output = ManejoFicheros.abrirPlanoEscritura(parametros.getMensajeRespuestaAutomatico(), parametros.getLenguaje(), false);
						IOUtils.closeQuietly(output);
					}
					
					// Keeps the caller's input name before ficheroEntrada is replaced by the
					// temporary part names.
					parametros.setFicheroEntradaOrig(parametros.getFicheroEntrada());
					
					// The base name is the last path segment after single quotes are removed. For
					// "/in/pago.xml", a tmpdir of "/tmp" and a clock value of 500 ms,
					// fichEntradaAux is "/tmp/pago.xml500" and the first part is
					// "/tmp/pago.xml500_1".
					String[] nombreFichero = parametros.getFicheroEntrada().replace("'", "").split(Pattern.quote(System.getProperty("file.separator")));
					String path = System.getProperty("java.io.tmpdir");
					LOGGER.debug("Ruta de los archivos temporales: " + path);
					if (path != null) {
						fichEntradaAux = path + System.getProperty("file.separator") + nombreFichero[nombreFichero.length-1] + Long.toString((new Date()).getTime());
					} else {
						fichEntradaAux = nombreFichero[nombreFichero.length-1] + Long.toString((new Date()).getTime());
					}
					
					// From here on, SepaParser reads the current part rather than the caller's
					// input. parametros is also marked for append before the first conversion.
					parametros.setFicheroEntrada(fichEntradaAux + "_" + (nFile+1));
					parametros.setAppend(true);
					
					// The first part file is opened fresh (append false) and written as UTF-8,
					// whatever encoding the input declared.
					output = ManejoFicheros.abrirXmlEscritura(parametros.getFicheroEntrada(), parametros.getLenguaje(), false);
					writer = new OutputStreamWriter(output, "UTF-8");
					
					
					
					// finDocument holds the prefix of "</Document" matched so far. count becomes
					// true after the first part is converted, and bHayFinal tells whether the
					// stream ended just after a closing tag.
					StringBuilder finDocument = new StringBuilder();
					int resultado;
					boolean count = false;
					boolean bHayFinal = false;
					
					// Each character except U+FEFF is written to the current part before it is
					// matched. Because of this, the '>' that closes a document belongs to the part
					// it ends, and the next part starts after it.
					while((resultado = reader.read()) != -1){
						
						//Elimina el BOM al procesar el fichero.
						if (resultado == 65279) continue;
						
						// Cleared for every character the outer loop reads. It can stay true at
						// end of stream only if nothing read after the last closing tag reaches
						// this point.
						bHayFinal = false;
						
						writer.write(resultado);
						
						
						/*
						 * Se detecta el cierre </Document> que delimita
						 * cada fichero logico.
						 * */
						if (resultado == 60){
							finDocument.append((char)resultado);
							
							continue;
						}else if (resultado == 47 && finDocument.toString().trim().equals("<")){
							finDocument.append((char)resultado);
							continue;
						} else if (resultado == 68 && finDocument.toString().trim().equals("</")){
							finDocument.append((char)resultado);
							continue;
						} else if (resultado == 111 && finDocument.toString().trim().equals("</D")){
							finDocument.append((char)resultado);
							continue;
						} else if (resultado == 99 && finDocument.toString().trim().equals("</Do")){
							finDocument.append((char)resultado);
							continue;
						} else if (resultado == 117 && finDocument.toString().trim().equals("</Doc")){
							finDocument.append((char)resultado);
							continue;
						} else if (resultado == 109 && finDocument.toString().trim().equals("</Docu")){
							finDocument.append((char)resultado);
							continue;
						} else if (resultado == 101 && finDocument.toString().trim().equals("</Docum")){
							finDocument.append((char)resultado);
							continue;
						} else if (resultado == 110 && finDocument.toString().trim().equals("</Docume")){
							finDocument.append((char)resultado);
							continue;
						} else if (resultado == 116 && finDocument.toString().trim().equals("</Documen")){
							finDocument.append((char)resultado);
							continue;
						} else if (Character.isWhitespace(resultado) && finDocument.toString().trim().equals("</Document")){
							finDocument.append((char)resultado);
							continue;
						} else if (resultado == 62 && finDocument.toString().trim().equals("</Document")){
							// A full closing tag ends the current part. It is counted, flushed and
							// closed before it is converted, so SepaParser reads a complete file.
							bHayFinal = true;
							
							nFile++;
							
							writer.flush();
							output.flush();
							
							IOUtils.closeQuietly(writer);
							IOUtils.closeQuietly(output);
							
							// The XML splitter module is needed only once a second document is
							// closed. An input with one document converts with lic[4] alone. With
							// two documents, the first is converted, and then ERROR_LICENCIA is
							// returned with resultadoIncorrecto set, so the finally block deletes
							// the output unless told to keep it.
							if (!lic[2] && count){
								resultadoIncorrecto = true;
								Codes code = Codes.ERROR_LICENCIA;
								LOGGER.error(code.getMensaje() + ": no dispone del módulo \"SeparadorXML\"");
								return Arrays.asList(code);
							}
							
							LOGGER.debug("Fichero logico " + nFile);
							
							//Resultado para cada fichero lógico.
							Codes codAux = new SepaParser(parametros).convertir();
							listaCodigos.add(codAux);
							
							if (!codAux.equals(Codes.OK_PLANO_XML) &&
									!codAux.equals(Codes.OK_XML_PLANO) &&
									!codAux.equals(Codes.WARN_PLANO_XML) &&
									!codAux.equals(Codes.WARN_XML_PLANO)) {
								resultadoIncorrecto = true;
							}
							
							count = true;
								
							// The converted part is deleted right away, and the name of the next
							// part is built from the counter that was just incremented.
							if (ManejoFicheros.exists(parametros.getFicheroEntrada(), parametros.getLenguaje())) {
								ManejoFicheros.borrarFichero(parametros.getFicheroEntrada(), parametros.getLenguaje());
							}
							
							parametros.setFicheroEntrada(fichEntradaAux + "_" + (nFile+1));
							
							output = ManejoFicheros.abrirXmlEscritura(parametros.getFicheroEntrada(), parametros.getLenguaje(), false);
							writer = new OutputStreamWriter(output, "UTF-8");
							
							//Elimina posibles espacios y/o retornos de carro al inicio del nuevo documento XML
							while ((resultado = reader.read()) != -1){
								if (Character.isWhitespace(resultado)){
									continue;
								}else {
									writer.write(resultado);
									break;
								}
							}
						} else {
							if (!Character.isWhitespace(resultado)) finDocument = new StringBuilder();
							continue;
						}
					}
					
					// Closes the last, unfinished part. It holds whatever came after the final
					// closing tag and is deleted by the finally block.
					writer.flush();
					IOUtils.closeQuietly(writer);
					
					reader.close();
					input.close();
					
					IOUtils.closeQuietly(input);
					IOUtils.closeQuietly(output);
					
					// If the stream did not end right after a closing tag, the whole run fails
					// with ERROR_LEER_XML, even though earlier parts were converted and their
					// codes are in listaCodigos.
					if (!bHayFinal) {
						resultadoIncorrecto = true;
						Codes code = Codes.ERROR_LEER_XML;
						LOGGER.error(code.getMensaje() + ": el fichero esta incompleto, no se ha encontrado </Document>.");
						return Arrays.asList(code);
					}
					
					if (listaCodigos.isEmpty()) {
						//Si no se ha convertido ningún fichero lógico se convierte el fichero actual
						Codes codAux = new SepaParser(parametros).convertir();
						listaCodigos.add(codAux);
						
						if (!codAux.equals(Codes.OK_PLANO_XML) &&
								!codAux.equals(Codes.OK_XML_PLANO) &&
								!codAux.equals(Codes.WARN_PLANO_XML) &&
								!codAux.equals(Codes.WARN_XML_PLANO)) {
							resultadoIncorrecto = true;
						}
					}
				} 
				//Plano a XML.
				else {
					// Flat-to-XML: the input is read one record at a time and split at header
					// records.
					try {
						//Se abre el fichero de lectura
						input = ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje());

						// Same empty-file check and reopen as in the XML branch, so the first
						// record is read from byte 0.
						if (input.read() == -1) {
							Codes code = Codes.ERROR_VACIO;
							LOGGER.error(code.getMensaje());
							return Arrays.asList(code);
						}
						
						input.close();
						input = ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje());
					} catch (java.io.FileNotFoundException e) {
						//Si no se encuentra el fichero de entrada se convierte sin separar
						Codes code = new SepaParser(parametros).convertir();
						return Arrays.asList(code);
					}
		
					// The alphabet parameter is a charset name used both to read the input and to
					// write every part. Without it, the platform default is used. An unknown name
					// returns ERROR_ALF_PET.
					if (parametros.getAlfabeto() != null) {
						try {
							reader = new InputStreamReader(input, parametros.getAlfabeto());
						} catch (UnsupportedEncodingException e) {
							LOGGER.error(Codes.ERROR_ALF_PET.getMensaje(), e);
							return Arrays.asList(Codes.ERROR_ALF_PET);
						}
					} else {
						reader = new InputStreamReader(input);
					}
					
					//Se crea el fichero de salida.
					if (!(ManejoFicheros.isZOS(parametros.getFicheroEntrada(),parametros.getLenguaje()))) {
						output = ManejoFicheros.abrirPlanoEscritura(parametros.getFicheroSalida(), parametros.getLenguaje(), false);
						IOUtils.closeQuietly(output);
					}
					
					//Se crea el fichero de respuesta automática si así se ha especificado
					if (parametros.getMensajeRespuestaAutomatico() != null && !parametros.getMensajeRespuestaAutomatico().isEmpty() && !(ManejoFicheros.isZOS(parametros.getMensajeRespuestaAutomatico(), parametros.getLenguaje()))) {
						output = ManejoFicheros.abrirPlanoEscritura(parametros.getMensajeRespuestaAutomatico(), parametros.getLenguaje(), false);
						IOUtils.closeQuietly(output);
					}
		
					// fichFinal keeps the caller's output name, because ficheroSalida is replaced
					// by the temporary part names below. The finally block uses it to delete the
					// final output on failure.
					fichFinal = parametros.getFicheroSalida();
					//Se abre el fichero XMLFinal para introducir el resultado de todos los ficheros lógicos
					outputXmlFinal = ManejoFicheros.abrirXmlEscritura(fichFinal, parametros.getLenguaje(), false);
					
					parametros.setFicheroEntradaOrig(parametros.getFicheroEntrada());
			
					// The output base name also gets a random UUID when tmpdir is known. For
					// example, "/out/res.xml" with a clock value of 500 ms gives
					// "/tmp/res.xml500_<uuid>", and the first part's converted output is that name
					// plus "_1".
					String[] nombreFicheroIn = parametros.getFicheroEntrada().replace("'", "").split(Pattern.quote(System.getProperty("file.separator")));
					parametros.setFicheroSalidaOrig(parametros.getFicheroSalida());
					String[] nombreFicheroOut = parametros.getFicheroSalida().replace("'", "").split(Pattern.quote(System.getProperty("file.separator")));
					String path = System.getProperty("java.io.tmpdir");
					LOGGER.debug("Ruta de los archivos temporales: " + path);
					if (path != null) {
						fichEntradaAux = path + System.getProperty("file.separator") + nombreFicheroIn[nombreFicheroIn.length-1] + Long.toString((new Date()).getTime());
						fichSalidaAux = path + System.getProperty("file.separator") + nombreFicheroOut[nombreFicheroOut.length-1] + Long.toString((new Date()).getTime()) + "_" + UUID.randomUUID();
					} else {
						fichEntradaAux = nombreFicheroIn[nombreFicheroIn.length-1] + Long.toString((new Date()).getTime());
						fichSalidaAux =  nombreFicheroOut[nombreFicheroOut.length-1] + Long.toString((new Date()).getTime());
					}
	
					// The input and output names of a part always share the same "_n" suffix, so
					// llamarSepa finds the converted result of the part it has just closed.
					parametros.setFicheroEntrada(fichEntradaAux + "_" + (nFile+1));
					parametros.setFicheroSalida(fichSalidaAux + "_" + (nFile+1));
					
					output = ManejoFicheros.abrirPlanoEscritura(parametros.getFicheroEntrada(), parametros.getLenguaje(), false);
					if (parametros.getAlfabeto() == null) {
						writer = new OutputStreamWriter(output);
					} else {
						try {
							writer = new OutputStreamWriter(output, parametros.getAlfabeto());
						} catch (UnsupportedEncodingException e) {
							LOGGER.error(Codes.ERROR_ALF_PET.getMensaje(),e);
							return Arrays.asList(Codes.ERROR_ALF_PET);
						}
					}
					
					// Twelve header holders, one for each header kind and each of its R23 and
					// non-R23 variants. Every header branch clears all holders except the one it
					// just set, so after any header record at most one of them is non-null.
					// confTGSS and confGrSts are handled separately and are never cleared.
					CabOrd cabOrd = null;
					com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOrdTy cabOrd3414_R23 = null;
					CabPresTy cabPres3414Devo = null;
					com.calteto.mmdd.editran.dao.dev_R23.sepa.CabPresTy cabPres3414_R23Devo = null;
					com.calteto.mmdd.editran.dao.pres19x4.sepa.CabPresTy cabPresPres = null;
					com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.CabPresTy cabPresPres_R23 = null;
					com.calteto.mmdd.editran.dao.rech19x4.sepa.CabPresTy cabPresRech = null;
					com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.CabPresTy cabPresRech_R23 = null;
					com.calteto.mmdd.editran.dao.dev19x4.sepa.CabPresTy cabPresDevo = null;
					com.calteto.mmdd.editran.dao.dev_R23.sepa.CabPresTy cabPresDevo_R23 = null;
					com.calteto.mmdd.editran.dao.retro19x4.sepa.CabPresTy cabPresRetro = null;
					com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.CabPresTy cabPresRetro_R23 = null;
					ConfTGSS confTGSS = null;
					ConfGrSts confGrSts = null;
					String registro;
					// The split rule used by each header branch: a new part starts when the
					// previous header is of the same kind and variant and fichLogicosUnibles says
					// the two cannot be joined, or when a header of any other kind or variant is
					// held. The first header, and any header that fails to unmarshal, never starts
					// a new part.
					while ((registro = SepaParserPlanoToXml.leerRegistro(reader)) != null) {
						boolean isR23 = false;
						boolean bHayQueSeparar = false;

						

						// Decides whether this record is read with the R23 unmarshaller and
						// compared with the R23 holder of its kind.
						isR23 = Comprobaciones.planoIsR23(registro);
						
						//registros cabecera 34
						if (registro.startsWith("01ORD")){
							CabOrd cabAux = cabOrd;
							com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOrdTy cabAux_R23 = cabOrd3414_R23;
							// Positions 290 to 359 (substring 289 to 359, 70 characters). If they
							// are not blank, fichLogicosUnibles is told there are several payers.
							// A record too short for this range leaves variosOrdenantes null.
							String variosOrdenantes = null;
							if (parametros.isEscribirLibre()) {
								try {
									//posiciones 290-359
									variosOrdenantes = registro.substring(289, 359).trim().isEmpty()?null:registro.substring(289, 359);
								} catch (Exception ignored) {
								}
							}
							if (!isR23) {
								try {
									cabOrd = new UnmarshallerPlano(parametros).unmarshalCabOrd(registro);
								} catch(Exception e) {
									cabOrd = null;
								}
								
								if (cabOrd != null) {
									if (cabAux != null && !SepaParser34PlanoToXml.fichLogicosUnibles(cabOrd, cabAux, (variosOrdenantes != null) , parametros.isJuntarXml()) ) bHayQueSeparar = true;
									else if (cabAux_R23 != null || cabPres3414Devo != null || cabPresPres != null || cabPresRech != null || cabPresDevo != null || cabPresRetro != null || cabPres3414_R23Devo != null || cabPresPres_R23 != null || cabPresRech_R23 != null || cabPresDevo_R23!= null || cabPresRetro_R23 != null) {
										bHayQueSeparar = true;
									}
								}
							} else {
								try {
									cabOrd3414_R23 = new com.calteto.mmdd.editran.parser.transf34_R23.plano_to_xml.UnmarshallerPlano(parametros).unmarshalCabOrd(registro);
								} catch(Exception e) {
									cabOrd3414_R23 = null;
								}
								if (cabOrd3414_R23 != null) {
									if (cabAux_R23 != null && !SepaParser34_R23PlanoToXml.fichLogicosUnibles(cabOrd3414_R23, cabAux_R23, (variosOrdenantes != null) , parametros.isJuntarXml())) bHayQueSeparar = true;
									else if (cabAux != null || cabPres3414Devo != null || cabPresPres != null || cabPresRech != null || cabPresDevo != null || cabPresRetro != null || cabPres3414_R23Devo != null || cabPresPres_R23 != null || cabPresRech_R23 != null || cabPresDevo_R23!= null || cabPresRetro_R23 != null) {
										bHayQueSeparar = true;
									}
								}
							}

							
							if(bHayQueSeparar){

								// The flat splitter module is checked only when a second logical
								// file is actually needed, so a flat input with a single logical
								// file converts without lic[4].
								if (!lic[4]) {
									resultadoIncorrecto = true;
									Codes code = Codes.ERROR_LICENCIA;
									LOGGER.error(code.getMensaje() + ": no dispone del módulo \"SeparadorPlano\"");
									return Arrays.asList(code);
								}
								// llamarSepa converts the part written so far, before the current
								// header is written. The header record therefore becomes the first
								// record of the new part.
								llamarSepa();
								parametros.setFicheroEntrada(fichEntradaAux + "_" + (nFile+1));
								parametros.setFicheroSalida(fichSalidaAux + "_" + (nFile+1));
								output = ManejoFicheros.abrirXmlEscritura(parametros.getFicheroEntrada(), parametros.getLenguaje(), false);
								if (parametros.getAlfabeto() == null) {
									writer = new OutputStreamWriter(output);
								} else {
									try {
										writer = new OutputStreamWriter(output, parametros.getAlfabeto());
									} catch (UnsupportedEncodingException e) {
										LOGGER.error(Codes.ERROR_ALF_PET.getMensaje(),e);
										return Arrays.asList(Codes.ERROR_ALF_PET);
									}
								}
							}
							// Keeps only the header just read. Clearing the other variant and
							// every other kind is what makes the next header of a different kind
							// count as a split.
							if (!isR23) cabOrd3414_R23 = null;
							else cabOrd = null;
							
							cabPres3414Devo = null;
							cabPresPres = null;
							cabPresRech = null;
							cabPresDevo = null;
							cabPresRetro = null;
							cabPres3414_R23Devo = null;
							cabPresPres_R23 = null;
							cabPresRech_R23 = null;
							cabPresDevo_R23 = null;
							cabPresRetro_R23 = null;
						}else //registro cabecera 34 Devoluciones
						if (registro.startsWith("2134")){
							
							CabPresTy cabAux = cabPres3414Devo;
							com.calteto.mmdd.editran.dao.dev_R23.sepa.CabPresTy cabAux_R23 = cabPres3414_R23Devo;
							
							if (!isR23) {
								try {
									cabPres3414Devo = new com.calteto.mmdd.editran.parser.dev34.plano_to_xml.UnmarshallerPlano().unmarshalCabPres(registro);
								} catch(Exception e) {
									cabPres3414Devo = null;
								}
								
								if (cabPres3414Devo != null) {
									if (cabAux != null && !SepaParser34DevolucionesPlanoToXml.fichLogicosUnibles(cabPres3414Devo, cabAux, parametros.isJuntarXml()) ) bHayQueSeparar = true;
									else if(cabAux_R23 != null || cabOrd != null || cabPresPres != null || cabPresRech != null || cabPresDevo != null || cabPresRetro != null || cabOrd3414_R23 != null ||  cabPresPres_R23 != null || cabPresRech_R23 != null || cabPresDevo_R23!= null || cabPresRetro_R23 != null ) {
										bHayQueSeparar = true;
									}
								}
							} else if (isR23) {
								try {
									cabPres3414_R23Devo = new com.calteto.mmdd.editran.parser.dev34_R23.plano_to_xml.UnmarshallerPlano().unmarshalCabPres(registro);
								} catch(Exception e) {
									cabPres3414_R23Devo = null;
								}
								
								if (cabPres3414_R23Devo != null) {
									if (cabAux_R23 != null && !SepaParser34_R23DevolucionesPlanoToXml.fichLogicosUnibles(cabPres3414_R23Devo, cabAux_R23, parametros.isJuntarXml()) ) bHayQueSeparar = true;
									else if (cabAux != null || cabOrd != null || cabPresPres != null || cabPresRech != null || cabPresDevo != null || cabPresRetro != null || cabOrd3414_R23 != null || cabPresPres_R23 != null || cabPresRech_R23 != null || cabPresDevo_R23!= null || cabPresRetro_R23 != null) {
										bHayQueSeparar = true;
									}
								}
							}
							
							if(bHayQueSeparar){

								if (!lic[4]) {
									resultadoIncorrecto = true;
									Codes code = Codes.ERROR_LICENCIA;
									LOGGER.error(code.getMensaje() + ": no dispone del módulo \"SeparadorPlano\"");
									return Arrays.asList(code);
								}
								llamarSepa();
								parametros.setFicheroEntrada(fichEntradaAux + "_" + (nFile+1));
								parametros.setFicheroSalida(fichSalidaAux + "_" + (nFile+1));
								output = ManejoFicheros.abrirXmlEscritura(parametros.getFicheroEntrada(), parametros.getLenguaje(), false);
								if (parametros.getAlfabeto() == null) {
									writer = new OutputStreamWriter(output);
								} else {
									try {
										writer = new OutputStreamWriter(output, parametros.getAlfabeto());
									} catch (UnsupportedEncodingException e) {
										LOGGER.error(Codes.ERROR_ALF_PET.getMensaje(),e);
										return Arrays.asList(Codes.ERROR_ALF_PET);
									}
								}
							}
							if (!isR23) cabPres3414_R23Devo = null;
							else cabPres3414Devo = null;
							cabOrd = null;
							cabPresPres = null; 
							cabPresRech = null;
							cabPresDevo = null;
							cabPresRetro = null;
							cabOrd3414_R23 = null;
							cabPresPres_R23 = null;
							cabPresRech_R23 = null;
							cabPresDevo_R23 = null;
							cabPresRetro_R23 = null;
						}else
							//registro cabecera 19.04 PRESENTACIÓN
						if (registro.startsWith("0119")){
							com.calteto.mmdd.editran.dao.pres19x4.sepa.CabPresTy cabAux = cabPresPres;
							com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.CabPresTy cabAux_R23 = cabPresPres_R23;
							
							if (!isR23){
								try {
									cabPresPres = new com.calteto.mmdd.editran.parser.pres19x4.plano_to_xml.UnmarshallerPlano(parametros).unmarshalCabPres(registro);
								} catch(Exception e) {
									cabPresPres = null;
								}
								
								if (cabPresPres != null) {
									if (cabAux != null && !SepaParser19x4PresentacionPlanoToXml.fichLogicosUnibles(cabPresPres, cabAux, parametros.isJuntarXml()) ) bHayQueSeparar = true;
									else if(cabAux_R23 != null || cabOrd != null || cabPres3414Devo != null || cabPresRech != null || cabPresDevo != null || cabPresRetro != null || cabOrd3414_R23 != null ||  cabPres3414_R23Devo != null || cabPresRech_R23 != null || cabPresDevo_R23!= null || cabPresRetro_R23 != null ) {
										bHayQueSeparar = true;
									}
								}
							} 
							else if (isR23){
								try {
									cabPresPres_R23 = new com.calteto.mmdd.editran.parser.pres19x4_R23.plano_to_xml.UnmarshallerPlano(parametros).unmarshalCabPres(registro);
								} catch(Exception e) {
									cabPresPres_R23 = null;
								}
								
								if (cabPresPres_R23 != null) {
									if (cabAux_R23 != null && !SepaParser19x4_R23PresentacionPlanoToXml.fichLogicosUnibles(cabPresPres_R23, cabAux_R23, parametros.isJuntarXml() )) bHayQueSeparar = true;
									else if (cabAux != null || cabOrd != null || cabPres3414Devo != null || cabPresRech != null || cabPresDevo != null || cabPresRetro != null || cabOrd3414_R23 != null ||  cabPres3414_R23Devo != null || cabPresRech_R23 != null || cabPresDevo_R23!= null || cabPresRetro_R23 != null) {
										bHayQueSeparar = true;
									}
								}
							}
							
							if(bHayQueSeparar){
								
								if (!lic[4]) {
									resultadoIncorrecto = true;
									Codes code = Codes.ERROR_LICENCIA;
									LOGGER.error(code.getMensaje() + ": no dispone del módulo \"SeparadorPlano\"");
									return Arrays.asList(code);
								}
								llamarSepa();
								parametros.setFicheroEntrada(fichEntradaAux + "_" + (nFile+1));
								parametros.setFicheroSalida(fichSalidaAux + "_" + (nFile+1));
								output = ManejoFicheros.abrirXmlEscritura(parametros.getFicheroEntrada(), parametros.getLenguaje(), false);
								if (parametros.getAlfabeto() == null) {
									writer = new OutputStreamWriter(output);
								} else {
									try {
										writer = new OutputStreamWriter(output, parametros.getAlfabeto());
									} catch (UnsupportedEncodingException e) {
										LOGGER.error(Codes.ERROR_ALF_PET.getMensaje(),e);
										return Arrays.asList(Codes.ERROR_ALF_PET);
									}
								}
							}
							if (!isR23) cabPresPres_R23 = null;
							else cabPresPres = null;
							
							cabOrd = null;
							cabPres3414Devo = null;
							cabPresRech = null;
							cabPresDevo = null;
							cabPresRetro = null;
							cabOrd3414_R23 = null;
							cabPres3414_R23Devo = null;
							cabPresRech_R23 = null;
							cabPresDevo_R23 = null;
							cabPresRetro_R23 = null;
							
						}else //registro cabecera 19.04 RECHAZOS
							if (registro.startsWith("1119")){
								com.calteto.mmdd.editran.dao.rech19x4.sepa.CabPresTy cabAux = cabPresRech;
								com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.CabPresTy cabAux_R23 = cabPresRech_R23;
								
								if (!isR23){
									try {
										cabPresRech = new com.calteto.mmdd.editran.parser.rech19x4.plano_to_xml.UnmarshallerPlano(parametros).unmarshalCabPres(registro);	
									} catch(Exception e) {
										cabPresRech = null;
									}
									
									if (cabPresRech != null) {
										if (cabAux != null && !SepaParser19x4RechazosPlanoToXml.fichLogicosUnibles(cabPresRech, cabAux, parametros.isJuntarXml())) bHayQueSeparar = true;
										else if(cabAux_R23 != null || cabOrd != null || cabPres3414Devo != null || cabPresPres != null || cabPresDevo != null || cabPresRetro != null || cabOrd3414_R23 != null ||  cabPres3414_R23Devo != null || cabPresPres_R23 != null || cabPresDevo_R23!= null || cabPresRetro_R23 != null ) {
											bHayQueSeparar = true;
										}
									}
								}
								else if (isR23){
									try {
										cabPresRech_R23 = new com.calteto.mmdd.editran.parser.rech19x4_R23.plano_to_xml.UnmarshallerPlano(parametros).unmarshalCabPres(registro);
									} catch(Exception e) {
										cabPresRech_R23 = null;
									}
									
									if (cabPresRech_R23 != null) {
										if (cabAux_R23 != null && !SepaParser19x4_R23RechazosPlanoToXml.fichLogicosUnibles(cabPresRech_R23, cabAux_R23, parametros.isJuntarXml())) bHayQueSeparar = true;
										else if (cabAux != null || cabOrd != null || cabPres3414Devo != null || cabPresPres != null || cabPresDevo != null || cabPresRetro != null || cabOrd3414_R23 != null ||  cabPres3414_R23Devo != null || cabPresPres_R23 != null || cabPresDevo_R23!= null || cabPresRetro_R23 != null) {
											bHayQueSeparar = true;
										}
									}
								}
								
								if(bHayQueSeparar){

									if (!lic[4]) {
										resultadoIncorrecto = true;
										Codes code = Codes.ERROR_LICENCIA;
										LOGGER.error(code.getMensaje() + ": no dispone del módulo \"SeparadorPlano\"");
										return Arrays.asList(code);
									}
									llamarSepa();
									parametros.setFicheroEntrada(fichEntradaAux + "_" + (nFile+1));
									parametros.setFicheroSalida(fichSalidaAux + "_" + (nFile+1));
									output = ManejoFicheros.abrirXmlEscritura(parametros.getFicheroEntrada(), parametros.getLenguaje(), false);
									if (parametros.getAlfabeto() == null) {
										writer = new OutputStreamWriter(output);
										// In this branch only, a new part opened with the default
										// charset begins with CRLF before its header is written.
										writer.write("\r\n");
									} else {
										try {
											writer = new OutputStreamWriter(output, parametros.getAlfabeto());
										} catch (UnsupportedEncodingException e) {
											LOGGER.error(Codes.ERROR_ALF_PET.getMensaje(),e);
											return Arrays.asList(Codes.ERROR_ALF_PET);
										}
									}
								}
								if (!isR23) cabPresRech_R23 = null;
								else cabPresRech = null;
								
								cabOrd = null;
								cabPres3414Devo = null;
								cabPresPres = null;
								cabPresDevo = null;
								cabPresRetro = null;
								cabOrd3414_R23 = null;
								cabPres3414_R23Devo = null;
								cabPresPres_R23 = null;
								cabPresDevo_R23 = null;
								cabPresRetro_R23 = null;
								
							}else //registro cabecera 19.04 DEVOLUCIONES
								if (registro.startsWith("2119")){
									com.calteto.mmdd.editran.dao.dev19x4.sepa.CabPresTy cabAux = cabPresDevo;
									com.calteto.mmdd.editran.dao.dev_R23.sepa.CabPresTy cabAux_R23 = cabPresDevo_R23;
									if (!isR23){
										
										try {
											cabPresDevo = new com.calteto.mmdd.editran.parser.dev19x4.plano_to_xml.UnmarshallerPlano().unmarshalCabPres(registro);	
										} catch(Exception e) {
											cabPresDevo = null;
										}
										
										if (cabPresDevo != null) {
											if (cabAux != null && !SepaParser19x4DevolucionesPlanoToXml.fichLogicosUnibles(cabPresDevo, cabAux, parametros.isJuntarXml())) bHayQueSeparar = true;
											else if(cabAux_R23 != null || cabOrd != null || cabPres3414Devo != null || cabPresPres != null || cabPresRech != null || cabPresRetro != null || cabOrd3414_R23 != null ||  cabPres3414_R23Devo != null || cabPresPres_R23 != null || cabPresRech_R23!= null || cabPresRetro_R23 != null ) {
												bHayQueSeparar = true;
											}
										}
									} else if (isR23){
										try {
											cabPresDevo_R23 = new com.calteto.mmdd.editran.parser.dev19x4_R23.plano_to_xml.UnmarshallerPlano().unmarshalCabPres(registro);
										} catch(Exception e) {
											cabPresDevo_R23 = null;
										}
										
										if (cabPresDevo_R23 != null) {
											if (cabAux_R23 != null && !SepaParser19x4_R23DevolucionesPlanoToXml.fichLogicosUnibles(cabPresDevo_R23, cabAux_R23, parametros.isJuntarXml())) bHayQueSeparar = true;
											else if (cabAux != null || cabOrd != null || cabPres3414Devo != null || cabPresPres != null || cabPresRech != null || cabPresRetro != null || cabOrd3414_R23 != null ||  cabPres3414_R23Devo != null || cabPresPres_R23 != null || cabPresRech_R23!= null || cabPresRetro_R23 != null) {
												bHayQueSeparar = true;
											}
										}
									}
									
									if(bHayQueSeparar){

										if (!lic[4]) {
											resultadoIncorrecto = true;
											Codes code = Codes.ERROR_LICENCIA;
											LOGGER.error(code.getMensaje() + ": no dispone del módulo \"SeparadorPlano\"");
											return Arrays.asList(code);
										}
										llamarSepa();
										parametros.setFicheroEntrada(fichEntradaAux + "_" + (nFile+1));
										parametros.setFicheroSalida(fichSalidaAux + "_" + (nFile+1));
										output = ManejoFicheros.abrirXmlEscritura(parametros.getFicheroEntrada(), parametros.getLenguaje(), false);
										if (parametros.getAlfabeto() == null) {
											writer = new OutputStreamWriter(output);
										} else {
											try {
												writer = new OutputStreamWriter(output, parametros.getAlfabeto());
											} catch (UnsupportedEncodingException e) {
												LOGGER.error(Codes.ERROR_ALF_PET.getMensaje(),e);
												return Arrays.asList(Codes.ERROR_ALF_PET);
											}
										}
									}
									if (!isR23) cabPresDevo_R23 = null;
									else cabPresDevo = null;
									
									cabOrd = null;
									cabPres3414Devo = null;
									cabPresPres = null;
									cabPresRech = null;
									cabPresRetro = null;
									cabOrd3414_R23 = null;
									cabPres3414_R23Devo = null;
									cabPresPres_R23 = null;
									cabPresRech_R23 = null;
									cabPresRetro_R23 = null;
									
								}else //registro cabecera 19.04 RETROCESIONES
									if (registro.startsWith("3119")){
										com.calteto.mmdd.editran.dao.retro19x4.sepa.CabPresTy cabAux = cabPresRetro;
										com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.CabPresTy cabAux_R23 = cabPresRetro_R23;
										
										if (!isR23){
											try {
												cabPresRetro = new com.calteto.mmdd.editran.parser.retro19x4.plano_to_xml.UnmarshallerPlano(parametros).unmarshalCabPres(registro);
											} catch(Exception e) {
												cabPresRetro = null;
											}
											
											if (cabPresRetro != null) {
												if (cabAux != null && !SepaParser19x4RetrocesionPlanoToXml.fichLogicosUnibles(cabPresRetro, cabAux, parametros.isJuntarXml()) ) bHayQueSeparar = true;
												else if(cabAux_R23 != null || cabOrd != null || cabPres3414Devo != null || cabPresPres != null || cabPresRech != null || cabPresDevo != null || cabOrd3414_R23 != null ||  cabPres3414_R23Devo != null || cabPresPres_R23 != null || cabPresRech_R23!= null || cabPresDevo_R23 != null ) {
													bHayQueSeparar = true;
												}
											}
										}
										else if (isR23){
											try {
												cabPresRetro_R23 = new com.calteto.mmdd.editran.parser.retro19x4_R23.plano_to_xml.UnmarshallerPlano(parametros).unmarshalCabPres(registro);
											} catch(Exception e) {
												cabPresRetro_R23 = null;
											}
											
											if (cabPresRetro_R23 != null) {
												if (cabAux_R23 != null && !SepaParser19x4_R23RetrocesionPlanoToXml.fichLogicosUnibles(cabPresRetro_R23, cabAux_R23, parametros.isJuntarXml())) bHayQueSeparar = true;
												else if(cabAux != null || cabOrd != null || cabPres3414Devo != null || cabPresPres != null || cabPresRech != null || cabPresDevo != null || cabOrd3414_R23 != null ||  cabPres3414_R23Devo != null || cabPresPres_R23 != null || cabPresRech_R23!= null || cabPresDevo_R23 != null ) {
													bHayQueSeparar = true;
												}
											}
										}
										
										
										if(bHayQueSeparar){

											if (!lic[4]) {
												resultadoIncorrecto = true;
												Codes code = Codes.ERROR_LICENCIA;
												LOGGER.error(code.getMensaje() + ": no dispone del módulo \"SeparadorPlano\"");
												return Arrays.asList(code);
											}
											llamarSepa();
											parametros.setFicheroEntrada(fichEntradaAux + "_" + (nFile+1));
											parametros.setFicheroSalida(fichSalidaAux + "_" + (nFile+1));
											output = ManejoFicheros.abrirXmlEscritura(parametros.getFicheroEntrada(), parametros.getLenguaje(), false);
											if (parametros.getAlfabeto() == null) {
												writer = new OutputStreamWriter(output);
											} else {
												try {
													writer = new OutputStreamWriter(output, parametros.getAlfabeto());
												} catch (UnsupportedEncodingException e) {
													LOGGER.error(Codes.ERROR_ALF_PET.getMensaje(),e);
													return Arrays.asList(Codes.ERROR_ALF_PET);
												}
											}
										}
										if (!isR23) cabPresRetro_R23 = null;
										else cabPresRetro = null;
										cabOrd = null;
										cabPres3414Devo = null;
										cabPresPres = null;
										cabPresRech = null;
										cabPresDevo = null;
										cabOrd3414_R23 = null;
										cabPres3414_R23Devo = null;
										cabPresPres_R23 = null;
										cabPresRech_R23 = null;
										cabPresDevo_R23 = null;
										
									}else if (!(registro.startsWith("3414") || registro.startsWith("3401"))) {
										if (registro.startsWith("19CONF") || registro.startsWith("34CONF")) {
											if (confGrSts != null) {
												if (!lic[4]) {
													resultadoIncorrecto = true;
													Codes code = Codes.ERROR_LICENCIA;
													LOGGER.error(code.getMensaje() + ": no dispone del módulo \"SeparadorPlano\".");
													return Arrays.asList(code);
												}
												llamarSepa();
												parametros.setFicheroEntrada(fichEntradaAux + "_" + (nFile+1));
												parametros.setFicheroSalida(fichSalidaAux + "_" + (nFile+1));
												output = ManejoFicheros.abrirXmlEscritura(parametros.getFicheroEntrada(), parametros.getLenguaje(), false);
												if (parametros.getAlfabeto() == null) {
													writer = new OutputStreamWriter(output);
												} else {
													try {
														writer = new OutputStreamWriter(output, parametros.getAlfabeto());
													} catch (UnsupportedEncodingException e) {
														LOGGER.error(Codes.ERROR_ALF_PET.getMensaje(),e);
														return Arrays.asList(Codes.ERROR_ALF_PET);
													}
												}
											}
											
											try {
												confGrSts = new com.calteto.mmdd.editran.parser.confGrSts.plano_to_xml.UnmarshallerPlano().unmarshalConfGrSts(registro);
											} catch(Exception e) {
												cabPresRetro = null;
											}
										}
									}else if (registro.startsWith("3414") || registro.startsWith("3401")) {
										if (confTGSS != null) {
											if (!lic[4]) {
												resultadoIncorrecto = true;
												Codes code = Codes.ERROR_LICENCIA;
												LOGGER.error(code.getMensaje() + ": no dispone de módulo \"SeparadorPlano\".");
												return Arrays.asList(code);
											}
											llamarSepa();
											parametros.setFicheroEntrada(fichEntradaAux + "_" + (nFile+1));
											parametros.setFicheroSalida(fichSalidaAux + "_" + (nFile+1));
											output = ManejoFicheros.abrirXmlEscritura(parametros.getFicheroEntrada(), parametros.getLenguaje(), false);
											if (parametros.getAlfabeto() == null) {
												writer = new OutputStreamWriter(output);
											} else {
												try {
													writer = new OutputStreamWriter(output, parametros.getAlfabeto());
												} catch (UnsupportedEncodingException e) {
													LOGGER.error(Codes.ERROR_ALF_PET.getMensaje(),e);
													return Arrays.asList(Codes.ERROR_ALF_PET);
												}
											}
										}
										
										try {
											confTGSS = new com.calteto.mmdd.editran.parser.conf3414.plano_to_xml.UnmarshallerPlano().unmarshalConfTGSS(registro);
										} catch(Exception e) {
											cabPresRetro = null;
										}
									}
					
					/*
					 * Se escribe el registro en el fichero logico actual.
					 * */
						writer.write(registro);
					}
					
					// Converts the last part, which holds every record after the final split, even
					// if it holds no records at all.
					llamarSepa();
				}
			} else {	
					// Neither splitter module is licensed, so nothing is read or converted.
					Codes code = Codes.ERROR_LICENCIA;
					LOGGER.error(code.getMensaje() + ": no dispone de los módulos \"SeparadorXML\" y \"SeparadorPlano\"");
					return Arrays.asList(code);
			}
			
			// Deletes the response file again if it is still empty after every part was converted.
			// Errors here are ignored and do not change the result.
			try {
				if (parametros.getMensajeRespuestaAutomatico() != null && !parametros.getMensajeRespuestaAutomatico().isEmpty() && !(ManejoFicheros.isZOS(parametros.getMensajeRespuestaAutomatico(), parametros.getLenguaje()))) {
					input = ManejoFicheros.abrirXmlLectura(parametros.getMensajeRespuestaAutomatico(), parametros.getLenguaje());
					
					int resultado = input.read();
					IOUtils.closeQuietly(input);
					
					if (resultado == -1) {
						if (ManejoFicheros.exists(parametros.getMensajeRespuestaAutomatico(), parametros.getLenguaje())) ManejoFicheros.borrarFichero(parametros.getMensajeRespuestaAutomatico(), parametros.getLenguaje());
					}
				}
			} catch(Exception ignored) {}
			
	
			// nFile is the number of parts closed, which counts parts whose conversion failed as
			// well.
			LOGGER.info("Se han tratado " + nFile + " ficheros logicos.");
			
			return listaCodigos;
		} finally {
			//Cerrar readers 
			IOUtils.closeQuietly(reader);
			
			//Cerrar writers
			if(writer != null) {
				try {
					writer.flush();
				} catch (Exception ignored) {
					
				}
				IOUtils.closeQuietly(writer);
			}
			
			//Cerrar inputStreams
			IOUtils.closeQuietly(input);
			
			//Cerrar outputStreams
			
			IOUtils.closeQuietly(output);
			IOUtils.closeQuietly(outputXmlFinal);
			
			try {
				// fichEntradaAux is only the base name. Part files carry a "_n" suffix and are
				// deleted as they are converted.
				if (ManejoFicheros.exists(fichEntradaAux, parametros.getLenguaje())) ManejoFicheros.borrarFichero(fichEntradaAux, parametros.getLenguaje());
			} catch (Exception ignored) {
				
			}
			try {
				//Borrar fichero de entrada temporal si se ha separado la entrada
				if (!listaCodigos.isEmpty()) {
					if (ManejoFicheros.exists(parametros.getFicheroEntrada(), parametros.getLenguaje())) ManejoFicheros.borrarFichero(parametros.getFicheroEntrada(), parametros.getLenguaje());
				}
				
			} catch (Exception ignored) {
				
			}
			
			
			try {
				// fichSalidaAux is set only in the flat-to-XML direction.
				if (fichSalidaAux != null) {
					if (ManejoFicheros.exists(fichSalidaAux, parametros.getLenguaje())) ManejoFicheros.borrarFichero(fichSalidaAux, parametros.getLenguaje());
				}
				
			} catch (Exception ignored) {
				
			}
			
			try {
				// On failure, or when nothing was converted, the final output is deleted unless
				// parametros asks to keep it. In the flat-to-XML direction, that file is
				// fichFinal, because ficheroSalida now holds a temporary name. The XML branch
				// never renames ficheroSalida.
				if (resultadoIncorrecto || listaCodigos.isEmpty()) {
					//Borrar fichero de salida en caso de que no se quiera mantener por fallo
					if (!parametros.isMantenerFicheroSalidaFallo()) {
						if (parametros.isPlanoToXml()) {
							if (ManejoFicheros.exists(fichFinal, parametros.getLenguaje())) ManejoFicheros.borrarFichero(fichFinal, parametros.getLenguaje());
						} else {
							if (ManejoFicheros.exists(parametros.getFicheroSalida(), parametros.getLenguaje())) ManejoFicheros.borrarFichero(parametros.getFicheroSalida(), parametros.getLenguaje());
						}
					}
				} 
			} catch (Exception ignored) {
				
			}
			
			try {
				// Puts the appender's original append setting back, rebuilding it the same way as
				// at the start, whenever the current setting differs from what was recorded before
				// the run.
				LoggerContext context = (LoggerContext) LogManager.getContext(false);
				Configuration config = context.getConfiguration();
				
				FileAppender fileAppenderIni = config.getAppender("EDISEPAFICHERO");
				if (fileAppenderIni != null) {
					boolean isAppendActual = fileAppenderIni.getManager().isAppend();
					if (isAppendActual != isAppendInicial) {
						fileAppenderIni.stop();
						FileAppender fileAppenderNew = FileAppender.newBuilder()
							.setName("EDISEPAFICHERO")
							.setLayout(PatternLayout.newBuilder()
									.withPattern(fileAppenderIni.getLayout().getContentFormat().get("format"))
									.build())
							.withFileName(fileAppenderIni.getFileName())
							.withAppend(isAppendInicial)
							.build();
						fileAppenderNew.start();
						config.addAppender(fileAppenderNew);
						
						LoggerConfig loggerConfig = config.getLoggerConfig("com.calteto.mmdd.editran.parser");
						Level levelIni = loggerConfig.getLevel();
						loggerConfig.removeAppender("EDISEPAFICHERO");
						loggerConfig.addAppender(fileAppenderNew, levelIni, null);
					}
				}
			} catch (Exception ignored) {}
		}
	}
	
	/**
	 * Cierra el fichero logico actual, invoca la conversion y añade
	 * el resultado al fichero final.
	 * 
	 * @throws Exception
	 */
	private void llamarSepa() throws Exception {
		// The caller must have written the current part through writer and output and set
		// parametros to its input and output names. nFile is incremented first, so the debug line
		// and the separator check below count from 1.
		nFile++;
		LOGGER.debug("Fichero lógico " + nFile);
		writer.flush();
		IOUtils.closeQuietly(writer);
		
		IOUtils.closeQuietly(output);
		
		// Converting after the writer is closed makes sure SepaParser sees every byte of the part.
		Codes codAux = new SepaParser(parametros).convertir();
		listaCodigos.add(codAux);
		
		if (!codAux.equals(Codes.OK_PLANO_XML) &&
				!codAux.equals(Codes.OK_XML_PLANO) &&
				!codAux.equals(Codes.WARN_PLANO_XML) &&
				!codAux.equals(Codes.WARN_XML_PLANO)) {
			resultadoIncorrecto = true;
		}

		// A converted part is copied into the final file only when it succeeded, or with a
		// warning, or when output is to be kept after a failure. Otherwise its temporary files are
		// not deleted here.
		if (parametros.isMantenerFicheroSalidaFallo() || codAux.equals(Codes.OK_PLANO_XML) || codAux.equals(Codes.OK_XML_PLANO) || codAux.equals(Codes.WARN_PLANO_XML) || codAux.equals(Codes.WARN_XML_PLANO)) {
			InputStream inputAux = null;

			try {
				inputAux = ManejoFicheros.abrirXmlLectura(parametros.getFicheroSalida(), parametros.getLenguaje());
				
				// From the second part on, CRLF is written before the copy. The test uses the part
				// number, so it does not depend on whether earlier parts were copied.
				if (nFile > 1) outputXmlFinal.write("\r\n".getBytes("UTF-8"));
				
				byte[] buffer = new byte[1024];
				int length;
				
				// Copies the part's converted output byte for byte in 1024-byte blocks, without
				// decoding it.
				while ((length = inputAux.read(buffer)) > 0) {
					outputXmlFinal.write(buffer, 0, length);
				}
			} finally {
				// Both temporary files of the part are deleted even if the copy throws, and the
				// exception then reaches separador.
				IOUtils.closeQuietly(inputAux);
				
				if (ManejoFicheros.exists(parametros.getFicheroEntrada(), parametros.getLenguaje())) ManejoFicheros.borrarFichero(parametros.getFicheroEntrada(), parametros.getLenguaje());
				if (ManejoFicheros.exists(parametros.getFicheroSalida(), parametros.getLenguaje())) ManejoFicheros.borrarFichero(parametros.getFicheroSalida(), parametros.getLenguaje());
			}
		}
	}
}
