/*
 * Declares JDBC persistence for LocaleType records, whose key is the String name rather than an
 * int id. Because the key comes from the caller, insert returns void.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LocaleType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface LocaleTypeDAO {
 
    public void insert(Connection conn, LocaleType value) throws SQLException;

    public void update(Connection conn, LocaleType value) throws SQLException;

    /**
     * Deletes by the same String name used by findByName and findByPrimaryKey.
     */
    public void delete(Connection conn, String name) throws SQLException;

    public LocaleType findByName(Connection conn, String name) throws SQLException;

    /**
     * Returns a single LocaleType chosen by the boolean default flag passed in.
     */
    public LocaleType findDefault(Connection conn, boolean isDefault) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

    // Base Value Object finder.
    public LocaleType findByPrimaryKey(Connection conn, String name) throws SQLException;

}
