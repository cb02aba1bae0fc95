/*
 * Error type for objective analyzer failures, passing an ErrorCode plus a message, a cluster id or
 * a cause up to KanahaApplicationException.
 */
package com.ibm.tivoli.orchestrator.objectiveAnalyzer.exception;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

public class ObjectiveAnalyzerException extends KanahaApplicationException {
	
	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public ObjectiveAnalyzerException(ErrorCode error, int clusterId, Throwable cause) {
		// The cluster id is passed on as its decimal text, as the message argument; for example 42
		// becomes "42".
		super(error, String.valueOf(clusterId), cause);
	}

	public ObjectiveAnalyzerException(ErrorCode error, String message) {
		super(error, message);
	}

	public ObjectiveAnalyzerException(ErrorCode error, Throwable cause) {
		super(error, cause);
	}
	
}
