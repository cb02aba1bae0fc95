/*
 * Declares JDBC operations for BusinessApplication records on a caller-supplied Connection. It
 * covers insert, update, delete, listing all records, and single-result lookups by name or by an
 * int id.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.BusinessApplication;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface BusinessApplicationDAO {
    int insert(final Connection conn, final BusinessApplication businessApplication) throws SQLException;

    void update(final Connection conn, final BusinessApplication businessApplication) throws SQLException;

    void delete(final Connection conn, final int id) throws SQLException;

    BusinessApplication findById(final Connection conn, final int id) throws SQLException;

    /**
     * Overload of findById with a cascade flag placed before the id.
     */
    BusinessApplication findById(final Connection conn, final boolean cascade, final int id) throws SQLException;

    BusinessApplication findByName(final Connection conn, final String name) throws SQLException;

    Collection findAll(final Connection conn) throws SQLException;

    /**
     * Has the same parameter and return types as the two-argument findById.
     */
    BusinessApplication findByPrimaryKey(Connection conn, int id) throws SQLException;
}
