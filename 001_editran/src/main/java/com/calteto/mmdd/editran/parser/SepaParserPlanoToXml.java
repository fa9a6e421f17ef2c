/*
 * Splits a character stream into fixed-length flat records and hands subclasses the job of turning
 * them into XML. `leerRegistro` reads in three stages: 131 characters first, then up to 170, then
 * up to 600. It stops early when the record's prefix marks a shorter confirmation type. Each stage
 * runs the text read so far through `CambiaCaracteres.planoToXml` using the reader's encoding.
 * Subclasses supply a schema and write the XML to an output stream, returning a `Codes` result.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.converter.CambiaCaracteres;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;

abstract class SepaParserPlanoToXml {

    private final TipoFichero tipoFichero;

    public SepaParserPlanoToXml(TipoFichero tipoFichero) {
        this.tipoFichero = tipoFichero;
    }

    protected TipoFichero getTipoFichero() {
        return this.tipoFichero;
    }

    abstract String getSchema();
    
    abstract Codes planoToXml(String encoding, InputStreamReader isr, OutputStream os);

    /**
     * Returns one converted record, a short tail at end of stream, or null when the stream ends
     * with only blank text.
     */
    protected static String leerRegistro(InputStreamReader isr) {
        String registro = "";
        int longRegistroConfGrSts = 131;
        int longRegistroConf3414 = 170;
        int longRegistro = 600;
        try {
            StringWriter writer = new StringWriter();
            long xLen;

            // Leer el primer registro
            do {
                // Asks only for the characters still missing. The writer keeps everything read so
                // far, so each conversion covers the whole record.
                xLen = IOUtils.copyLarge(isr, writer, 0, longRegistroConfGrSts - registro.length());
                registro = CambiaCaracteres.planoToXml(writer.toString(), isr.getEncoding());
                // Zero characters copied means end of stream, so whatever non-blank text was
                // gathered is returned as it is.
                if (xLen == 0) {
                    if (registro == null || registro.trim().isEmpty()) {
                        return null;
                    }
                    return registro;
                }
            } while (registro != null && registro.length() < longRegistroConfGrSts);

            // Si es confirmacion de grupos leyendo longitud del primer registro es suficiente
            if (registro == null || registro.startsWith("19CONF") || registro.startsWith("34CONF")) {
                return registro;
            }

            // Other records need 170 characters; with 131 already held, 39 more are requested.
            do {
                xLen = IOUtils.copyLarge(isr, writer, 0, longRegistroConf3414 - registro.length());
                registro = CambiaCaracteres.planoToXml(writer.toString(), isr.getEncoding());
                if (xLen == 0) {
                    if (registro == null || registro.trim().isEmpty()) {
                        return null;
                    }
                    return registro;
                }
            } while (registro != null && registro.length() < longRegistroConf3414);

            // Si es confirmacion 3414 leyendo 170 caracteres del primer registro es suficiente
            if (registro == null || registro.startsWith("3414") || registro.startsWith("3401")) {
                return registro;
            }

            // Any other record is read to the full 600 characters, so up to 430 more are
            // requested.
            do {
                xLen = IOUtils.copyLarge(isr, writer, 0, longRegistro - registro.length());
                registro = CambiaCaracteres.planoToXml(writer.toString(), isr.getEncoding());
                if (xLen == 0) {
                    if (registro == null || registro.trim().isEmpty()) {
                        return null;
                    }
                    return registro;
                }
            } while (registro != null && registro.length() < longRegistro);

            return registro;
        } catch (Exception ex) {
            // Read and conversion failures are rethrown unchecked, with the cause kept.
            throw new IllegalStateException("Error leyendo registro", ex);
        }
    }    
}
