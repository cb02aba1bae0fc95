package com.quasavio.kanaha.datacentermodel.util;

import com.quasavio.kanaha.util.logging.TIOLogger;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Helper class for interacting with SQL.
 */
public final class SqlStatementHelper
{

    private static TIOLogger log = TIOLogger.getTIOLogger(SqlStatementHelper.class);

    /**
     * Returns an optional Integer column from the ResultSet.
     * 
     * @param rset
     *            The ResultSet to use.
     * @param column
     *            The column in the result set.
     * @return The Integer object, null if it was null in the result set.
     * @throws SQLException
     */
    public static Integer getInteger(ResultSet rset, int column) throws SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull must be read right after it to tell NULL from
        // a real 0.
        int value = rset.getInt(column);
        return rset.wasNull() ? null : new Integer(value);
    }

    /**
     * Returns a non-nullable boolean column from the ResultSet.
     * 
     * @param rset
     *            The ResultSet to use.
     * @param column
     *            The column in the result set.
     * @return true if the result set column contained 'Y', false otherwise.
     * @throws SQLException
     */
    public static boolean getBoolean(ResultSet rset, int column) throws SQLException
    {
        // Any value other than "Y", including NULL or "y", reads as false.
        return "Y".equals(rset.getString(column));
    }

    /**
     * Returns an optional boolean column from the ResultSet.
     * 
     * @param rset
     *            The ResultSet to use.
     * @param column
     *            The column in the result set.
     * @return null if the result set column contained a null, 'true' if it
     *         contained 'Y', 'false' otherwise.
     * @throws SQLException
     */
    public static Boolean getBooleanObject(ResultSet rset, int column) throws SQLException
    {
        String str = rset.getString(column);
        // Only NULL maps to null; any other string maps to true or false by comparison with "Y".
        return (str == null) ? null : (new Boolean("Y".equals(str)));
    }

    /**
     * Returns the contents of an optional CLOB column.
     * 
     * @param rset
     *            The ResultSet to use.
     * @param column
     *            The column in the result set.
     * @return The CLOB contents, null if it was null in the result set.
     * @throws SQLException
     */
    public static String getClob(ResultSet rset, int column) throws SQLException
    {
        Clob clob = rset.getClob(column);
        // LOB positions start at 1; the length is cast to int, so contents above Integer.MAX_VALUE
        // characters would not fit.
        return (clob == null) ? null : clob.getSubString(1, (int) clob.length());
    }

    /**
     * Returns the contents of an optional BLOB column.
     * 
     * @param rset
     *            The ResultSet to use.
     * @param column
     *            The column in the result set.
     * @return The BLOB contents, null if it was null in the result set.
     * @throws SQLException
     */
    public static byte[] getBlob(ResultSet rset, int column) throws SQLException
    {
        Blob blob = rset.getBlob(column);
        // Same 1-based position and int length limit as getClob, here in bytes.
        return (blob == null) ? null : blob.getBytes(1, (int) blob.length());
    }

    /**
     * Returns an optional Long column from the ResultSet.
     * 
     * @param rset
     *            The ResultSet to use.
     * @param column
     *            The column in the result set.
     * @return The Long object, null if it was null in the result set.
     * @throws SQLException
     */
    public static Long getLong(ResultSet rset, int column) throws SQLException
    {
        // The Long is built before wasNull is checked, since wasNull refers to the last read
        // column.
        Long rv = new Long(rset.getLong(column));
        return rset.wasNull() ? null : rv;
    }

    /**
     * Sets an optional Integer column on the PreparedStatement.
     * 
     * @param stmt
     *            The PreparedStatement to use.
     * @param column
     *            The parameter index.
     * @param value
     *            The Integer value to set.
     * @throws SQLException
     */
    public static void setInteger(PreparedStatement stmt, int column, Integer value)
            throws SQLException
    {
        if ( value == null )
        {
            stmt.setNull(column, Types.INTEGER);
        }
        else
        {
            stmt.setInt(column, value.intValue());
        }
    }

    /**
     * Sets a non-nullable boolean column on the PreparedStatement.
     * 
     * @param stmt
     *            The PreparedStatement to use.
     * @param column
     *            The parameter index.
     * @param value
     *            The boolean set for the column.
     * @throws SQLException
     */
    public static void setBoolean(PreparedStatement stmt, int column, boolean value)
            throws SQLException
    {
        // Booleans are stored as the characters "Y" and "N", matching getBoolean and
        // getBooleanObject.
        stmt.setString(column, value ? "Y" : "N");
    }

    /**
     * Sets an optional boolean column on the PreparedStatement.
     * 
     * @param stmt
     *            The PreparedStatement to use.
     * @param column
     *            The parameter index.
     * @param value
     *            The boolean set for the column, null to generate a null in the
     *            column.
     * @throws SQLException
     */
    public static void setBooleanObject(PreparedStatement stmt, int column, Boolean value)
            throws SQLException
    {
        if ( value == null )
        {
            stmt.setNull(column, Types.VARCHAR);
        }
        else
        {
            stmt.setString(column, value.booleanValue() ? "Y" : "N");
        }
    }

    /**
     * Sets an optional java.util.Date column on the PreparedStatement.
     * 
     * @param stmt
     *            The PreparedStatement to use.
     * @param column
     *            The parameter index.
     * @param value
     *            The date to set for the column.
     * @throws SQLException
     */
    public static void setDate(PreparedStatement stmt, int column, Date value) throws SQLException
    {
        if ( value == null )
        {
            stmt.setNull(column, Types.TIMESTAMP);
        }
        else
        {
            // java.util.Date is stored as a TIMESTAMP so the time of day is kept, not just the
            // date.
            stmt.setTimestamp(column, new Timestamp(value.getTime()));
        }
    }

    /**
     * Sets the contents of a nullable CLOB column in the PreparedStatement.
     * 
     * @param stmt
     *            The PreparedStatement to use.
     * @param column
     *            The parameter index.
     * @param value
     *            The CLOB contents to set.
     * @throws SQLException
     */
    public static void setClob(PreparedStatement stmt, int column, String value)
            throws SQLException
    {
        if ( value == null )
        {
            stmt.setNull(column, Types.CLOB);
        }
        else
        {
            // The length in characters is passed along with the stream; some drivers require it.
            stmt.setCharacterStream(column, new StringReader(value), value.length());
        }
    }

    /**
     * Sets the contents of a nullable BLOB column in the PreparedStatement.
     * 
     * @param stmt
     *            The PreparedStatement to use.
     * @param column
     *            The parameter index.
     * @param value
     *            The BLOB contents to set.
     * @throws SQLException
     */
    public static void setBlob(PreparedStatement stmt, int column, byte[] value)
            throws SQLException
    {
        if ( value == null )
        {
            stmt.setNull(column, Types.BLOB);
        }
        else
        {
            stmt.setBinaryStream(column, new ByteArrayInputStream(value), value.length);
        }
    }

    /**
     * Sets an optional Long column on the PreparedStatement.
     * 
     * @param stmt
     *            The PreparedStatement to use.
     * @param column
     *            The parameter index.
     * @param value
     *            The Long value to set.
     * @throws SQLException
     */
    public static void setLong(PreparedStatement stmt, int column, Long value) throws SQLException
    {
        if ( value == null )
        {
            stmt.setNull(column, Types.BIGINT);
        }
        else
        {
            stmt.setLong(column, value.longValue());
        }
    }

    /**
     * Loads properties for an object in the database into a Map.
     * 
     * @param conn
     *            The database connection to use.
     * @param id
     *            The object ID.
     * @param table
     *            The table containing the data.
     * @param pkcolumn
     *            Primary key column.
     * @return properties loaded as key value pairs.
     * @throws SQLException
     */
    public static Map loadProperties(Connection conn, int id, String table, String pkcolumn)
            throws SQLException
    {
        String key = null;
        String value = null;
        HashMap properties = new HashMap();

        //      Prepares the select statement
        String sql = "SELECT key_name, value " + "  FROM " + table + "  WHERE " + pkcolumn + " = ?";

        log.debug(sql);

        PreparedStatement stmt = conn.prepareStatement(sql);

        try
        {

            //          Fill the select statement for its execution
            stmt.setInt(1, id);

            //          Executes the select statement
            ResultSet rset = stmt.executeQuery();

            //          Get the results into a collection
            while ( rset.next() )
            {
                key = rset.getString("key_name");
                value = rset.getString("value");
                // Duplicate key names overwrite: the last row read wins.
                properties.put(key, value);
            }
            // The result set is closed here only on success; on error, closing the statement in
            // finally also releases it.
            rset.close();
        }
        catch (SQLException exc)
        {
            throw getSQLException(conn, exc);
        }
        finally
        {
            log.debug("/");
            stmt.close();
        }
        return properties;
    }

    /**
     * Deletes properties for a given object id.
     * 
     * @param id
     * @param table
     * @param pkcolumn
     * @throws SQLException
     */
    static public void deleteProperties(Connection conn, int id, String table, String pkcolumn)
            throws SQLException
    {
        //      Prepares the delete statement
        String sql = " DELETE FROM " + table + " WHERE " + pkcolumn + " = ?";

        log.debug(sql);

        PreparedStatement stmt = conn.prepareStatement(sql);

        try
        {

            //              Fill the delete statement for its execution
            stmt.setInt(1, id);

            // Executes the query.
            stmt.executeUpdate();
        }
        catch (SQLException exc)
        {
            log.debug(exc.getMessage(), exc);
            throw exc;
        }
        finally
        {
            log.debug("/");
            stmt.close();
        }
    }

    /**
     * Creates property information for an object.
     * 
     * @param id
     *            ID of the object.
     * @param table
     * @param pkcolumn
     * @param properties
     * @throws SQLException
     */
    public static void createProperties(Connection conn, int id, String table, String pkcolumn,
            Map properties) throws SQLException
    {
        String key = null;
        String value = null;

        //      Prepares the insert statement
        String sql = "INSERT INTO " + table + " (" + pkcolumn + ", key_name, value) "
                + "  VALUES (?, ?, ?)";

        log.debug(sql);

        PreparedStatement stmt = conn.prepareStatement(sql);

        // One row is inserted per map entry, each with its own executeUpdate; a failure stops the
        // loop and already inserted rows remain.
        Iterator iter = properties.keySet().iterator();
        try
        {
            //          Insert every property
            while (iter.hasNext())
            {

                key = (String) iter.next();
                value = (String) properties.get(key);

                //              Fill the insert statement for its execution
                stmt.setInt(1, id);
                stmt.setString(2, key);
                stmt.setString(3, value);

                // Executes the query.
                stmt.executeUpdate();
            }
        }
        catch (SQLException exc)
        {
            log.debug("Operation failed on id/key/value: " + id + "/" + key + "/"
                    + value + "\r\n");
            throw getSQLException(conn, exc);
        }
        finally
        {
            log.debug("/");
            stmt.close();
        }
    }

    static protected SQLException getSQLException(Connection conn, SQLException exc)
    {
        // Every helper rethrows through this so exceptions have the form produced by
        // DatabaseHelper; the original is logged as the cause.
        SQLException newExc = DatabaseHelper.formatSQLException(conn, exc);
        log.debug(newExc.getMessage(), exc);
        return newExc;
    }

}
