/*
 * Application exception type keyed by an ErrorCode, with optional message parameters and a nested
 * cause; each constructor passes its arguments unchanged to the matching
 * KanahaApplicationException constructor. EnvironmentConfigurator builds these mostly to print
 * their messages rather than to throw them.
 */
package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

public class EnvironmentConfiguratorException extends KanahaApplicationException {
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public EnvironmentConfiguratorException(ErrorCode errorCode) {
        super(errorCode);
    }

    /**
     * Single-parameter form; EnvironmentConfigurator passes the config property value, the
     * unhandled URI scheme, the unreadable file path or the missing property name here.
     */
    public EnvironmentConfiguratorException(ErrorCode errorCode, String messageParam) {
        super(errorCode, messageParam);
    }

    public EnvironmentConfiguratorException(ErrorCode errorCode, String messageParam, Throwable nestedException) {
        super(errorCode, messageParam, nestedException);
    }

    /**
     * Array form, for error codes whose message takes more than one parameter.
     */
    public EnvironmentConfiguratorException(ErrorCode errorCode, String[] messageParams) {
        super(errorCode, messageParams);
    }

    public EnvironmentConfiguratorException(ErrorCode errorCode, String[] messageParams, Throwable nestedException) {
        super(errorCode, messageParams, nestedException);
    }

    public EnvironmentConfiguratorException(ErrorCode errorCode, Throwable nestedException) {
        super(errorCode, nestedException);
    }

}
