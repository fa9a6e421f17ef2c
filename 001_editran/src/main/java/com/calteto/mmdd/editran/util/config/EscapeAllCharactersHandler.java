package com.calteto.mmdd.editran.util.config;

import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.IOException;
import java.io.Writer;

/**
 * Manejador de escape de caracteres para el marshaller JAXB: escribe como entidades
 * todos los caracteres que XML necesita escapar (&amp;, &lt;, &gt;, comillas y apóstrofo).
 */
public class EscapeAllCharactersHandler implements CharacterEscapeHandler {

	@Override
	public void escape(char[] ch, int start, int length, boolean isAttVal, Writer out) throws IOException {
		for (int i = start; i < start + length; i++) {
			switch (ch[i]) {
			case '&':
				out.write("&amp;");
				break;
			case '<':
				out.write("&lt;");
				break;
			case '>':
				out.write("&gt;");
				break;
			case '"':
				out.write("&quot;");
				break;
			case '\'':
				out.write("&apos;");
				break;
			default:
				out.write(ch[i]);
			}
		}
	}
}
