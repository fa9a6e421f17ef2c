/*
 * Checked exception that carries a message and wraps the exception that caused it.
 */
package com.calteto.mmdd.editran.util.config;

public class RmtInfException extends Exception {
    
	private static final long serialVersionUID = -7163747239791582260L;

	public RmtInfException(String message, Exception exception) {
		super(message, exception);
    }
}
