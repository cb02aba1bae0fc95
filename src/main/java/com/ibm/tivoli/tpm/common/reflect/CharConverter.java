/*
 * Turns a one-character string into a Character, returns null for null, and rejects every other
 * length.
 */
package com.ibm.tivoli.tpm.common.reflect;

/**
 * <code>Converter</code> for <code>Character</code> and <code>char</code> values.
 */
public class CharConverter implements Converter {

    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of Examplesoft\n" +
                    "5724-F75\n" +
                    "(C) Copyright Examplesoft Inc.  2003, 2004, 2005, 2006\n" +
                    "All Rights Reserved\n" +
                    "US Government Users Restricted Rights -Use, duplication or \n" +
                    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * Convert <code>String</code> to <code>Character</code>.
	 */
	public Object convert(Object value) {
		if (value == null)
			return null;

		// An empty string, or text such as "ab", throws IllegalArgumentException with no message.
		if (value.toString().length() != 1)
			throw new IllegalArgumentException();

		// "x" gives 'x'. A surrogate pair has length 2, so it is rejected above.
		return new Character(value.toString().charAt(0));
	}
}
