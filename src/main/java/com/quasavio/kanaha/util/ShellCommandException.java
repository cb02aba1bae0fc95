package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/** 
 * An operating system command threw an exception when invoked from the shell.
 */
public class ShellCommandException extends KanahaApplicationException {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Constructs an ShellCommandException with a given error code.
	 * 
	 * @param errorCode the error code.
	 */
	public ShellCommandException(ErrorCode errorCode) {
		// The constructors only delegate, and formatting belongs to the superclass.
		super(errorCode);
	}
		
	/**
	 * Constructs an ShellCommandException with a given error code, message parameter and cause.
	 * 
	 * @param errorCode the error code.
	 * @param string The string parameter in the exception message.
	 * @param cause The reason for the original exception.
	 */
	public ShellCommandException(ErrorCode errorCode, String string, Throwable cause) {
		// The string fills a single message placeholder, and the cause is kept.
		super(errorCode, string, cause);
	}

	/**
	 * Constructs an ShellCommandException with a given error code, string's and nested exception
	 */
	public ShellCommandException(ErrorCode errorCode, String[] string, Throwable nestedException) {
		// The array fills the message placeholders in order.
		super(errorCode, string, nestedException);
	}
}
