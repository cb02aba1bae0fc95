/*
 * Declares JDBC operations for Application records over a Connection that the caller supplies and
 * keeps control of. It covers insert, update and delete, lookup by key or name, and list queries
 * by customer id or by the ignoredByResourceBroker flag.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Application;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ApplicationDAO {
    int insert(final Connection conn, final Application application) throws SQLException;

    void update(final Connection conn, final Application application) throws SQLException;

    void delete(final Connection conn, final int id) throws SQLException;

    Application findByPrimaryKey(final Connection conn, final int id) throws SQLException;

    /**
     * Overload of findByPrimaryKey that adds a cascade flag before the id.
     */
    Application findByPrimaryKey(final Connection conn, final boolean cascade, final int id) throws SQLException;

    Collection findAll(final Connection conn) throws SQLException;

    Application findByName(final Connection conn, final String name) throws SQLException;

    Collection findByCustomerId(final Connection conn, final int customerId) throws SQLException;

    Collection findByIgnoredByResourceBroker(final Connection conn, final boolean ignoredByResourceBroker)
            throws SQLException;
}
