package com.quasavio.kanaha.datacentermodel.derby;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Formats Derby unique or primary key violations (SQLState 23505).
 */
public class SQL23505
    extends AbstractConstraintViolationFormatter {
    private static final String SQLCODE = "23505";

    /**
     * Constructor
     */
    public SQL23505() {
    }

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
        // Slot 0 of the template gives the constraint name, as for 23503.
        final String sqlConstraintIndex = getVariableContent(unformatted, e.getMessage(), 0);
        return getNonForeignKeyConstraint(Integer.valueOf(e.getSQLState()), sqlConstraintIndex);
    }
}
