package com.quasavio.kanaha.datacentermodel.util;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Base for formatters that add database-specific details to a driver error while keeping its
 * state, code and original exception.
 */
public abstract class AbstractSQLExceptionFormatter implements
        SQLExceptionFormatter {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Attempts to format the message, returning a new SQLException or the
     * original SQLException.
     */
    public SQLException getException(Connection conn, SQLException exc)
            throws SQLException {
        // A null from format means there is nothing to add, and the original exception is returned
        // as it is.
        String message = format(conn, exc);
        if (message != null) {
            // No separator is inserted, so the details text follows the driver message directly.
            StringBuffer sb = new StringBuffer(exc.getMessage());
            sb.append("DETAILS: ").append(message);
            // The original is kept both as the cause and as the next exception, so callers walking
            // either chain still reach the driver's error. SQL state and vendor code are copied
            // unchanged.
            return newSQLException(exc, sb.toString());
        }
        return exc;
    }

    protected SQLException newSQLException(SQLException original, String message) {
        SQLException newExc = new SQLException(message, original.getSQLState(),
                original.getErrorCode());
        newExc.initCause(original);
        newExc.setNextException(original);
        return newExc;
    }

    /**
     * Used by the getException method to format the message.
     * 
     * @param conn
     *            the connection used to retrive more info about the error
     * @param exc
     *            the error raised by the database
     * @return the formatted message, or null if the formatter does not have
     *         more info about the error
     * @throws SQLException
     *             if the formatter fails querying the database
     */
    public abstract String format(Connection conn, SQLException exc)
            throws SQLException;

}
