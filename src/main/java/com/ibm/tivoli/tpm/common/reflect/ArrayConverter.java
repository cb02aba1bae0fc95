package com.ibm.tivoli.tpm.common.reflect;

import java.lang.reflect.Array;

/**
 * <code>Converter</code> for arrays.
 * Converts <code>String</code> array to array with component type specified in constructor.
 */
public class ArrayConverter implements Converter {

    /**
     * Kept as a public constant so the notice stays in the class; no code here reads it.
     */
    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of Examplesoft\n" +
                    "5724-F75\n" +
                    "(C) Copyright Examplesoft Inc.  2003, 2004, 2005, 2006\n" +
                    "All Rights Reserved\n" +
                    "US Government Users Restricted Rights -Use, duplication or \n" +
                    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

    /**
     * The <code>Converter</code> of the elements of the array.
     */
    private final Converter componentConverter;

    /**
     * The component type of the result array
     */
    private final Class componentType;

    /**
     * Create the <code>ArrayConverter</code>.
     * @param converter the <code>Converter</code> of the elements of the array
     * @param componentType the component type of the result array
     */
    public ArrayConverter(Converter converter, Class componentType) {
        this.componentConverter = converter;
        this.componentType = componentType;
    }

    /**
     * Convert <code>String</code> element to array with the component type specified in constructor.
     * @param value the <code>String</code> representing array
     * @return the array which component type specified in constructor
     */
    public Object convert(Object value) {
        // A null input array yields a null result rather than an empty array.
        if (value == null)
            return null;

        // Only a String array is accepted; any other array or object type fails here with
        // ClassCastException.
        String val[] = (String []) value;

        // create the array with specified component type instance
        Object result = Array.newInstance(componentType, val.length);

        // for each element - convert and put to the array
        for (int i = 0;i < val.length;i++) {
            // Array.set unwraps wrappers for primitive component types, so a null element from the
            // component converter throws IllegalArgumentException when the component type is
            // primitive.
            Array.set(result, i, componentConverter.convert(val[i]));
        } // of for

        // An empty input gives an empty array of the component type, e.g. new int[0].
        return result;
    } // of convert
    
}
