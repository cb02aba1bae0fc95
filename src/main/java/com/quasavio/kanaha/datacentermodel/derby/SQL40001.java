package com.quasavio.kanaha.datacentermodel.derby;

import com.quasavio.kanaha.datacentermodel.util.SQLExceptionFormatter;
import com.quasavio.kanaha.util.exception.DatabaseDeadlockException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Maps Derby's deadlock or lock timeout state, 40001, to a DatabaseDeadlockException.
 */
public class SQL40001 implements SQLExceptionFormatter {
    private static final String SQLCODE = "40001";

    /**
     * @param exc
     * @return true if this class implementation of the interface is for the SQLException specified
     *          or false if not
     */
    public boolean accepts(final SQLException exc) {
        // Exact SQLState match. A null SQLState throws NullPointerException.
        if (exc.getSQLState().equals(SQLCODE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * If this formatter {@link #accepts(SQLException)}, then return a new SQLException
     * that implements {@link SQLException#getMessage()} to return a specific, detailed error message.<BR>
     * @param conn The connection which can be used
     * @param e The SQLException received from a database
     * @return a new DatabaseDeadlockException wrapping the SQLException
     */
    public SQLException getException(final Connection conn, final SQLException e) {
    	// The connection is not used; the original exception is only wrapped.
    	return new DatabaseDeadlockException(e);
    }
}
