/*
 * Declares JDBC persistence for MonConfigTypeAssociation records, keyed by monitor config id and
 * monitoring resource type id, in that order. Insert returns void since the caller supplies both
 * key values.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.MonConfigTypeAssociation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface MonConfigTypeAssociationDAO {
 
    public void insert(Connection conn, MonConfigTypeAssociation value) throws SQLException;

    public void update(Connection conn, MonConfigTypeAssociation value) throws SQLException;

    /**
     * Uses the key order config id first, then resource type id, matching findByConfigTypeId and
     * findByPrimaryKey.
     */
    public void delete(Connection conn, int monConfigId, int monitoringResourceTypeId) throws SQLException;

    public MonConfigTypeAssociation findByConfigTypeId(Connection conn, int monConfigId, int monitoringResourceTypeId) throws SQLException;

    /**
     * Overload with the boolean default-mapping flag placed before the two key ints.
     */
    public MonConfigTypeAssociation findByConfigTypeId(Connection conn, boolean isDefaultMapping, int monConfigId, int monitoringResourceTypeId) throws SQLException;

    public Collection findByMonitorConfigId(Connection conn, int monConfigId) throws SQLException;

    /**
     * Lists associations from the resource type side, the reverse of findByMonitorConfigId.
     */
    public Collection findByResTypeDcmObjectId(Connection conn, int monitoringResourceTypeId) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

    // Base Value Object finder.
    public MonConfigTypeAssociation findByPrimaryKey(Connection conn, int monConfigId, int monitoringResourceTypeId) throws SQLException;

}
