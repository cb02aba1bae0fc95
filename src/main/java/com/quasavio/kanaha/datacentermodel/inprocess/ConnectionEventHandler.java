/*
 * Callback contract for code that reacts to connection status changes, with each change delivered
 * as a ConnectionEvent.
 */
package com.quasavio.kanaha.datacentermodel.inprocess;

/**
 * Handlers notified when connections change status.
 */
 
public interface ConnectionEventHandler {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
				+ "All Rights Reserved\n"
					+ "US Government Users Restricted Rights -Use, duplication or \n"
						+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Receives one event; read its type to tell success, failure or closing apart.
	 */
	public void handle(ConnectionEvent e);
	
}
