package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.sql.SQLException;

/**
 * Signals an error when using a data center model entity.
 * 
 */
public class DataCenterSystemException extends KanahaSystemException {

	/**
	 * Unchecked wrapper used throughout the model to turn SQLException and other low-level
	 * failures into one runtime type.
	 */
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM" + "\n5724-F75" + "\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006"
			+ "\nAll Rights Reserved" + "\nUS Government Users Restricted Rights -Use, duplication or "
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public DataCenterSystemException(SQLException _error) {
		// Every SQLException gets the same error code; the original exception is kept as the cause
		// for getSqlException.
		super(ErrorCode.COPCOM093EdcmSqlException, _error);
	}

	/**
	 * @param errorCode
	 */
	public DataCenterSystemException(ErrorCode errorCode) {
		super(errorCode);
	}

	/**
	 * @param errorCode
	 * @param cause
	 */
	public DataCenterSystemException(ErrorCode errorCode, Throwable cause) {
		super(errorCode, cause);
	}

	/**
	 * @param errorCode
	 * @param arg
	 * @param cause
	 */
	public DataCenterSystemException(ErrorCode errorCode, String arg, Throwable cause) {
		super(errorCode, arg, cause);
	}

	/**
	 * @param errorCode
	 * @param args
	 */
	public DataCenterSystemException(ErrorCode errorCode, String[] args) {
		super(errorCode, args);
	}

	/**
	 * @param errorCode
	 * @param arg
	 */
	public DataCenterSystemException(ErrorCode errorCode, String arg) {
		super(errorCode, arg);
	}

	/**
	 * @param errorCode
	 * @param args
	 * @param cause
	 */
	public DataCenterSystemException(ErrorCode errorCode, String[] args, Throwable cause) {
		super(errorCode, args, cause);
	}

	/**
	 * @param cause
	 */
	public DataCenterSystemException(KanahaApplicationException cause) {
		// Lets a checked application exception be rethrown where no checked exception may be
		// declared.
		super(cause);
	}

	/**
	 * Retrieves the SQLException if this exception was caused by a SQLException, <code>null</code> else
	 * @return a SQLException if this was the cause, <code>null</code> else
	 */
	public SQLException getSqlException() {
		// Only a direct cause is inspected; an SQLException wrapped more than one level deep
		// yields null.
		Throwable nested = getCause();
		if (nested instanceof SQLException) {
			return (SQLException) nested;
		} else {
			return null;
		}
	}

}
