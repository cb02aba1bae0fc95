/*
 * Declares the storage operations for service level objectives: insert, update and delete by int
 * id, and lookups by cluster id, by application id, and by these combined with a name, an internal
 * flag or a type id. Each call uses a Connection the caller passes in.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ServiceLevelObjective;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SERVICE_LEVEL_OBJECTIVES table.
 *
 */
public interface ServiceLevelObjectiveDAO
{
    int insert(Connection con, ServiceLevelObjective serviceLevelObjective)
            throws SQLException;

    void update(Connection con, ServiceLevelObjective m)
            throws SQLException;

    void delete(Connection con, int slaId) throws SQLException;

    ServiceLevelObjective findByPrimaryKey(Connection con, int slaId)
            throws SQLException;

    /**
     * clusterId is an Integer, so null can be passed; findByClusterIdAndNameAndInternal narrows
     * the same lookup by the internal flag.
     */
    ServiceLevelObjective findByClusterIdAndName(Connection con, Integer clusterId, String name)
            throws SQLException;

    Collection findByClusterId(Connection con, Integer clusterId)
            throws SQLException;

    Collection findByApplicationId(Connection con, int applicationId)
            throws SQLException;
    /**
     * Finds an SLO by clusterId, name and internal flag.
     * @param con
     * @param clusterId
     * @param name
     * @param internal
     * @return
     * @throws SQLException
     */
    ServiceLevelObjective findByClusterIdAndNameAndInternal(Connection con, Integer clusterId, String name, boolean internal)
            throws SQLException;

    /**
     * Returns a raw Collection, so the element type is unchecked and callers cast each element
     * themselves.
     */
    public Collection findExternalByApplicationId(Connection con, int applicationId)
            throws SQLException;

    public ServiceLevelObjective findExternalByApplicationIdAndType(Connection con, int applicationId, int typeId)
            throws SQLException;

}
