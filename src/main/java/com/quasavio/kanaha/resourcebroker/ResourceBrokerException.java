/*
 * Resource broker failures are reported through this exception, which carries an ErrorCode and,
 * optionally, message parameters and a cause; each constructor passes its arguments unchanged to
 * KanahaApplicationException.
 */
package com.quasavio.kanaha.resourcebroker;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

public class ResourceBrokerException extends KanahaApplicationException {
	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public ResourceBrokerException(ErrorCode errorCode) {
		super(errorCode);
	}

	public ResourceBrokerException(ErrorCode errorCode, String messageParameter) {
		super(errorCode, messageParameter);
	}

	/**
	 * Use this form when the message needs one parameter and the failure also wraps a cause.
	 */
	public ResourceBrokerException(ErrorCode errorCode, String messageParameter, Throwable cause) {
		super(errorCode, messageParameter, cause);
	}

	/**
	 * Use this form when the message needs several parameters, such as an instance id together
	 * with a class name.
	 */
	public ResourceBrokerException(ErrorCode errorCode, String[] messageParameters) {
		super(errorCode, messageParameters);
	}

	public ResourceBrokerException(ErrorCode errorCode, Throwable nestedException) {
		super(errorCode, nestedException);
	}
}
