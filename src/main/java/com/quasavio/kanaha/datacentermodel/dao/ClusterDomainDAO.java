/*
 * Declares JDBC operations for ClusterDomain records on a caller-supplied Connection. It covers
 * insert, update, delete, and single lookups by id, key or name. Its list queries select by
 * managed system, display name, parent resource, module, name search, or all records. Three list
 * queries, findByNullParent, findByAdminDomainParent and findByNameSearch, each have a maxRows
 * overload that returns a TruncatedCollection rather than a Collection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ClusterDomain;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ClusterDomainDAO {

    int insert(final Connection conn, final ClusterDomain clusterDomain) throws SQLException;

    void update(final Connection conn, final ClusterDomain clusterDomain) throws SQLException;

    void delete(final Connection conn, final int id) throws SQLException;

    ClusterDomain findById(final Connection conn, final int id) throws SQLException;

    /**
     * findByManagedSystemId, findByParentResourceId and findByModuleId take a boxed Integer, so
     * callers may pass null.
     */
    Collection findByManagedSystemId(final Connection conn, final Integer id) throws SQLException;

    ClusterDomain findByName(final Connection conn, final String name) throws SQLException;

    Collection findByDisplayName(final Connection conn, final String displayName) throws SQLException;

    Collection findByParentResourceId(final Connection conn, final Integer parentResourceId) throws SQLException;

    Collection findByNullParent(final Connection conn) throws SQLException;

    TruncatedCollection findByNullParent(final Connection conn, final int maxRows) throws SQLException;

    Collection findByAdminDomainParent(final Connection conn) throws SQLException;

    TruncatedCollection findByAdminDomainParent(final Connection conn, final int maxRows) throws SQLException;

    Collection findAll(final Connection conn) throws SQLException;

    Collection findByModuleId(final Connection conn, final Integer id) throws SQLException;

    Collection findByNameSearch(final Connection conn, final String value) throws SQLException;

    TruncatedCollection findByNameSearch(final Connection conn, final int maxRows, final String value) throws SQLException;

    /**
     * Has the same parameter and return types as findById.
     */
    ClusterDomain findByPrimaryKey(final Connection conn, final int id) throws SQLException;

}
