/*
 * Contract for objects that expose an integer id and a boolean failed flag, which callers can both
 * read and set.
 */
package com.quasavio.kanaha.datacentermodel;

public interface Failable {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public int getId();
	
	public boolean isFailed();
	
	public void setFailed(boolean failed);
	
}
