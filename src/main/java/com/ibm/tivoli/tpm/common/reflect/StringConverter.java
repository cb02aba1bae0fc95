package com.ibm.tivoli.tpm.common.reflect;

/**
 * The object of this <code>Converter</code> class convert given
 * object to its string representation;
 */
public class StringConverter implements Converter {

    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of Examplesoft\n" +
                    "5724-F75\n" +
                    "(C) Copyright Examplesoft Inc.  2003, 2004, 2005, 2006\n" +
                    "All Rights Reserved\n" +
                    "US Government Users Restricted Rights -Use, duplication or \n" +
                    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

    /**
	 * This method convert the object to the string.
	 *
	 * @param object object that should be converted
	 */
	public Object convert(Object object) {
		// Null passes through instead of becoming the text "null".
		if (object == null)
			return null;

		// Output depends on each type's own toString.
		return object.toString();
	}
}
