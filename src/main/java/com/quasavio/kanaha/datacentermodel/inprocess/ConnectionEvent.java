/*
 * Carries a change in a connection's status to ConnectionEventHandler implementations, as one of
 * the type codes below with an optional exception.
 */
package com.quasavio.kanaha.datacentermodel.inprocess;

/**
 * Class passed when the network connection's status change.
 */

public class ConnectionEvent {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
				+ "All Rights Reserved\n"
					+ "US Government Users Restricted Rights -Use, duplication or \n"
						+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The failure cause, when there is one.
	 */
	public Exception exception;
	/**
	 * Holds SUCCESS, FAILED or CLOSED.
	 */
	public int type;
	
	public static final int SUCCESS = 0;
	public static final int FAILED = 1;
	public static final int CLOSED = 2;

	public ConnectionEvent(final Exception e, final int t) {
		exception = e;
		type = t;
	}
}
