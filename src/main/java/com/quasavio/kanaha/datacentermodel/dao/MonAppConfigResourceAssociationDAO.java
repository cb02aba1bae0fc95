/*
 * Declares JDBC persistence for MonAppConfigResourceAssociation records, keyed by monitoring app
 * id and resource DCM object id, in that order. Insert returns void since the caller supplies both
 * key values.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.MonAppConfigResourceAssociation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface MonAppConfigResourceAssociationDAO {
 
    public void insert(Connection conn, MonAppConfigResourceAssociation value) throws SQLException;

    public void update(Connection conn, MonAppConfigResourceAssociation value) throws SQLException;

    /**
     * Uses the same two-int key order as findByPrimaryKey: monitoring app id first, then resource
     * object id.
     */
    public void delete(Connection conn, int monitoringAppId, int resourceDcmObjectId) throws SQLException;

    public MonAppConfigResourceAssociation findByMonitorAppResourceId(Connection conn, int monitoringAppId, int resourceDcmObjectId) throws SQLException;

    /**
     * Overload with the boolean default-mapping flag ahead of the two key ints.
     */
    public MonAppConfigResourceAssociation findByMonitorAppResourceId(Connection conn, boolean isDefaultMapping, int monitoringAppId, int resourceDcmObjectId) throws SQLException;

    /**
     * The deployed config id is an Integer, so null can be passed, unlike the int key columns.
     */
    public Collection findByDeployedMonitorConfigId(Connection conn, Integer deployedMonitorConfigId) throws SQLException;

    public Collection findByMonitorAppId(Connection conn, int monitoringAppId) throws SQLException;

    public Collection findByResourceDcmObjectId(Connection conn, int resourceDcmObjectId) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

    // Base Value Object finder.
    public MonAppConfigResourceAssociation findByPrimaryKey(Connection conn, int monitoringAppId, int resourceDcmObjectId) throws SQLException;

}
