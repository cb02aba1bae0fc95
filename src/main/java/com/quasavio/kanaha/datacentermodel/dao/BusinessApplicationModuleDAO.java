/*
 * Declares JDBC operations for BusinessApplicationModule records on a caller-supplied Connection.
 * It covers insert and delete with no update, single lookups by id, and finders by business
 * application id, by application module id, or by both ids together.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.BusinessApplicationModule;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface BusinessApplicationModuleDAO {
    int insert(final Connection conn, final BusinessApplicationModule businessApplicationModule) throws SQLException;

    void delete(final Connection conn, final int id) throws SQLException;

    BusinessApplicationModule findById(final Connection conn, final int id) throws SQLException;

    /**
     * Overload of findById that adds a cascade flag ahead of the id.
     */
    BusinessApplicationModule findById(final Connection conn, final boolean cascade, final int id)
            throws SQLException;

    Collection findByBusinessApplicationId(final Connection conn, final int id) throws SQLException;

    Collection findByApplicationModuleId(final Connection conn, final int id) throws SQLException;

    /**
     * Takes businessApplicationId then applicationModuleId and returns one record rather than a
     * Collection.
     */
    BusinessApplicationModule findByBusinessApplicationIdAndApplicationModuleId(final Connection conn,
            final int businessApplicationId, final int applicationModuleId) throws SQLException;

    BusinessApplicationModule findByPrimaryKey(Connection conn, int id) throws SQLException;
}
