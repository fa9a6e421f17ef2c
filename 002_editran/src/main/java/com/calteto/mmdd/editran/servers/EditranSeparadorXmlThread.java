/*
 * Serves one client connection taken from the server's thread pool. It reads a length-prefixed
 * request, splits it into parameter lines and builds Parametros through EditranSepaXmlThread,
 * whose errorParametros supplies any error code from parsing. It then runs Separador and folds its
 * per-file codes into one general code. The answer goes back as length-prefixed "KEY=value" lines,
 * and the socket and its streams are closed at the end whatever the outcome.
 */
package com.calteto.mmdd.editran.servers;

import com.calteto.mmdd.editran.parser.Separador;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clase hilo que es utilizado por el ThreadPool para atender una conexion de cliente recibida via socket<br>
 * La clase además realiza llamadas a las clases del separador {@link com.calteto.mmdd.editran.parser.Separador} para realizar las conversiones desde XML a planos o viceversa. <br>
 */
class EditranSeparadorXmlThread implements Runnable {

	private static final Logger	LOGGER	= LoggerFactory.getLogger(EditranSeparadorXmlThread.class);

	protected Socket						clientSocket	= null;

	/**
	 * Upper bound, in characters, on the response text. It stays below Short.MAX_VALUE (32767), so
	 * the length sent with writeShort is always positive.
	 */
	private static final int MAX_SIZE_SOCKET			= 24998;	

	/* Constructor */
	EditranSeparadorXmlThread(Socket clientSocket) {
		this.clientSocket = clientSocket;
	}


	/**
	 *  Ejecucion del hilo. Atiende el socket del cliente conectado. 
	 *  Intenta leer del usuario que se conecta los parametros necesarios para realizar la separacion. <br>
	 *  Una vez ha realizado la conversion se devuelve un status o codigo de error al cliente.
	 *  
	 */
	public void run() {
		InputStream input = null;
		OutputStream output = null;
		try {
			LOGGER.info("Iniciando conexion");
			// 600000 ms is ten minutes. A read that blocks longer throws inside leerSocket, which
			// returns null, so the client gets an ERROR_SOCKET answer.
			this.clientSocket.setSoTimeout(600000);

			input = this.clientSocket.getInputStream();
			output = this.clientSocket.getOutputStream();

			Codes codigoErrorGeneral = null;

			List<Codes> codigoError = null;

			try {
				// Java passes the reference by value, so any assignment leerSocket makes to its
				// parameter leaves this local null. A null result is what signals a failed read
				// here.
				String listaParametros[] = leerSocket(input, codigoErrorGeneral);

				if (listaParametros != null){
					// errorParametros is read only after leerParametros returns, because that call
					// is what records the parsing error code.
					Parametros parametros = EditranSepaXmlThread.leerParametros(listaParametros, codigoErrorGeneral);
					codigoErrorGeneral = EditranSepaXmlThread.errorParametros.get();
					if (parametros != null){
		
						Separador separador = new Separador(parametros);
						codigoError = separador.separador();
														
						// A null or empty list means Separador produced no result, and that counts
						// as a conversion error.
						if (codigoError == null || codigoError.isEmpty()) {
							codigoErrorGeneral = Codes.ERROR_CONVERSOR;
						} else {
							// The success code for the conversion direction is the starting value,
							// and it is kept only when every file reports OK.
							codigoErrorGeneral = parametros.isPlanoToXml() ? Codes.OK_PLANO_XML : Codes.OK_XML_PLANO;
							// With exactly one file, its own code, including any warning or error,
							// becomes the general code unchanged.
							if (codigoError.size() == 1) {
								codigoErrorGeneral = codigoError.get(0);
							} else {
								// Once ERROR_CONVERSOR is set it stays. Later WARN codes skip
								// their branches and fall into the third one, which sets the error
								// again. Example: [OK_PLANO_XML, WARN_PLANO_XML] gives
								// WARN_PLANO_XML, while [WARN_PLANO_XML, ERROR_SOCKET] gives
								// ERROR_CONVERSOR.
								for (Codes codeAux : codigoError) {
									if (codeAux.equals(Codes.WARN_PLANO_XML) && !codigoErrorGeneral.equals(Codes.ERROR_CONVERSOR)) {
										codigoErrorGeneral = Codes.WARN_PLANO_XML;
									}
									else if (codeAux.equals(Codes.WARN_XML_PLANO) && !codigoErrorGeneral.equals(Codes.ERROR_CONVERSOR)) {
										codigoErrorGeneral = Codes.WARN_XML_PLANO;
									}
									else if (!codeAux.equals(Codes.OK_PLANO_XML) && !codeAux.equals(Codes.OK_XML_PLANO)) {
										codigoErrorGeneral = Codes.ERROR_CONVERSOR;
									}
								}
							}						
						} 					
					}
					else if (codigoErrorGeneral == null){
						// Reached only when parsing returned no parameters and left no error code
						// of its own.
						codigoErrorGeneral = Codes.ERROR_PARAM;
						LOGGER.error(codigoErrorGeneral.getMensaje());
					}
				}
				else if (codigoErrorGeneral == null){
					// A null parameter list comes from a failed read, for example a timeout, EOF
					// or a negative length.
					codigoErrorGeneral = Codes.ERROR_SOCKET;					
					LOGGER.error(codigoErrorGeneral.getMensaje());
				}

			} catch (Throwable e) {
				// Catching Throwable means the client still gets an answer, even when the
				// conversion fails with an Error.
				codigoErrorGeneral = Codes.ERROR_CONVERSOR;
				LOGGER.error(codigoErrorGeneral.getMensaje(), e);
			}

			/*
			 * Se devuelve la respuesta
			 */
			try {
				// On every path codigoErrorGeneral is non-null here. codigoError stays null if the
				// failure came before Separador ran, and then no NUM-FICH or per-file lines are
				// written.
				escribirRespuesta(output, codigoErrorGeneral, codigoError);
			} catch (Throwable e) {
				// escribirRespuesta catches its own Exceptions, so this handler only sees
				// Throwables that are not Exceptions.
				codigoErrorGeneral = Codes.ERROR_RESPUESTA;				
				LOGGER.error(codigoErrorGeneral.getMensaje(), e);
			}
			// These closes can throw IOException. The finally block closes everything again
			// quietly, so resources are released even when a throw skips these lines.
			input.close();
			output.close();
			try {
				this.clientSocket.close();
			} catch (Exception e){
				/* DO NOTHING*/				
			}
		} catch (IOException e) {
			// Covers failures in setSoTimeout, in getting the streams, or in the explicit closes
			// above. No answer is sent from here.
			LOGGER.error(Codes.ERROR_IO_SOCKET.getMensaje(), e);
		} finally {
			IOUtils.closeQuietly(input);
			IOUtils.closeQuietly(output);
			IOUtils.closeQuietly(this.clientSocket);
			LOGGER.info("Finalizada conexion");
		}
	}

	/**
	 * Se leen los parametros recibidos por el socket: una longitud (short) seguida de la peticion
	 * 
	 * @param input
	 *          Flujo de entrada del socket
	 * @return String[] Listado de parametros, o null si hay error.
	 */
	private String[] leerSocket(InputStream input, Codes codigoError) {
		try {
			// Request format: a two-byte big-endian signed length, then that many bytes. For
			// example, 0x0010 followed by 16 bytes.
			DataInputStream dis = new DataInputStream(input);

			short longitud = dis.readShort();
			// A negative length makes this allocation throw, and a stream that ends early makes
			// readFully throw EOFException. Both cases return null.
			byte[] peticion = new byte[longitud];

			dis.readFully(peticion);

			// The bytes are decoded with the platform default charset and split on the platform
			// line separator, so the client must use the same separator between parameters.
			return new String(peticion).split(System.getProperty("line.separator"));
		}
		catch (Exception e) {
			codigoError = Codes.ERROR_SOCKET;
			LOGGER.error(codigoError.getMensaje(), e);
		}
		return null;
	}

	/**
	 * Se escribe la respuesta a la petición de socket
	 * 
	 * @param output
	 *          OutputStream del Socket para escribir la respuesta
	 * @param codigoError
	 *          Codigo de error
	 */
	private void escribirRespuesta(OutputStream output, Codes codigoErrorGeneral, List<Codes> codigoError) {
		try {
			LOGGER.info("Escribiendo la respuesta");
			StringWriter mensaje = new StringWriter();

			mensaje.write("LENG-RES=A" + System.getProperty("line.separator"));

			// Pads codes below 10 to two digits: code 5 becomes "RDO=05", while 12 stays "RDO=12".
			mensaje.write("RDO=" + (codigoErrorGeneral.getCodigo() < 10 ? "0" : "") + codigoErrorGeneral.getCodigo() + System.getProperty("line.separator"));

			if (codigoErrorGeneral.getCodigo() != 0 && codigoErrorGeneral.getMensaje() != null) {
				mensaje.write("MENS-ERR=" + codigoErrorGeneral.getMensaje() + System.getProperty("line.separator"));
			}
			if (codigoError != null && !codigoError.isEmpty()) {
				mensaje.write("NUM-FICH=" + codigoError.size() + System.getProperty("line.separator"));
			}
			// Per-file lines are written only when the general code is non-zero. They are numbered
			// from 1, for example "RDO.1=", "MENS-ERR.1=".
			if (codigoErrorGeneral.getCodigo() != 0 && codigoError != null) {
				for (int i = 0; i < codigoError.size(); i++) {
					Codes codeAux = codigoError.get(i);
					mensaje.write("RDO." + (i + 1) + "=" + (codeAux.getCodigo() < 10 ? "0" : "") + codeAux.getCodigo() + System.getProperty("line.separator"));
					if (codeAux.getMensaje() != null) {
						mensaje.write("MENS-ERR." + (i + 1) + "=" + codeAux.getMensaje() + System.getProperty("line.separator"));
					}
				}
			}

			mensaje.flush();

			// The text is cut at MAX_SIZE_SOCKET characters, even in the middle of a line.
			int maxLen = Math.min(mensaje.getBuffer().toString().length(), MAX_SIZE_SOCKET);
			if (maxLen == MAX_SIZE_SOCKET)	LOGGER.warn("Se ha excedido la longitud maxima del socket, se recorta el mensaje de respuesta");

			DataOutputStream out = new DataOutputStream(output);
			// The length prefix goes out unbuffered before the text, matching the request format:
			// two big-endian bytes holding the character count.
			out.writeShort(maxLen);

			BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(output));
			bufferedWriter.write(mensaje.getBuffer().toString(),0,maxLen);
			bufferedWriter.flush();
		}
		catch (Exception e) {
			codigoErrorGeneral = Codes.ERROR_RESPUESTA;
			LOGGER.error(codigoErrorGeneral.getMensaje(), e);
		}
	}

	/**
	 * Builds the same response format as escribirRespuesta. The difference is that it drops whole
	 * per-file entries once the running length would pass MAX_SIZE_SOCKET, instead of cutting text
	 * mid-line.
	 */
	private void escribirRespuestaBis(OutputStream output, Codes codigoErrorGeneral, List<Codes> codigoError) {
		try {
			LOGGER.info("Escribiendo la respuesta");
			int nLen = 0;

			StringWriter mensaje = new StringWriter();

			String stringWr = new String("LENG-RES=A" + System.getProperty("line.separator"));
			nLen += stringWr.length();
			mensaje.write(stringWr);

			stringWr = new String("RDO=" + (codigoErrorGeneral.getCodigo() < 10 ? "0" : "") + codigoErrorGeneral.getCodigo() + System.getProperty("line.separator"));
			nLen += stringWr.length();
			mensaje.write(stringWr);

			if (codigoErrorGeneral.getCodigo() != 0 && codigoErrorGeneral.getMensaje() != null) {
				stringWr = new String("MENS-ERR=" + codigoErrorGeneral.getMensaje() + System.getProperty("line.separator"));
				nLen += stringWr.length();
				mensaje.write(stringWr);
			}
			if (codigoError != null && !codigoError.isEmpty()) {
				stringWr = new String("NUM-FICH=" + codigoError.size() + System.getProperty("line.separator"));
				nLen += stringWr.length();
				mensaje.write(stringWr);
			}
			if (codigoErrorGeneral.getCodigo() != 0 && codigoError != null) {
				for (int i = 0; i < codigoError.size(); i++) {
					Codes codeAux = codigoError.get(i);
					stringWr = new String("RDO." + (i + 1) + "=" + (codeAux.getCodigo() < 10 ? "0" : "") + codeAux.getCodigo() + System.getProperty("line.separator"));
					nLen += stringWr.length();
					String stringWr1 = new String("");
					if (codeAux.getMensaje() != null) {
						stringWr1 = new String("MENS-ERR." + (i + 1) + "=" + codeAux.getMensaje() + System.getProperty("line.separator"));
						nLen += stringWr1.length();
					}
					// nLen already includes the current entry. If, say, 24990 characters are used
					// and the entry adds 20, the entry is skipped and the loop ends.
					if (nLen > MAX_SIZE_SOCKET){
						LOGGER.warn("Se ha excedido la longitud maxima del socket, no se puede escribir el resultado de los " + (codigoError.size() - (i + 1)) + " ficheros restantes.");
						break;
					} else {
						mensaje.write(stringWr);				
						if (!stringWr1.isEmpty()) mensaje.write(stringWr1);
					}				
				}
			}

			mensaje.flush();

			int maxLen = Math.min(mensaje.getBuffer().toString().length(),MAX_SIZE_SOCKET);

			DataOutputStream out = new DataOutputStream(output);
			out.writeShort(maxLen);			
			BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(output));
			bufferedWriter.write(mensaje.getBuffer().toString(),0,maxLen);
			bufferedWriter.flush();
		}
		catch (Exception e) {
			codigoErrorGeneral = Codes.ERROR_RESPUESTA;
			LOGGER.error(codigoErrorGeneral.getMensaje(), e);
		}
	}	

}
