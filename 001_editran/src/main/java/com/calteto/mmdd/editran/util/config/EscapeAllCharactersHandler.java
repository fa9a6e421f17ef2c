package com.calteto.mmdd.editran.util.config;

import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.IOException;
import java.io.Writer;

/**
 * Manejador de escape de caracteres para el marshaller JAXB: deja pasar todos los caracteres tal cual, porque los
 * marshaller escriben en un XMLStreamWriter, que ya escapa los que XML necesita (&amp;, &lt;, &gt;...). Escaparlos
 * también aquí los dejaría escapados dos veces.
 */
public class EscapeAllCharactersHandler implements CharacterEscapeHandler {

	@Override
	public void escape(char[] ch, int start, int length, boolean isAttVal, Writer out) throws IOException {
		out.write(ch, start, length);
	}
}
