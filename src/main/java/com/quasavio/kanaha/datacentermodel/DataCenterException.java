/*
 * Business-level error for data center entities, built from an ErrorCode and passed straight to
 * KanahaApplicationException, optionally with one message parameter, several parameters or a
 * nested cause. DataCentreFragment.delete throws it when a fragment still has NTT associations.
 * Low-level failures such as SQLException are instead wrapped in DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Signals an error when using a data center entity.
 */
public class DataCenterException extends KanahaApplicationException {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM" + "\n5724-F75" + "\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006"
			+ "\nAll Rights Reserved" + "\nUS Government Users Restricted Rights -Use, duplication or "
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * @see KanahaApplicationException#KanahaApplicationException(ErrorCode)
	 */
	public DataCenterException(ErrorCode errorCode) {
		super(errorCode);
	}

	/**
	 * @see KanahaApplicationException#KanahaApplicationException(ErrorCode,String)
	 */
	public DataCenterException(ErrorCode errorCode, String messageParameter) {
		super(errorCode, messageParameter);
	}

	/**
	 * @see KanahaApplicationException#KanahaApplicationException(ErrorCode,String,Throwable)
	 */
	public DataCenterException(ErrorCode errorCode, String messageParameter, Throwable nestedException) {
		// The nested exception is handed up with the code, so the underlying cause travels with
		// this error.
		super(errorCode, messageParameter, nestedException);
	}

	/**
	 * @see KanahaApplicationException#KanahaApplicationException(ErrorCode,String[])
	 */
	public DataCenterException(ErrorCode errorCode, String[] messageParameter) {
		// Array form for messages that take more than one parameter.
		super(errorCode, messageParameter);
	}
}
