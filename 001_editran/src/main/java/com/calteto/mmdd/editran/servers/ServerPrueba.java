/*
 * Sends a file's contents over TCP to a listener on the local machine at port 7700 and prints the
 * reply. main loads the file into a fixed buffer, calls openSocket to set the shared static
 * socket, writes the buffer, pauses, then reads a two-byte number and up to 100 bytes of text.
 */
package com.calteto.mmdd.editran.servers;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

class ServerPrueba {

  private static Socket socket = null;

  static void main(String[] args) {
    try {
      BufferedInputStream bufferedInput = new BufferedInputStream(new FileInputStream("SepaPruebaSocket.txt"));
      // The whole 20000-byte array is sent whatever count read returns, so a shorter file goes out
      // followed by zero bytes.
      byte[] mensaje = new byte[20000];
      bufferedInput.read(mensaje);
      bufferedInput.close();
      openSocket("127.0.0.1", 7700);
      DataOutputStream output = new DataOutputStream(socket.getOutputStream());
      output.write(mensaje);
      output.flush();
      Thread.sleep(5000);
      DataInputStream input =
        new DataInputStream(socket.getInputStream());
      // readShort takes the first two reply bytes as a big-endian signed value.
      System.out.println(input.readShort());
      byte[] lectura = new byte[100];
      input.read(lectura);
      System.out.println(new String(lectura));
      output.close();
      input.close();
    } catch (Exception e) {
    }
  }


  /**
   * Sets the static field that main takes its streams from, so it must run before those streams
   * are opened.
   */
  private static void openSocket(String ip,
                                 int puerto) throws IOException {
    try {
      socket = new Socket(ip, puerto);
      socket.setSendBufferSize(1000000);

      System.out.println("Port:" + socket.getLocalPort());
      System.out.println("LocalSocketAddress:" +
                         socket.getLocalSocketAddress());
      System.out.println("InetAddress:" +
                         socket.getInetAddress());
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
  }
}
