/*
 * Declares a test of whether an SQLException is handled, and a way to produce a SQLException from
 * it given its connection.
 */
package com.quasavio.kanaha.datacentermodel.util;

import java.sql.Connection;
import java.sql.SQLException;

public interface SQLExceptionFormatter
{
    public static final String IBM_COPYRIGHT =  "Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
	public boolean accepts( SQLException sqle );
	
	public SQLException getException( Connection connection, SQLException sqle ) throws SQLException;

}
