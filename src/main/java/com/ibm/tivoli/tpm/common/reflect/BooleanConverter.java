/*
 * Turns a string into a Boolean and returns null for a null input.
 */
package com.ibm.tivoli.tpm.common.reflect;

/**
 * <code>Converter</code> for <code>Boolean</code> and <code>boolean</code> values.
 */
public class BooleanConverter implements Converter {

    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of Examplesoft\n" +
                    "5724-F75\n" +
                    "(C) Copyright Examplesoft Inc.  2003, 2004, 2005, 2006\n" +
                    "All Rights Reserved\n" +
                    "US Government Users Restricted Rights -Use, duplication or \n" +
                    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * Convert <code>String</code> element to <code>Boolean</code>.
	 */
	public Object convert(Object value) {
		if (value == null)
			return null;

		// The cast throws ClassCastException for any value that is not a String. Boolean.valueOf
		// returns true only for "true" in any letter case, so "yes" or "1" gives false and this
		// line never fails on text.
		return Boolean.valueOf((String) value);
	}
}
