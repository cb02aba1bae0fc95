/*
 * Declares JDBC persistence for MetricSnapshot records, each keyed by the int system id it belongs
 * to. Insert returns void because the caller supplies that key.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.MetricSnapshot;

import java.sql.Connection;
import java.sql.SQLException;

public interface MetricSnapshotDAO {
 
    public void insert(Connection conn, MetricSnapshot value) throws SQLException;

    public void update(Connection conn, MetricSnapshot value) throws SQLException;

    public void delete(Connection conn, int systemId) throws SQLException;

    /**
     * Has the same signature as findByPrimaryKey; both return one snapshot per system id.
     */
    public MetricSnapshot findBySystemId(Connection conn, int systemId) throws SQLException;

    // Base Value Object finder.
    public MetricSnapshot findByPrimaryKey(Connection conn, int systemId) throws SQLException;

}
