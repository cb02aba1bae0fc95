package com.ibm.tivoli.tpm.common.reflect;

/**
 * This interface should be implemented by the class that
 * convert one object to another object;
 */
public interface Converter {

    /**
     * Interface fields are implicitly public static final.
     */
    static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of Examplesoft\n" +
                    "5724-F75\n" +
                    "(C) Copyright Examplesoft Inc.  2003, 2004, 2005, 2006\n" +
                    "All Rights Reserved\n" +
                    "US Government Users Restricted Rights -Use, duplication or \n" +
                    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";
    /**
     * Method does convert
     * @param obj object that should be converted
     */
    public Object convert(Object obj);
}
