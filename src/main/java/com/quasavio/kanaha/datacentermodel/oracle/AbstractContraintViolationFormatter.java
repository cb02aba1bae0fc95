package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.util.AbstractSQLExceptionFormatter;
import com.quasavio.kanaha.datacentermodel.util.SQLExceptionFormatter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base for formatters that turn an Oracle constraint violation into a readable message by querying
 * details of the constraint named in the exception text.
 */
public abstract class AbstractContraintViolationFormatter extends AbstractSQLExceptionFormatter
 implements SQLExceptionFormatter {

    /**
     * Loaded once on first use; guarded by the synchronized static format method.
     */
    private static ResourceBundle messages = null;

    /**
     * Join a list of messages, separated by commas.
     */
    protected static String format(List messages) {
        StringBuffer buf = new StringBuffer(100);
        for (Iterator iterator = messages.iterator(); iterator.hasNext(); ) {
            final String message = (String) iterator.next();
            buf.append(message);
            if (iterator.hasNext()) {
                 buf.append(", ");
            }
        }
        return buf.toString();
    }

    /**
     * Lookup and format an Oracle error message.
     * @param errorNum the Oracle error code
     * @param arguments formatting arguments
     * @return the message, or null if there is no message for the given error code.
     */
    protected synchronized static String format(int errorNum, Object[] arguments) {
        try {
            if (messages == null) {
                // Caches the Class object so later calls skip the reflective lookup.
                Class cl = (formatterClass != null ? formatterClass : (formatterClass = loadClass("com.quasavio.kanaha.datacentermodel.oracle.AbstractContraintViolationFormatter")));

                String packageName = cl.getPackage().getName();
                messages = ResourceBundle.getBundle(packageName + ".oerr");    //$NON-NLS-1$
            }

            // Error codes are zero-padded to five digits to match the bundle keys, so 1 becomes
            // "00001".
            String errorCode = new DecimalFormat("00000").format(errorNum);

            return MessageFormat.format(messages.getString(errorCode), arguments);
        }
        catch (MissingResourceException ex) {
            return null;
        }
    }

    /**
     * <p>Formats a constraint violation message for the constraint
     * (<code>OWNER.NAME</code>) named in the SQLException message.</p>
     *
     * @param conn database connection
     * @param e the SQLException
     * @exception SQLException if an error occurred while getting additional information
     *  about the constraint violation.
     */
    public String format(Connection conn, SQLException e) throws SQLException {
        String msg = e.getMessage();

        // Expects text of the form "(OWNER.NAME)"; with no '(' start is 0, and with no ')'
        // substring throws StringIndexOutOfBoundsException.
        int start = msg.indexOf('(') + 1;
        int stop = msg.indexOf(')');
        String constraint = msg.substring(start, stop);

        // The constraint must contain a '.', otherwise indexOf gives -1 and substring throws.
        String searchOwner = constraint.substring(0, constraint.indexOf('.'));
        String searchName = constraint.substring(constraint.indexOf('.') + 1);

        PreparedStatement stmt = conn.prepareStatement(getSql());
        try {
            stmt.setString(1,searchOwner);
            stmt.setString(2,searchName);
            ResultSet rset = stmt.executeQuery();
            return format(rset);
        }
        finally {
            // The statement is always closed, even if the query or formatting throws; the result
            // set is not closed here.
            stmt.close();
        }
    }

    protected abstract String getSql();

    protected abstract String format(ResultSet rset) throws SQLException;

    /**
     * Always null, so callers get no replacement exception from this formatter.
     */
    public SQLException getException() {
        return null;
    }

    static Class formatterClass = null;
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
