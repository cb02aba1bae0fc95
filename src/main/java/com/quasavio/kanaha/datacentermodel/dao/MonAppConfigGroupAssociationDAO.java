/*
 * Declares JDBC persistence for MonAppConfigGroupAssociation records. Each record is keyed by
 * three ints: monitoring app id, monitoring resource type id and monitoring group id, in that
 * order. Insert returns void since the caller supplies all three. Finders cover the full key, each
 * single column, the config id, and the group and resource type pair.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.MonAppConfigGroupAssociation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface MonAppConfigGroupAssociationDAO {
 
    public void insert(Connection conn, MonAppConfigGroupAssociation value) throws SQLException;

    public void update(Connection conn, MonAppConfigGroupAssociation value) throws SQLException;

    /**
     * Key order is app, resource type, group; findByPrimaryKey and findByMonitorAppResTypeGroupId
     * use the same order.
     */
    public void delete(Connection conn, int monitoringAppId, int monitoringResourceTypeId, int monitoringGroupId) throws SQLException;

    public MonAppConfigGroupAssociation findByMonitorAppResTypeGroupId(Connection conn, int monitoringAppId, int monitoringResourceTypeId, int monitoringGroupId) throws SQLException;

    /**
     * Overload that places the boolean default-mapping flag before the three key ints.
     */
    public MonAppConfigGroupAssociation findByMonitorAppResTypeGroupId(Connection conn, boolean isDefaultMapping, int monitoringAppId, int monitoringResourceTypeId, int monitoringGroupId) throws SQLException;

    public Collection findByMonConfigId(Connection conn, int monConfigId) throws SQLException;

    public Collection findByMonitorAppId(Connection conn, int monitoringAppId) throws SQLException;

    public Collection findByResTypeDcmObjectId(Connection conn, int monitoringResourceTypeId) throws SQLException;

    public Collection findByGroupDcmObjectId(Connection conn, int monitoringGroupId) throws SQLException;

    /**
     * Puts the group id before the resource type id, the reverse of their order in the key.
     */
    public Collection findByGroupDcmObjectIdAndResTypeDcmObjectId(Connection conn, int monitoringGroupId, int monitoringResourceTypeId) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

    // Base Value Object finder.
    public MonAppConfigGroupAssociation findByPrimaryKey(Connection conn, int monitoringAppId, int monitoringResourceTypeId, int monitoringGroupId) throws SQLException;

}
