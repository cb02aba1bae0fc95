package com.quasavio.kanaha.datacentermodel.derby;

import com.quasavio.kanaha.util.exception.IntegrityConstraintException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Formats Derby foreign key violations (SQLState 23503) and wraps them as integrity constraint
 * errors.
 */
public class SQL23503
    extends AbstractConstraintViolationFormatter {
    private static final String SQLCODE = "23503";

    /**
     * Constructor
     */
    public SQL23503() {
    }

    /**
     * @param exc
     * @return true if this class implementation of the interface is for the SQLException specified
     *          or false if not
     */
    public boolean accepts(final SQLException exc) {
        // Matches the SQLState exactly. A null SQLState throws NullPointerException here.
        if (exc.getSQLState().equals(SQLCODE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get an exception that describes the SQLException.<BR>
     * <BR>
     * Intended usage:
     * <BR>
     * Example (using connection is null otherwise):<BR>
     * <PRE>
     * catch (SQLException e) {
     *   throw ExceptionFormatter.formatter(e).getException();
     * }
     * </PRE>
     * or<BR>
     * Example (with connection if possible):<BR>
     * <PRE>
     * try {
     *   &lt;code which may throw an exception>
     * } catch (SQLException e) {
     *   throw ExceptionFormatter.formatter(conn, e).getException();
     * }
     * </PRE>
     * @param conn The connection which can be used
     * @param e The SQLException received from a database
     * @return a better SQLException that describes the problem
     * @throws SQLException if an error occurs on the connection specified
     */
    public SQLException getException(final Connection conn, final SQLException e)
        throws SQLException {
    	// The message built by the superclass becomes the message of the
    	// IntegrityConstraintException; the original exception is passed along with it.
    	SQLException sqle = super.getException(conn, e);
    	return new IntegrityConstraintException(sqle, sqle.getMessage());
    }

    /**
     * Get a human readable description of the SQLException.<BR>
     * <BR>
     * Intended usage:
     * <BR>
     * Example (using connection is null otherwise):<BR>
     * <PRE>
     * catch (SQLException e) {
     *   return ExceptionFormatter.formatter(conn, e).toString();
     * }
     * </PRE>
     * or<BR>
     * Example (with connection if possible):<BR>
     * <PRE>
     * try {
     *   &lt;code which may throw an exception>
     * } catch (SQLException e) {
     *   return ExceptionFormatter.formatter(e).toString();
     * }
     * </PRE>
     * @param conn The connection which can be used
     * @param e The SQLException received from a database
     * @return a human readable description of the SQLException
     * @throws SQLException if an error occurs on the connection specified
     */
    public String format(final Connection conn, final SQLException e)
        throws SQLException {
        final String unformatted = loadErrorMessageTemplate(e.getSQLState());
        // Slot 0 of the message template holds the constraint name used for the lookup.
        final String sqlConstraintIndex = getVariableContent(unformatted, e.getMessage(), 0);
        // The numeric form of the SQLState, 23503, selects the foreign key message.
        return getForeignKeyConstraint(Integer.valueOf(e.getSQLState()), sqlConstraintIndex);
    }
}
