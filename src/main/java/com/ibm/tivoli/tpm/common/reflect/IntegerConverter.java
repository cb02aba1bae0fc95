/*
 * Parses the string form of a value into an Integer and returns null for a null input.
 */
package com.ibm.tivoli.tpm.common.reflect;

/**
 * <code>Converter</code> for <code>Integer</code> and <code>int</code> values.
 */
public class IntegerConverter implements Converter {

    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of Examplesoft\n" +
                    "5724-F75\n" +
                    "(C) Copyright Examplesoft Inc.  2003, 2004, 2005, 2006\n" +
                    "All Rights Reserved\n" +
                    "US Government Users Restricted Rights -Use, duplication or \n" +
                    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * Convert <code>String</code> element to <code>Integer</code>.
	 */
	public Object convert(Object value) {
		if (value == null)
			return null;

		// Accepts decimal -2147483648 to 2147483647 without trimming. "2147483648", "1.0" or " 7"
		// throws NumberFormatException.
		return Integer.valueOf(value.toString());
	}
}
