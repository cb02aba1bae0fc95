/*
 * Signals failures from agreement objects using the application's exception type; each constructor
 * takes an error code and passes it, with any message parameters or nested cause, unchanged to the
 * matching superclass constructor.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.spagreement;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Exception thrown from agreement objects
 */

public class SPAgreementException extends KanahaApplicationException {

    /**
     * This contains the Copyright Statement
     */

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
		"5724-F75\n" +
		"(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    public SPAgreementException( ErrorCode code ){
        super( code );
    }
    
    public SPAgreementException( ErrorCode code, String messageParameter){
        super(code, messageParameter);
    }
    
    /**
     * Use this form when wrapping a caught exception, so the cause stays attached alongside the
     * error code and its single message parameter.
     */
    public SPAgreementException( ErrorCode code,  String messageParameter,  Throwable nestedException){
    	super(code, messageParameter, nestedException);
    }
    
    /**
     * Array form for error codes whose message takes more than one parameter.
     */
    public SPAgreementException( ErrorCode code,  String[] messageParameters){
    	super(code, messageParameters);
    }

}
