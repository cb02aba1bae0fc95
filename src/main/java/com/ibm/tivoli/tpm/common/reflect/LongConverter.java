/*
 * Parses the string form of a value into a Long and returns null for a null input.
 */
package com.ibm.tivoli.tpm.common.reflect;

/**
 * <code>Converter</code> for <code>Long</code> and <code>long</code> values.
 */
public class LongConverter implements Converter {

    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of Examplesoft\n" +
                    "5724-F75\n" +
                    "(C) Copyright Examplesoft Inc.  2003, 2004, 2005, 2006\n" +
                    "All Rights Reserved\n" +
                    "US Government Users Restricted Rights -Use, duplication or \n" +
                    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * Convert <code>String</code> element to <code>Long</code>.
	 */
	public Object convert(Object value) {
		if (value == null)
			return null;

		// Accepts decimal -9223372036854775808 to 9223372036854775807. A suffix such as "10L", or
		// any whitespace, throws NumberFormatException.
		return Long.valueOf(value.toString());
	}
}
