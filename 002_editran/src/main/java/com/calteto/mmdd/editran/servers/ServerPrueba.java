/*
 * Test client that reads up to 20000 bytes from a local file, sends the whole buffer over TCP to
 * port 7700 on the local machine, waits five seconds, then prints a two-byte value and up to 1000
 * further bytes from the reply.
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

	public static void main(String[] args) {

		try {

			BufferedInputStream fich = new BufferedInputStream(new FileInputStream("SepaPruebaSocket.txt"));

			byte[] mensaje = new byte[20000];

			fich.read(mensaje);

			fich.close();

			openSocket("127.0.0.1",7700 );
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());

			// Sends all 20000 bytes, even if the file filled fewer.
			out.write(mensaje);

			out.flush();

			Thread.sleep(5000);

			DataInputStream inFromServer = new DataInputStream(socket.getInputStream());
			
			// Reads the reply's first two bytes as a big-endian signed short.
			System.out.println(inFromServer.readShort());
			 
			byte[] lectura = new byte[1000];
			inFromServer.read(lectura);

			System.out.println(new String(lectura));

			out.close();
			inFromServer.close();	

		} catch (Exception e) {

		}


	}

	private static void openSocket(String ip, int puerto) throws IOException {
		try {

			// Sets the shared static socket that main reads from and writes to.
			socket = new Socket(ip,puerto); 

			socket.setSendBufferSize(1000000);

			System.out.println("Port:" + socket.getLocalPort());
			System.out.println("LocalSocketAddress:" + socket.getLocalSocketAddress());
			System.out.println("InetAddress:" + socket.getInetAddress());

		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

	}

}
