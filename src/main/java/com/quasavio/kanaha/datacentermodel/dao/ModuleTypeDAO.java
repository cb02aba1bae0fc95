/*
 * Declares JDBC persistence for ModuleType records, keyed by an int id, with a lookup by the
 * type's String value.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ModuleType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ModuleTypeDAO {
 
    public int insert(Connection conn, ModuleType value) throws SQLException;

    public void update(Connection conn, ModuleType value) throws SQLException;

    public void delete(Connection conn, int moduleTypeId) throws SQLException;

    public ModuleType findByPrimaryKey(Connection conn, int moduleTypeId) throws SQLException;

    /**
     * Returns one ModuleType, so each String type value maps to a single record.
     */
    public ModuleType findByModuleType(Connection conn, String moduleType) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

}
