/*
 * STAND-IN de la interfaz it.assist.jrecordbind.Converter de JRecordBind (no disponible en
 * ningún registro): conversión entre el texto de un campo de registro y su valor.
 */
package it.assist.jrecordbind;

public interface Converter {

	Object convert(String value);

	String toString(Object value);
}
