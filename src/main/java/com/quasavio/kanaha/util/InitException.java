package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Exception thrown when an initialization fails.
 */
public class InitException extends KanahaApplicationException {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Constructs an InitException with the specified error code.
	 * 
	 * @param errorCode
	 *                       the error code.
	 */
	public InitException(ErrorCode errorCode) {
		// All constructors only delegate, and message formatting belongs to the superclass.
		super(errorCode);
	}

	/**
	 * Constructs an InitException with the specified error code and message param.
	 * 
	 * @param errorCode
	 *                       the error code.
	 * @param messageParam
	 *                       the optional message param that contains a parameter in the message.
	 */
	public InitException(ErrorCode errorCode, String messageParam) {
		// The single parameter fills one placeholder in the message for the error code.
		super(errorCode, messageParam);
	}

	/**
	 * Constructs an InitException with the specified error code, message param and nested exception.
	 * 
	 * @param errorCode
	 *                       the error code.
	 * @param messageParam
	 *                       the optional message param that contains a parameter in the message.
	 * @param nestedException
	 *                       the nested exception that was originally caught
	 */
	public InitException(ErrorCode errorCode, String messageParam, Throwable nestedException) {
		// The nested exception is kept as the cause for diagnostics.
		super(errorCode, messageParam, nestedException);
	}

	/**
	 * Constructs an InitException with the specified error code and multiple message parameters.
	 * 
	 * @param errorCode
	 *                       the error code.
	 * @param messageParams
	 *                       the array of message parameters that need to be supplied.
	 */
	public InitException(ErrorCode errorCode, String[] messageParams) {
		// The parameters fill the message placeholders in array order.
		super(errorCode, messageParams);
	}

	/**
	 * Constructs an InitException with the specified error code, multiple message parameters and nested exception.
	 * 
	 * @param errorCode
	 *                       the error code.
	 * @param messageParams
	 *                       the array of message parameters that need to be supplied.
	 * @param nestedException
	 *                       the nested exception that was originally caught
	 */
	public InitException(ErrorCode errorCode, String[] messageParams, Throwable nestedException) {
		// This is the same as the array form, with the originating exception kept as the cause.
		super(errorCode, messageParams, nestedException);
	}

	/**
	 * Constructs an InitException with a given nested exception.
	 * 
	 * @param errorCode
	 *                       the error code.
	 * @param nestedException
	 *                       the nested exception that was thrown.
	 */
	public InitException(ErrorCode errorCode, Throwable nestedException) {
		// This form has no message parameters, only the cause.
		super(errorCode, nestedException);
	}
}
