package com.calteto.mmdd.editran.util.converter;

import java.io.UnsupportedEncodingException;

public class CambiaCaracteres {
	
	/*
	 * Sustituye ñ, Ñ, ç y Ç por n, N, c y C, elimina los saltos de línea y cambia los caracteres
	 * 0 (NULO) y 26 (CONTROL-Z) por espacios.
	 * @param orig cadena original
	 * @param charset codificación con la que se interpretan los caracteres de control
	 * @return  la cadena resultante, o null si queda vacía
	 */
  public static String planoToXml(String orig, String charset) {
		String from = "\u00f1\u00d1\u00e7\u00c7";
		String to = "nNcC";
		String out = orig;
		for (int i = 0; i < from.length(); i++) {
			out = out.replace(from.charAt(i), to.charAt(i));
		}
		out = out.replaceAll("\r", "").replaceAll("\n", ""); // Eliminar saltos de línea
		
		//Los caracteres 0 (NULO) y 26 (CONTROL-Z) se sustituyen por espacios.
		try {
			out = out.replaceAll(new String(new byte[] { (byte) 0x00 }, charset), " ");
			out = out.replaceAll(new String(new byte[] { (byte) 0x1A }, charset), " ");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		
		if (out.trim().isEmpty()){
			out=null;
		}
		return out;
	}

}
