/*
 * Records which argument of a reflected method could not be converted, and builds the message from
 * that method's signature each time getMessage is called. Because it is a NoSuchMethodException,
 * it can be thrown wherever that type is declared.
 */
package com.ibm.tivoli.tpm.common.reflect;

import java.lang.reflect.Method;

public class ParameterConversionException extends NoSuchMethodException {

    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of Examplesoft\n" +
                    "5724-F75\n" +
                    "(C) Copyright Examplesoft Inc.  2003, 2004, 2005, 2006\n" +
                    "All Rights Reserved\n" +
                    "US Government Users Restricted Rights -Use, duplication or \n" +
                    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";
	private final Method method;
	private final int paramIndex;
    private final boolean isParamValueNull;

	/**
	 * paramIndex is zero-based and must index method's parameter types, or getMessage throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public ParameterConversionException(Method method, int paramIndex, boolean isParamValueNull) {
		this.method = method;
		this.paramIndex = paramIndex;
        this.isParamValueNull = isParamValueNull;
	}
	public String getMessage() {
		StringBuffer message = new StringBuffer();
		message.append("Cannot convert value of parameter number ");
		// The number is shown one-based, so index 0 reads as parameter number 1.
		message.append(paramIndex + 1);
		message.append(" to the type ");
		// A Class prints as, for example, "class java.lang.String", or as "int" for a primitive.
		message.append(method.getParameterTypes()[paramIndex]);
        message.append(". Class name: ");
        message.append(method.getDeclaringClass());
		message.append(". Method: ");
        message.append(method);
		message.append(".");
        // The null flag lets a reader tell a missing value from a badly formatted one.
        if (isParamValueNull)
            message.append(" Parameter value is null.");
		return message.toString();
	}
	public Method getMethod() {
		return method;
	}
	public int getParamIndex() {
		return paramIndex;
	}
    public boolean isParamValueNull() {
        return isParamValueNull;
    }
}
