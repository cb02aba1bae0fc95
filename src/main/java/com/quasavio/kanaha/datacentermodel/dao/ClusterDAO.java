/*
 * Declares JDBC operations for Cluster records on a Connection the caller supplies. It covers
 * insert, update, delete and lookup by key or name. Its list queries select by name search,
 * application, customer, pool, cluster domain, or all records.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Cluster;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ClusterDAO {
    int insert(final Connection conn, final Cluster cluster) throws SQLException;

    void update(final Connection conn, final Cluster cluster) throws SQLException;

    void delete(final Connection conn, final int id) throws SQLException;

    Cluster findByPrimaryKey(final Connection conn, final int id) throws SQLException;

    /**
     * Overload of findByPrimaryKey that adds a cascade flag before the id.
     */
    Cluster findByPrimaryKey(final Connection conn, final boolean cascade, final int id) throws SQLException;

    Cluster findByName(final Connection conn, final String name) throws SQLException;

    Collection findByNameSearch(final Connection conn, final String value) throws SQLException;

    Collection findAll(final Connection conn) throws SQLException;
    
    Collection findByApplicationId(final Connection conn, final int applicationId) throws SQLException;

    Collection findByCustomerId(final Connection conn, final int customerId) throws SQLException;
    
    /**
     * Takes an int applicationproductType and an int webClusterId; both are int, so the compiler
     * does not catch them passed in the wrong order.
     */
    Collection findWebClusterbyApplicationId(final Connection conn, final int applicationproductType, final int webClusterId) throws SQLException;

    /**
     * findByPoolId and findByClusterDomainId take a boxed Integer, so null compiles as an
     * argument.
     */
    Collection findByPoolId (final Connection conn,   final Integer poolId) throws SQLException;

    Collection findByClusterDomainId (final Connection conn,   final Integer clusterDomainId) throws SQLException;
}
