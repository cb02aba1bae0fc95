/*
 * Declares JDBC operations for ApplicationModule records on a Connection owned by the caller. It
 * covers insert, update, delete, single lookups by name or key, and list queries for all modules
 * or for those tied to a business application id.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ApplicationModule;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ApplicationModuleDAO {
    int insert(final Connection conn, final ApplicationModule applicationModule) throws SQLException;

    void update(final Connection conn, final ApplicationModule applicationModule) throws SQLException;

    void delete(final Connection conn, final int id) throws SQLException;

    ApplicationModule findByName(final Connection conn, final String name) throws SQLException;

    ApplicationModule findByPrimaryKey(final Connection conn, final int id) throws SQLException;

    /**
     * Adds a cascade flag ahead of the id, which the two-argument findByPrimaryKey above lacks.
     */
    ApplicationModule findByPrimaryKey(final Connection conn, final boolean cascade, final int id)
            throws SQLException;

    Collection findAll(final Connection conn) throws SQLException;

    Collection findByBusinessApplicationId(final Connection conn, final int id) throws SQLException;
}
