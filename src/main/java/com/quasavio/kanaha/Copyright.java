package com.quasavio.kanaha;

/**
 * The copyright notice that classes refer to instead of holding their own.
 */
public final class Copyright {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
    	+ "5724-F75\n" + "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n"
    	+ "All Rights Reserved\n"
    	+ "US Government Users Restricted Rights -Use, duplication or \n"
    	+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Private so that the class only carries the constant and is never instantiated.
     */
    private Copyright() {
    }
}
