/*
 * Runs a data-changing SQL statement supplied by a subclass through getSql as a prepared statement
 * on the held connection, with the subclass's bindParams filling in the parameters. A count of 1
 * executes it once; any other count binds and batches it count times. The protected current field
 * tells bindParams which row it is binding. SQL errors are rewrapped through SqlStatementHelper,
 * and the statement is closed on every path.
 */
package com.quasavio.kanaha.datacentermodel.util;

import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class SqlUpdateStatementTemplate
{
    private static TIOLogger log = TIOLogger
            .getTIOLogger(SqlUpdateStatementTemplate.class);

    private final Connection conn;

    /**
     * Index of the row being bound. It is reset to 0 on each update call and incremented after
     * each batch entry, so bindParams can pick per-row values; it stays 0 for a single execution.
     */
    protected int current;

    public SqlUpdateStatementTemplate(Connection connection)
    {
        conn = connection;
    }

    /**
     * Executes the statement count times, as a batch when count is not 1.
     */
    public final int[] update(int count) throws SQLException
    {
        String sql = getSql();
        log.debug(sql);
        PreparedStatement stmt = conn.prepareStatement(sql);
        try
        {
            current = 0;
            if ( count == 1 )
            {
                // do not batch to allow identity key to return directly.
                bindParams(stmt);
                return new int[] { stmt.executeUpdate() };
            }
            else
            {
                // For count 3, bindParams sees current 0, 1, 2. A count of 0 or less adds no
                // entries before executeBatch.
                while (current < count)
                {
                    bindParams(stmt);
                    stmt.addBatch();
                    current++;
                }
                return stmt.executeBatch();
            }
        }
        catch (SQLException exc)
        {
            throw SqlStatementHelper.getSQLException(conn, exc);
        }
        finally
        {
            log.debug("/");
            stmt.close();
        }
    }

    public final int update() throws SQLException
    {
        // Returns the single update count from the non-batched path.
        return update(1)[0];
    }

    protected abstract String getSql();

    protected void bindParams(PreparedStatement stmt) throws SQLException
    {

    }

}
