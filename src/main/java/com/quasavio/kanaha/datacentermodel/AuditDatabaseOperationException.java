/*
 * Wraps a failed audit database operation as a DataCenterSystemException with the audit-failure
 * error code. The operation's name is the only message argument, and the SQLException is handed on
 * to the parent.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

public class AuditDatabaseOperationException extends DataCenterSystemException {

	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


	public AuditDatabaseOperationException(String auditOperation,
			java.sql.SQLException sqlEx) {
		super(
				ErrorCode.COPCOM428WauditDatabaseFailure, 
				new String[] { auditOperation },
				sqlEx);

	}

}
