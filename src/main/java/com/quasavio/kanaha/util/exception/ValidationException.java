package com.quasavio.kanaha.util.exception;

/**
 * A KanahaApplicationException for input that fails validation. Every constructor needs an
 * ErrorCode, and each overload forwards its arguments unchanged to the matching superclass
 * constructor.
 */
public class ValidationException extends KanahaApplicationException {
    /** IBM Copyright*/
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Constructs a ValidationException with an errorCode.
     *
     * @param errorCode for ValidationException
     */    
    public ValidationException(ErrorCode errorCode) {
        super(errorCode);
    }

    /**
     * Constructs a ValidationException with an nested Throwable, errorCode for ValidationException.
     *
     * @param nestedException nested Throwable for ValidationException
     * @param errorCode errorCode for ValidationException
     */
    public ValidationException(ErrorCode errorCode,Throwable nestedException) {
        // Keeps the nested throwable as the cause, unlike constructors that take only a code and a
        // parameter.
        super(errorCode,nestedException);
    }
    
    /**
     * Constructs a ValidationException with an nested Throwable, errorCode and messageParameter for ValidationException.
     *
     * @param nestedException nested Throwable for ValidationException
     * @param errorCode errorCode for ValidationException
     * @param messageParameter messageParameter for ValidationException
     */
    public ValidationException(ErrorCode errorCode, String messageParameter, Throwable nestedException) {
        // Both the message parameter and the nested throwable are passed on, so the text is filled
        // in and the cause is kept.
        super(errorCode,messageParameter, nestedException);
    }

    /**
     * Constructs a ValidationException with an errorCode and messageParameter for ValidationException.
     *
     * @param errorCode errorCode for ValidationException
     * @param messageParameter messageParameter for ValidationException
     */
    public ValidationException(ErrorCode errorCode,String messageParameter) {
        super(errorCode,messageParameter);
    }

}
