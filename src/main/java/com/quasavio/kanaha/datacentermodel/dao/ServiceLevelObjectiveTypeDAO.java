package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ServiceLevelObjectiveType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SERVICE_LEVEL_OBJECTIVE_TYPES table.
 *
 */
public interface ServiceLevelObjectiveTypeDAO
{

    /**
     * Looks up a service level objective type by its id.
     */
    ServiceLevelObjectiveType findByPrimaryKey(Connection con, int sloTypeId)
        throws SQLException;

    /**
     * Find service level objective type by name and internal flag.
     * @param con
     * @param serviceLevelObjectiveName
     * @param internal if true, then only find internal SLO types
     * @return
     * @throws SQLException
     */
    ServiceLevelObjectiveType findByNameAndInternal(Connection con, String serviceLevelObjectiveName, boolean internal)
            throws SQLException;

    /**
     * Returns every type whose internal flag matches the given value, so false yields only the
     * non-internal types.
     */
    Collection findByInternal(Connection con, boolean internal)
            throws SQLException;

}
