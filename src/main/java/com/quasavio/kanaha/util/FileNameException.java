/*
 * Application exception keyed by an ErrorCode; its six constructors cover no parameter, one String
 * parameter or a String array, each with or without a nested cause, and each forwards its
 * arguments unchanged to KanahaApplicationException.
 */
package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

public class FileNameException extends KanahaApplicationException {
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * @param errorCode
     */
    public FileNameException(ErrorCode errorCode) {
        super(errorCode);
    }

    /**
     * @param errorCode
     * @param messageParams
     */
    public FileNameException(ErrorCode errorCode, String messageParams) {
        // Despite the plural name, this takes one String message parameter; the String[] overloads
        // take several.
        super(errorCode, messageParams);
    }

    /**
     * @param errorCode
     * @param nestedException
     */
    public FileNameException(ErrorCode errorCode, Throwable nestedException) {
        super(errorCode, nestedException);
    }

    /**
     * @param errorCode
     * @param messageParams
     * @param nestedException
     */
    public FileNameException(ErrorCode errorCode, String messageParams, Throwable nestedException) {
        // The nested exception is handed to the superclass together with the code and the single
        // parameter.
        super(errorCode, messageParams, nestedException);
    }

    /**
     * @param errorCode
     * @param messageParams
     */
    public FileNameException(ErrorCode errorCode, String[] messageParams) {
        super(errorCode, messageParams);
    }

    /**
     * @param errorCode
     * @param messageParams
     * @param nestedException
     */
    public FileNameException(ErrorCode errorCode, String[] messageParams, Throwable nestedException) {
        super(errorCode, messageParams, nestedException);
    }

}
