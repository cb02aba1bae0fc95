/*
 * Declares JDBC persistence for LogicalApplicationStructureData records, keyed by an int structure
 * id, with a single-record lookup by name.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LogicalApplicationStructureData;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface LogicalApplicationStructureDataDAO {
 
    public int insert(Connection conn, LogicalApplicationStructureData value) throws SQLException;

    public void update(Connection conn, LogicalApplicationStructureData value) throws SQLException;

    public void delete(Connection conn, int structureId) throws SQLException;

    public LogicalApplicationStructureData findByPrimaryKey(Connection conn, int structureId) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

    /**
     * Returns one record rather than a Collection, so names are treated as unique.
     */
    public LogicalApplicationStructureData findByName(Connection conn, String name) throws SQLException;

}
