package com.calteto.mmdd.editran.util.config;

import com.calteto.mmdd.editran.parser.SepaParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * ForgivingErrorHandler is a simple ErrorHandler that writes the warning and
 * error messages to the logger and records that the result is not correct,
 * so that the validation goes on without an exception being thrown.
 * Fatal errors are rethrown.
 */
public class ForgivingErrorHandler implements ErrorHandler
{

	private boolean resultadoCorrecto = true;
	
	private static final Logger logger = LoggerFactory.getLogger(SepaParser.class);

  public void warning (SAXParseException ex) {
      logger.warn(ex.getMessage()+" Numero de linea: "+ ex.getLineNumber()+"; Numero de columna: "+ ex.getColumnNumber());
      resultadoCorrecto = false;
  }
      
  public void error(SAXParseException ex) {
  	logger.error(ex.getMessage()+" Numero de linea: "+ ex.getLineNumber()+"; Numero de columna: "+ ex.getColumnNumber());
  	resultadoCorrecto = false;
  }
      
  public void fatalError(SAXParseException ex) throws SAXException {
      logger.error(ex.getMessage()+" Numero de linea: "+ ex.getLineNumber()+"; Numero de columna: "+ ex.getColumnNumber());
      resultadoCorrecto = false;
      throw ex;
  }
      
  
  public void warning (Exception ex) {
  	logger.warn(ex.getMessage());
  	resultadoCorrecto = false;
	}
	      
	public void error(Exception ex) {
		logger.error(ex.getMessage());
		resultadoCorrecto = false;
	}
	      
	public void fatalError(Exception ex) throws Exception {
	  resultadoCorrecto = false;
	  throw ex; 
	}



	public boolean getResultadoCorrecto() {
		return resultadoCorrecto;
	}



}
