/*
 * Carries access-control inheritance failures as data-center system errors. Each constructor hands
 * its arguments straight to the parent exception: an error code, an error code with one message
 * argument, an error code with a nested cause, or a database error.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.SQLException;

public class AccessControlInheritanceException extends DataCenterSystemException {
    public static final String IBM_COPYRIGHT = 
            "Licensed Materials - Property of IBM\n" +
            "5724-F75\n" +
            "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" + 
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The single message parameter is wrapped as the only element of the argument array that the
	 * parent pairs with the error code.
	 */
	public AccessControlInheritanceException(ErrorCode errorCode, String messageParam) {
		super(errorCode, new String[] { messageParam });
	}

	public AccessControlInheritanceException(ErrorCode errorCode) {
		super(errorCode);
	}

	public AccessControlInheritanceException(ErrorCode errorCode, Throwable nestedException) {
		super(errorCode, nestedException);
	}

	public AccessControlInheritanceException(SQLException sqlex) {
		super(sqlex);
	}
}
