/*
 * Collects text written through a PrintWriter into an in-memory buffer so it can be read back as
 * one string. The constructor wires the PrintWriter onto a single StringWriter; callers write
 * through getWriter, read the text with toString, and finalize closes both writers.
 */
package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.logging.TIOLogger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class PrintWriterHelper {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	//class properties
    private static TIOLogger log = TIOLogger.getTIOLogger(PrintWriterHelper.class.getName());
    private StringWriter stringWriter = null;
    private PrintWriter printWriter = null;
    
    public PrintWriterHelper() {
    	stringWriter = new StringWriter();
    	printWriter = new PrintWriter(stringWriter);
    }
    
    public PrintWriter getWriter() {
    	return printWriter;
    }
    
    /**
     * @return PrintWriter content as a string
     */
    public String toString() {
    	// Flush first so text still buffered in the PrintWriter reaches the StringWriter before it
    	// is read.
    	printWriter.flush();
    	stringWriter.flush();
		return stringWriter.toString();
	}
	
    private void cleanUp() throws Throwable {		 
		// The PrintWriter is closed first; a failure closing the StringWriter is only logged, not
		// thrown.
		printWriter.close();
		try {
			stringWriter.close();
		} catch (IOException ex) {
			log.error("IOException on stringWriter.close():" + ex.toString());
		}
	}
	 
	/**
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		try {
			cleanUp(); // clean up stream
		} finally {
			super.finalize();
		}
	}
}
