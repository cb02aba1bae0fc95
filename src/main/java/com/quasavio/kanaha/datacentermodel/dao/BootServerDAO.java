/*
 * Declares JDBC operations for BootServer records on a Connection owned by the caller. It covers
 * insert, update, delete and lookup by key or name. Its list queries select by type id, all
 * servers, discovered servers only, or a name search. The findAll and findByNameSearch queries
 * each have a maxRows overload that returns a TruncatedCollection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.BootServer;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface BootServerDAO {

    int insert(final Connection conn, final BootServer bootServer) throws SQLException;

    void update(final Connection conn, final BootServer bootServer) throws SQLException;

    void delete(final Connection conn, final int id) throws SQLException;

    BootServer findByPrimaryKey(final Connection conn, final int id) throws SQLException;

    BootServer findByName(final Connection conn, final String name) throws SQLException;

    Collection findByType(final Connection conn, final int typeId) throws SQLException;

    Collection findAll(final Connection conn) throws SQLException;

    TruncatedCollection findAll(final Connection conn, final int maxRows) throws SQLException;

    /**
     * A list query separate from findAll that takes no filter argument beyond the Connection.
     */
    Collection findAllDiscovered(final Connection conn) throws SQLException;

    Collection findByNameSearch(final Connection conn, final String value) throws SQLException;

    TruncatedCollection findByNameSearch(final Connection conn, final int maxRows, final String value) throws SQLException;

}
