/*
 * Declares persistence operations for FailoverClusterResource records. Resources are found by id,
 * by name, or by name within a cluster domain. Each method takes the caller's Connection and
 * throws SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.FailoverClusterResource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface FailoverClusterResourceDAO {

    public int insert(Connection conn, FailoverClusterResource bo)
    throws SQLException;

    public void update(Connection conn, FailoverClusterResource bo)
    throws SQLException;

    public void delete(Connection conn, int resourceId)
    throws SQLException;

    public FailoverClusterResource findById(Connection conn, int resourceId)
    throws SQLException;

    /**
     * A name alone returns a Collection. Adding the cluster domain in the next method returns one
     * resource.
     */
    public Collection findByName(Connection conn, String name)
    throws SQLException;

    public FailoverClusterResource findByNameAndClusterDomainId(Connection conn, String name,
                Integer groupClusterDomainId)
    throws SQLException;

    public Collection findAll(Connection conn)
    throws SQLException;

    /**
     * Same signature as findById above. Any difference between the two is up to the
     * implementation.
     */
    public FailoverClusterResource findByPrimaryKey(Connection conn, int resourceId) throws SQLException;
}
