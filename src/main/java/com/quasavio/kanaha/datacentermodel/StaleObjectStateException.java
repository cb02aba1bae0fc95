/*
 * Unchecked subtype of DataCenterSystemException that carries an ErrorCode and optional message
 * arguments; both constructors pass their values straight to the superclass, so catching this type
 * first separates stale-object failures from other data-center errors.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Signals optimistic lock failure
 */
public class StaleObjectStateException extends DataCenterSystemException
{
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
            + "5724-F75\n"
            + "(C) Copyright Examplesoft  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    /**
     * Constructor for StaleObjectStateException.
     * 
     * @param errorCode
     */
    public StaleObjectStateException(ErrorCode errorCode)
    {
        super(errorCode);
    }

    /**
     * Constructor for StaleObjectStateException.
     * 
     * @param errorCode
     * @param args
     */
    public StaleObjectStateException(ErrorCode errorCode, String[] args)
    {
        // args travel with the code to the superclass unchanged.
        super(errorCode, args);
    }

}
