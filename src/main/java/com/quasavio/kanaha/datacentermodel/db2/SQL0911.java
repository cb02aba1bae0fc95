/*
 * Maps a DB2 deadlock error, SQLCODE -911, to the program's deadlock exception. accepts selects
 * the error by driver check and error code, and getException wraps it.
 */
package com.quasavio.kanaha.datacentermodel.db2;

import com.quasavio.kanaha.datacentermodel.util.SQLExceptionFormatter;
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
public class SQL0911 implements SQLExceptionFormatter {
    public static final String IBM_COPYRIGHT =
          "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final int SQLCODE = -911;

    public boolean accepts(SQLException exc) {
        // Both conditions must hold, so an error code of -911 alone is not enough.
        return AbstractDB2ExceptionFormatter.isDB2Exception(exc) && (exc.getErrorCode() == SQLCODE);
    }

    public SQLException getException(Connection conn, SQLException e) {
        // The connection is not used, and the original exception is handed to the wrapper as it
        // is.
        return new DatabaseDeadlockException(e);
    }

}
