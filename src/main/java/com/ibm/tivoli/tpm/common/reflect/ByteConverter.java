/*
 * Parses the string form of a value into a Byte and returns null for a null input.
 */
package com.ibm.tivoli.tpm.common.reflect;

/**
 * <code>Converter</code> for <code>Byte</code> and <code>byte</code> values.
 */
public class ByteConverter implements Converter {

    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of Examplesoft\n" +
                    "5724-F75\n" +
                    "(C) Copyright Examplesoft Inc.  2003, 2004, 2005, 2006\n" +
                    "All Rights Reserved\n" +
                    "US Government Users Restricted Rights -Use, duplication or \n" +
                    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * Convert <code>String</code> to <code>Byte</code>
	 */
	public Object convert(Object value) {
		if (value == null)
			return null;

		// Because it uses toString, any object is accepted. Byte.valueOf takes decimal -128 to 127
		// and does not trim, so "128" or " 5" throws NumberFormatException.
		return Byte.valueOf(value.toString());
	}
}
