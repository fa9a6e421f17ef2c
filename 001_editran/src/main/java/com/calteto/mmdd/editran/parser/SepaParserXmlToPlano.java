/*
 * Abstract base for converters that read XML through an XMLStreamReader and write to an
 * OutputStream, returning a Codes result; each instance is bound at construction to one
 * TipoFichero that subclasses read via getTipoFichero.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.util.config.Codes;

import java.io.OutputStream;

import javax.xml.stream.XMLStreamReader;

abstract class SepaParserXmlToPlano {

    private final TipoFichero tipoFichero;

    public SepaParserXmlToPlano(TipoFichero tipoFichero) {
        this.tipoFichero = tipoFichero;
    }

    protected TipoFichero getTipoFichero() {
        return this.tipoFichero;
    }

    abstract String getSchema();

    abstract Codes xmlToPlano(XMLStreamReader xsr, OutputStream os);
    
    abstract boolean escribirRespuestaAutomatica(boolean escribirRespAutomatica, boolean existeXmlRespuesta) throws Exception;
    
}
