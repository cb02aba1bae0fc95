/*
 * Exception that carries only a fixed error code; the server-count search in SuggestedServers
 * catches it and rethrows it as a ResourceBrokerException saying the count cannot be estimated.
 */
package com.quasavio.kanaha.resourcebroker.optimizer.fitnessfunction;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

public class MissingFitnessPoolParameter extends
		KanahaApplicationException {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
    	+ "5724-F75\n" + "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n"
    	+ "All Rights Reserved\n"
    	+ "US Government Users Restricted Rights -Use, duplication or \n"
    	+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public MissingFitnessPoolParameter(){
		// Every instance gets the same error code, since the constructor takes no arguments to add
		// detail.
		super(ErrorCode.COPPEZ060EmissingFitnessPoolParameter);
	}
}
