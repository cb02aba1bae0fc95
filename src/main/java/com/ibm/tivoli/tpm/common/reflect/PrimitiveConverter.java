package com.ibm.tivoli.tpm.common.reflect;

/**
 * The object of this <code>Converter</code> class convert given
 * object wrapper of the primitive to the primitive value;
 */
public class PrimitiveConverter implements Converter {

    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of Examplesoft\n" +
                    "5724-F75\n" +
                    "(C) Copyright Examplesoft Inc.  2003, 2004, 2005, 2006\n" +
                    "All Rights Reserved\n" +
                    "US Government Users Restricted Rights -Use, duplication or \n" +
                    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

    /**
	 * The <code>Converter</code> for the primitive wrapper value.
	 */
	private final Converter wrapperConverter;

    /**
     * Create a <code>PrimitiveConverter</code> instance.
     * @param converter the <code>Converter</code> for the primitive wrapper value
     */
    public PrimitiveConverter(Converter converter) {
		// No null check, so a null converter fails only on the first convert call.
		this.wrapperConverter = converter;
	}

	/**
	 * This method convert wrapper of primitive to the value of the primitive type.
	 * @param object object to be converted
	 */
	public Object convert(Object object) {
		// A primitive parameter cannot hold null, so null is rejected here instead of passing
		// through as in the wrapper converters.
		if (object == null)
			throw new IllegalArgumentException();

		return wrapperConverter.convert(object);
	}
}
