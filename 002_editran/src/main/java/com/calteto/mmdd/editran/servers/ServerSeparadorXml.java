/*
 * Runs a TCP server for the separator. It first checks the license, then binds a ServerSocket to
 * the given port and optional address. Each accepted connection is handed to an
 * EditranSeparadorXmlThread on a fixed pool of ten threads. main takes an IP and a port, starts
 * the server on its own thread and returns. On a license failure, a bind failure or a wrong
 * argument count, the file ThreadPooledServer.pid is deleted from the working directory.
 */
package com.calteto.mmdd.editran.servers;

import com.calteto.mmdd.editran.lic.CheckLic;
import com.calteto.mmdd.editran.main.EDItranSepaXmlMain;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerSeparadorXml implements Runnable {

	private int							serverPort	= 8080;
	private InetAddress			serverIP		= null;
	private ServerSocket		serverSocket	= null;
	private boolean					isStopped		= false;
	/**
	 * At most ten connections are served at once. Further accepted sockets wait in the executor's
	 * unbounded queue.
	 */
	private ExecutorService	threadPool	= Executors.newFixedThreadPool(10);

	private static final Logger	LOGGER	= LoggerFactory.getLogger(ServerSeparadorXml.class);

	/* Constructor */
	public ServerSeparadorXml(int port, InetAddress ip) {
		this.serverPort = port;
		this.serverIP = ip;
	}

	/**
	 * Ejecución del Hilo Servidor. Se comprueba la licencia y se inicia el Socket. Si todo va bien, cada petición de conexión se
	 * atiende en un hilo EditranSeparadorXmlThread del pool.
	 */
	public void run() {
		/* Comprobación de licencia */
		try {
			/* Comprobamos la licencia y que tenga permiso para este lenguaje */
			boolean[] lic = new CheckLic().checkLic(Parametros.Lenguaje.ASCII);			
			// The check fails when the result is null or its first flag is false. Otherwise, going
			// by the message, at least one of the two module flags must be set.
			if (lic == null || !lic[0]) {
				throw new Exception();
			} else if (!lic[2] && !lic[4]){
				throw new Exception(Codes.ERROR_LICENCIA + ": no dispone de los módulos \"SeparadorXML\" y \"SeparadorPlano\"");
			}
		} catch (Exception e) {
			String version = EDItranSepaXmlMain.getVersion();
			LOGGER.error(Codes.ERROR_LICENCIA.getMensaje() + ": no se inicia el Server EDITRAN/SEPA (Separador) v" + version, e);

			// The pid file is deleted and a RuntimeException ends this thread, so the server
			// socket is never opened.
			File pidFileName = new File("ThreadPooledServer.pid");
			if (pidFileName.exists()) {
				if (pidFileName.delete()) {
					LOGGER.info("Fichero de identificacion del proceso eliminado correctamente");
				} else {
					LOGGER.error("Error: Eliminando fichero de identificacion del proceso");
				}
			}

			throw new RuntimeException("No se puede abrir el puerto " + this.serverPort, e);
		}
		/* Iniciamos el Servidor en el puerto solicitado */
		openServerSocket();
		// stop() sets the flag and closes the socket. That makes accept throw IOException, and the
		// check below then exits the loop.
		while (!isStopped()) {
			Socket clientSocket = null;
			try {
				LOGGER.debug("Socket a la escucha");
				clientSocket = this.serverSocket.accept();
				LOGGER.info("Aceptada-------->");
				this.threadPool.execute(new EditranSeparadorXmlThread(clientSocket));
			} catch (IOException e) {
				if (isStopped()) {
					LOGGER.info("Servidor parado");
					System.out.println("Servidor parado");
					return;
				}
				LOGGER.error("Error al aceptar la conexion del cliente", e);
			}
		}
		this.threadPool.shutdown();
		LOGGER.info("Servidor parado");
		System.out.println("Servidor parado");
	}

	/**
	 * Both accessors are synchronized, so a stop requested from another thread is seen by the
	 * accept loop.
	 */
	private synchronized boolean isStopped() {
		return this.isStopped;
	}

	private synchronized void stop() {
		this.isStopped = true;
		try {
			this.serverSocket.close();
		} catch (IOException e) {
			throw new RuntimeException("Error al parar el servidor", e);
		}
	}

	private void openServerSocket() {
		try {

			// A null IP binds all local addresses. A backlog of 0 makes ServerSocket use its
			// default queue length.
			this.serverSocket = (this.serverIP == null) ? new ServerSocket(this.serverPort) : new ServerSocket(this.serverPort, 0,
					this.serverIP);

			LOGGER.info("Port:" + this.serverSocket.getLocalPort());
			LOGGER.info("LocalSocketAddress:" + this.serverSocket.getLocalSocketAddress());
			LOGGER.info("InetAddress:" + this.serverSocket.getInetAddress());

		} catch (IOException e) {
			LOGGER.error("Error al iniciar el Servidor EDITRAN/SEPArador");
			LOGGER.error("Compruebe si la direccion ya esta en uso");
			File pidFileName = new File("ThreadPooledServer.pid");
			if (pidFileName.exists()) {
				if (pidFileName.delete()) {
					LOGGER.info("Fichero de identificacion del proceso eliminado correctamente");
				} else {
					LOGGER.error("Error: Eliminando fichero de identificacion del proceso");
				}
			}

			throw new RuntimeException("No se puede abrir el puerto " + this.serverPort, e);
		}
	}

	/**
	 * Se invoca este método para iniciar el hilo servidor. Se pasan la IP y el puerto.<br>
	 * Con un número de argumentos distinto se muestra el uso y se elimina el fichero de identificación del proceso.
	 */
	public static void main(String[] arg) {

		ServerSeparadorXml server = null;
		File pidFileName = null;

		Properties properties = System.getProperties();
		String classpath = properties.getProperty("sun.boot.class.path");
		if (classpath != null)	LOGGER.info("sun.boot.class.path:" + classpath);

		classpath = properties.getProperty("java.class.path");
		if (classpath != null)	LOGGER.info("java.class.path:" + classpath);

		Runtime r = Runtime.getRuntime();
		// Memory figures are divided by 1024*1024 to log whole megabytes.
		LOGGER.debug("TotalMemory:" + r.totalMemory() / (1024 * 1024) + "MB");
		LOGGER.debug("MaxMemory:" + r.maxMemory() / (1024 * 1024) + "MB");
		LOGGER.debug("FreeMemory" + r.freeMemory() / (1024 * 1024) + "MB");

		try {

			// Only exactly two arguments start the server. Any other count logs the usage and
			// deletes the pid file.
			switch (arg.length) {
				case 2: {
					// Resolves a host name or a literal address. An unknown host, or a port that
					// is not a number, throws and is handled by the catch below.
					InetAddress addr = InetAddress.getByName(arg[0]);

					server = new ServerSeparadorXml(Integer.valueOf(arg[1]), addr);
					LOGGER.info("Starting Server EDITRAN/SEPA (Separador) v" + EDItranSepaXmlMain.getVersion());
					// main returns right after this. The server's own thread keeps the JVM alive.
					new Thread(server).start();

					break;
				}
				default: {
					LOGGER.info("Usage: start {IP} {PORT}");

					pidFileName = new File("ThreadPooledServer.pid");

					if (pidFileName.exists()) {
						if (pidFileName.delete()) {
							LOGGER.info("Fichero de identificacion del proceso eliminado correctamente");
						} else {
							LOGGER.error("Error: Eliminando fichero de identificacion del proceso ");
						}
					}

					break;
				}

			}
		} catch (Throwable e) {
			LOGGER.error("Parando Servidor", e);
			LOGGER.error("Uso: start {IP} {PORT}");
			// server is null when the failure came before it was created, so there is nothing to
			// stop.
			if (server != null) {
				server.stop();
			}
		}

	}

}
