/*
 * Declares JDBC operations for BladeAdminServer records on a caller-supplied Connection. It covers
 * insert, update, delete, lookup by key or name, and listing all servers or searching them by
 * name. Both list queries have a maxRows overload that returns a TruncatedCollection instead of a
 * plain Collection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.BladeAdminServer;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface BladeAdminServerDAO {

    int insert(final Connection conn, final BladeAdminServer bladeAdminServer) throws SQLException;

    void update(final Connection conn, final BladeAdminServer bladeAdminServer) throws SQLException;

    void delete(final Connection conn, final int id) throws SQLException;
    
    Collection findAll(final Connection conn) throws SQLException;

    TruncatedCollection findAll(final Connection conn, final int maxRows) throws SQLException;

    BladeAdminServer findByPrimaryKey(final Connection conn, final int id) throws SQLException;

    BladeAdminServer findByName(final Connection conn, final String name) throws SQLException;
    
    Collection findByNameSearch(final Connection conn, final String value) throws SQLException;
    
    /**
     * Puts maxRows before the search value, so the String argument sits in a different position
     * than in the two-argument form.
     */
    TruncatedCollection findByNameSearch(final Connection conn, final int maxRows, final String value) throws SQLException;
}
