/*
 * Declares the per-database operations a flavour supplies; ConnectionManager chooses one
 * implementation from configuration and pools the DataSource it returns.
 */
package com.quasavio.kanaha.datacentermodel.inprocess;

import com.quasavio.kanaha.datacentermodel.util.SQLExceptionFormatter;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * This class is a collection of the database specific function signatures. 
 * 
 */
public interface DatabaseFlavour {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" 
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -"
        + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    String getForupdateSuffix();
    
    String getSysdate();
    
    /**
     * Runs on the caller's connection, so it takes part in the caller's transaction.
     */
    int getNextId(Connection con, String table) throws SQLException;
    
    SQLExceptionFormatter[] getSQLExceptionFormatters();
    
    boolean isRightTruncationException(SQLException exception);
    
    /**
     * Called by ConnectionManager.setFlavor, which wraps the result in the pool used for every
     * connection.
     */
    DataSource getDataSource();
}
