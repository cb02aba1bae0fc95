/*
 * Formats log4j events with a PatternLayout pattern but declares that the layout handles
 * throwables, so appenders do not add the stack trace.
 */
package com.quasavio.kanaha.util.logging;

import org.apache.log4j.PatternLayout;

/**
 * A subclass of org.apache.log4j.PatternLayout whose ignoresThrowable()
 * always returns false. 
 */
public class ConsolePatternLayout extends PatternLayout {
    static final public String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n" +
        "5724-F75\n" +
        "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP" +
        " Schedule Contract with Example Vendor.";
    
    
    /**
     * PatternLayout returns true here; false makes log4j's WriterAppender skip writing the event's
     * throwable lines.
     */
    public boolean ignoresThrowable() {
		return false;
	}
}
