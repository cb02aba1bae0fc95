/*
 * Declares the contract for data center objects the resource broker can be told to skip: read and
 * set that flag, then persist it through update on a JDBC connection.
 */
package com.quasavio.kanaha.datacentermodel;

import java.sql.Connection;

public interface ResourceBrokerIgnorable {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n"
			+ "5724-F75\n"
			+ "(C) Copyright Acme Ltd.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -"
			+ "Use, duplication or \ndisclosure restricted by GSA "
			+ "ADP Schedule Contract with Acme Ltd.";

	public boolean isIgnoredByResourceBroker();

	public void setIgnoredByResourceBroker(boolean ignoredByResourceBroker);

	public void update(Connection context);
}
