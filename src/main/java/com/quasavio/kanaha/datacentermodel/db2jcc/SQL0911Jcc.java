/*
 * Turns JCC deadlock errors, SQLCODE -911, into the program's deadlock exception.
 */
package com.quasavio.kanaha.datacentermodel.db2jcc;

import com.quasavio.kanaha.util.exception.DatabaseDeadlockException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 
 * SQLCODE -911
 * --------------------------
 * 
 * The current unit of work has been rolled back due to deadlock. The SQLSTATE is 40001 (transaction rollback).
 * 
 * 
 */
public class SQL0911Jcc extends AbstractDB2JccExceptionFormatter {

    public static final String IBM_COPYRIGHT =
          "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public boolean accepts(SQLException exc) {
        // Unlike SQL0911 in the db2 package, this driver test looks for the JCC DB2Diagnosable
        // class through the exception's own class loader.
        return AbstractDB2JccExceptionFormatter.isDB2Exception(exc) && (exc.getErrorCode() == -911);
    }

    protected SQLException newSQLException(SQLException original, String message) {
        // The message built by the inherited getException is dropped, and the result wraps only
        // the original exception.
        return new DatabaseDeadlockException(original);
    }
    
    public String format(Connection conn, SQLException e) throws SQLException {
        // With no details, the inherited getException skips the DETAILS line before it calls
        // newSQLException.
        return null;
    }
}
