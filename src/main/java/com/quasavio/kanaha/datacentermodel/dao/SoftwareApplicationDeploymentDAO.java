/*
 * Declares insert, update, delete, key lookups with and without a deep flag, and lookups by module
 * and system, parent resource, name, or all rows for software application deployments, each on a
 * caller-supplied Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareApplicationDeployment;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SOFTWARE_APPL_DEPLOYMENT table.
 *
 */
public interface SoftwareApplicationDeploymentDAO
{
    int insert(Connection con, SoftwareApplicationDeployment softwareApplicationDeployment)
            throws SQLException;

    void update(Connection con, SoftwareApplicationDeployment data)
            throws SQLException;

    void delete(Connection con, int data) throws SQLException;

    SoftwareApplicationDeployment findByPrimaryKey(Connection con, int data)
            throws SQLException;

    /**
     * Same key lookup as the two-argument form, with deep placed before the id as in
     * ServerTemplateDAO, where it picks full details over a skeleton.
     */
    SoftwareApplicationDeployment findByPrimaryKey(Connection con, boolean deep, int id)
            throws SQLException;

	Collection findByModuleIdAndSystemId(Connection con, Integer softwareModuleId, Integer managedSystemId)
	        throws SQLException;

    Collection findByParentResourceId(Connection con, Integer parentResourceId)
    	throws SQLException;

    SoftwareApplicationDeployment findByName(Connection con, String name)
            throws SQLException;

    Collection findAll(Connection con) throws SQLException;
}
