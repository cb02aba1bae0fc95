package com.quasavio.kanaha.util.exception;

/**
 * A KanahaApplicationException for script types that are not supported. It takes one message
 * parameter.
 */
public class NotSupportedScriptTypeException extends KanahaApplicationException {

	/** IBM Copyright*/
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n" + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Constructs an NotSupportedScriptTypeException with the specified errorCode and messageParameter.
	 *
	 * @param errorCode Error Code for NotSupportedScriptTypeException.
	 * @param messageParameter Message Parameter for NotSupportedScriptTypeException.
	 */
	public NotSupportedScriptTypeException(ErrorCode errorCode, String messageParameter) {
		// The parameter is handed on unchanged for substitution into the errorCode's message.
		super(errorCode, messageParameter);
	}
}
