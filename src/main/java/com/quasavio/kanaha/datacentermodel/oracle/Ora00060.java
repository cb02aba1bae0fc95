/*
 * Recognizes ORA-00060 deadlock errors by vendor error code and replaces them with a
 * DatabaseDeadlockException built from the original, without querying the database. This gives
 * callers a distinct exception type for deadlocks.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.util.SQLExceptionFormatter;
import com.quasavio.kanaha.util.exception.DatabaseDeadlockException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Decompose the deadlock exception e.g.
ORA-00060: deadlock detected while waiting for resource
 */
public class Ora00060 implements SQLExceptionFormatter {
    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    public static final int ERROR_CODE = 60;

    public boolean accepts(SQLException exc) {
        return exc.getErrorCode() == ERROR_CODE;
    }

    /**
     * Returns the new exception rather than throwing it; the original is passed to its
     * constructor.
     */
    public SQLException getException(Connection conn, SQLException e) throws SQLException {
        return new DatabaseDeadlockException(e);
    }
}

// END OF FILE
