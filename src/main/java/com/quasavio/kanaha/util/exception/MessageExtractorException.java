/*
 * Checked exception whose detail message is the given message code string and whose cause is the
 * given Throwable.
 */
package com.quasavio.kanaha.util.exception;

public class MessageExtractorException extends Exception {
	/** IBM Copyright*/
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public MessageExtractorException(Throwable cause, String messageCode) {
		// The arguments are swapped for the superclass: the code becomes getMessage() and the
		// Throwable becomes getCause().
		super(messageCode, cause);
	}

}
