/*
 * Timeout exception: the no-argument and String constructors use
 * ErrorCode.COPCOM116EoperationTimedOut, while the third accepts any ErrorCode with one parameter.
 */
package com.quasavio.kanaha.util.exception;

/**
 * Thrown when an operation times out.
 * 
 */
public class TimeOutException extends KanahaApplicationException {
    /** IBM Copyright*/
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    public TimeOutException(){
    	super(ErrorCode.COPCOM116EoperationTimedOut);
    }
    public TimeOutException(String parameter){
    	// The string is passed as the single message parameter for that code.
    	super(ErrorCode.COPCOM116EoperationTimedOut, parameter);
    }
    public TimeOutException(ErrorCode code, String parameter){
    	super(code, parameter);
    }
}
