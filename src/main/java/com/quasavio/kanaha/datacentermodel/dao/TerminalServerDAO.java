/*
 * Declares the database operations on TerminalServer rows through a caller-supplied JDBC
 * Connection: insert returning an int, update, delete, and lookups by id, by exact name or by a
 * search string. No method takes an isUpdate flag. Each listing method has a twin that returns a
 * TruncatedCollection capped by maxRows.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.TerminalServer;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.util.Collection;

public interface TerminalServerDAO {
    public int insert(Connection conn, TerminalServer valueObject)
            throws java.sql.SQLException;

    public void update(Connection conn, TerminalServer valueObject)
            throws java.sql.SQLException;

    public void delete(Connection conn, int terminalID)
            throws java.sql.SQLException;

    public TerminalServer findByPrimaryKey(Connection conn, int terminalID)
            throws java.sql.SQLException;

    public TerminalServer findByName(Connection conn, String terminalName)
            throws java.sql.SQLException;

    public Collection findAll(Connection conn) throws java.sql.SQLException;

    public TruncatedCollection findAll(Connection conn, int maxRows) throws java.sql.SQLException;

    public Collection findByNameSearch(Connection conn, String searchString)
            throws java.sql.SQLException;

    /**
     * The capped form puts maxRows ahead of searchString instead of appending it after the
     * uncapped signature.
     */
    public TruncatedCollection findByNameSearch(Connection conn, int maxRows, String searchString)
    throws java.sql.SQLException;
}
