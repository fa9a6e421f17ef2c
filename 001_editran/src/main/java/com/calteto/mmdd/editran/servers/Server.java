/*
 * Runs a TCP server that hands each accepted connection to an EditranSepaXmlThread worker in a
 * pool of ten threads. main reads the bind IP and port from the command line and starts run on its
 * own thread. run first checks the licence and then opens the listening socket, looping on accept
 * until the stopped flag is set. stop sets that flag and closes the listening socket, which makes
 * the blocked accept throw so the loop can tell a requested stop from a real error. Startup
 * failures delete the ThreadPooledServer.pid file in the working directory.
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

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Server implements Runnable {

  private int serverPort = 8080;
  private InetAddress serverIP = null;
  private ServerSocket serverSocket = null;
  private boolean isStopped = false;
  /**
   * At most ten connections are processed at once; newFixedThreadPool queues further connections
   * in an unbounded queue until a worker is free.
   */
  private ExecutorService threadPool = Executors.newFixedThreadPool(10);

  private static final Logger logger = LoggerFactory.getLogger(Server.class);

  public Server(int port, InetAddress ip) {
    this.serverPort = port;
    this.serverIP = ip;
  }

  @Override
  public void run() {
    try {
      // The server starts only if the licence check returns an array whose first element is true;
      // a null result or a false first element goes to the catch below.
      boolean[] lic = new CheckLic().checkLic(Parametros.Lenguaje.ASCII);

      if ((lic == null) || (!lic[0])) {
        throw new Exception();
      }
    } catch (Exception e) {
      logger.error(Codes.ERROR_LICENCIA.getMensaje() + ": no se inicia el Server EDITRAN/SEPA v"
                   + EDItranSepaXmlMain.getVersion(), e);

      File pidFileName = new File("ThreadPooledServer.pid");
      if (pidFileName.exists()) {
        if (pidFileName.delete()) {
          logger.info("Fichero de identificacion del proceso eliminado correctamente");
        } else {
          logger.error("Error eliminando fichero de identificacion del proceso");
        }
      }

      // Throwing here ends the server thread before any port is opened.
      throw new RuntimeException("No se puede abrir el puerto " + this.serverPort, e);
    }

    try {
      openServerSocket();
      while (!isStopped()) {
        Socket clientSocket = null;
        try {
          logger.debug("Socket a la escucha");
          clientSocket = this.serverSocket.accept();
          clientSocket.setKeepAlive(true);
          logger.info("Aceptada-------->");
          // From here the worker owns the client socket and closes it when it finishes.
          this.threadPool.execute(new EditranSepaXmlThread(clientSocket));
        } catch (IOException e) {
          // A stop closes the listening socket, so accept throws; the flag tells that apart from a
          // genuine accept failure.
          if (isStopped()) {
            logger.info("Servidor parado");
            System.out.println("Servidor parado");
            return;
          }
          logger.error("Error al aceptar la conexion del cliente", e);
          // Any other accept error is logged and the loop keeps listening.
          IOUtils.closeQuietly(clientSocket);
        }
      }
    } catch (Throwable e) {
      logger.error("Servidor caido", e);
    } finally {
      logger.info("Servidor parado");
      System.out.println("Servidor parado");
      // shutdown accepts no new tasks but lets running and queued workers finish.
      threadPool.shutdown();
      IOUtils.closeQuietly(serverSocket);
    }
    // Reached when the loop ends because the flag is set or a Throwable was caught; the return
    // inside the accept catch runs the finally block but skips this exit.
    System.exit(0);
  }

  /**
   * Reads and writes of the flag are synchronized so a stop called from another thread is seen by
   * the accept loop.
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
      // A null IP binds to all local addresses; a backlog of 0 makes ServerSocket use its default
      // queue length.
      this.serverSocket = (this.serverIP == null ? new ServerSocket(this.serverPort) : new ServerSocket(this.serverPort, 0, this.serverIP));

      logger.info("Port:" + this.serverSocket.getLocalPort());
      logger.info("LocalSocketAddress:" + this.serverSocket.getLocalSocketAddress());
      logger.info("InetAddress:" + this.serverSocket.getInetAddress());
    } catch (IOException e) {
      logger.error("Error al iniciar el Servidor EDITRAN/SEPA");
      logger.error("Compruebe si la direccion ya esta en uso");

      File pidFileName = new File("ThreadPooledServer.pid");
      if (pidFileName.exists()) {
        if (pidFileName.delete()) {
          logger.info("Fichero de identificacion del proceso eliminado correctamente");
        } else {
          logger.error("Error: Eliminando fichero de identificacion del proceso ");
        }
      }

      throw new RuntimeException("No se puede abrir el puerto " + this.serverPort, e);
    }
  }

  public static void main(String[] arg) {
    Server server = null;
    File pidFileName = null;

    Properties properties = System.getProperties();
    String classpath = properties.getProperty("sun.boot.class.path");
    if (classpath != null) {
      logger.info("sun.boot.class.path:" + classpath);
    }

    classpath = properties.getProperty("java.class.path");
    if (classpath != null) {
      logger.info("java.class.path:" + classpath);
    }

    Runtime r = Runtime.getRuntime();

    // Dividing by 1048576 (1024 × 1024) converts bytes to whole megabytes, rounding down.
    logger.debug("TotalMemory:" + r.totalMemory() / 1048576L + "MB");
    logger.debug("MaxMemory:" + r.maxMemory() / 1048576L + "MB");
    logger.debug("FreeMemory" + r.freeMemory() / 1048576L + "MB");

    try {
      switch (arg.length) {
        case 2:
          InetAddress addr = InetAddress.getByName(arg[0]);

          server = new Server(Integer.valueOf(arg[1]).intValue(), addr);

          logger.info("Arrancando Servidor EDITRAN/SEPA v" + EDItranSepaXmlMain.getVersion());
          new Thread(server).start();
          break;
        default:
          logger.info("Usage: start {IP} {PORT}");

          pidFileName = new File("ThreadPooledServer.pid");
          if (pidFileName.exists()) {
            if (pidFileName.delete()) {
              logger.info("Fichero de identificacion del proceso eliminado correctamente");
            } else {
              logger.error("Error: Eliminando fichero de identificacion del proceso ");
            }
          }
      }
    } catch (Throwable e) {
      logger.error("Parando Servidor", e);
      logger.error("Uso: start {IP} {PORT}");
      if (server != null) {
        server.stop();
      }
    }
  }
}
