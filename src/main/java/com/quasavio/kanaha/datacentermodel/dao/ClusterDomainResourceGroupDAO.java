/*
 * Declares JDBC operations for ClusterDomainResourceGroup records on a caller-supplied Connection.
 * It covers insert, update and delete, list finders by cluster domain id or resource group id, and
 * single lookups by the pair of ids, by id, or by primary key.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ClusterDomainResourceGroup;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ClusterDomainResourceGroupDAO {

    int insert(final Connection conn, final ClusterDomainResourceGroup clusterDomainResourceGroup)
            throws SQLException;

    void update(final Connection conn, final ClusterDomainResourceGroup clusterDomainResourceGroup)
            throws SQLException;

    void delete(final Connection conn, final int id) throws SQLException;

    Collection findByClusterDomainId(final Connection conn, final int id) throws SQLException;

    Collection findByResourceGroupId(final Connection conn, final int id) throws SQLException;

    /**
     * Takes clusterDomainId before resourceGroupId; both are int, so a call with the two swapped
     * still compiles.
     */
    ClusterDomainResourceGroup findByClusterDomainAndResourceGroupId(final Connection conn, final int clusterDomainId,
            final int resourceGroupId) throws SQLException;

    ClusterDomainResourceGroup findById(final Connection conn, final int id) throws SQLException;

    ClusterDomainResourceGroup findByPrimaryKey(final Connection conn, final int id) throws SQLException;

}
