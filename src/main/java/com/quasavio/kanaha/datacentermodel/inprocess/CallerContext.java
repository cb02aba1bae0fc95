package com.quasavio.kanaha.datacentermodel.inprocess;

public class CallerContext {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
				+ "All Rights Reserved\n"
					+ "US Government Users Restricted Rights -Use, duplication or \n"
						+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static final CallerContext.Helper HELPER = new CallerContext.Helper();

	 /**
	  * Returns the calling classes as text, one per line, skipping this class's own frames.
	  */
	 public static String getCaller() {
		Class[] classContext = HELPER.getContext();
	 	return toString(classContext);
 	 }

	private static String toString(Class[] classContext) {
		String result = "\n";
		int calls = classContext.length;
		// Starts past the internal frames (Helper, toString, getCaller) so the first entry listed
		// is the code that called getCaller.
		for (int i=INTERNAL_CALL_COUNT+1; i<calls; i++) {
			Class clazz = classContext[i];
			// Every line after the first is indented with a tab.
			if (i>INTERNAL_CALL_COUNT+1) result += "\t";
			result += clazz.getName() + "<-\n";
		}
		return result;
	}
	
	/**
	 * Privileged extension of SecurityManager which gives access
	 * to the protected getClassContext method.
	 */

	private static class Helper extends SecurityManager {
		/**
		 * getClassContext is protected in SecurityManager; this subclass only exposes it.
		 */
		Class[] getContext() { return getClassContext(); }
	}
	/**
	 * Number of "internal" stack frames.
	 * (Frames that don't refer to external classes).
	 */
	private static final int INTERNAL_CALL_COUNT = 2;

	 	
}
