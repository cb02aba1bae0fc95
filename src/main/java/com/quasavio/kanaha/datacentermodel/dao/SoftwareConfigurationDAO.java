/*
 * Declares the storage operations for software configurations: insert, update and delete by int
 * id, key lookup with an optional deep flag, and lookups by managed system, module and system,
 * resource dependency, parent resource, name, or all rows. Every method takes the Connection the
 * caller supplies and throws SQLException on database failure.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareConfiguration;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SOFTWARE_CONFIGURATION table.
 *
 */
public interface SoftwareConfigurationDAO
{
    int insert(Connection con, SoftwareConfiguration softwareConfiguration)
            throws SQLException;

    void update(Connection con, SoftwareConfiguration data)
            throws SQLException;

    void delete(Connection con, int data) throws SQLException;

    SoftwareConfiguration findByPrimaryKey(Connection con, int data)
            throws SQLException;

    /**
     * deep precedes the id, matching the ServerTemplateDAO overload whose doc says it selects full
     * details over a skeleton.
     */
    SoftwareConfiguration findByPrimaryKey(Connection con, boolean deep, int id)
            throws SQLException;

    Collection findByManagedSystemId(Connection con, Integer managedSystemId)
			throws SQLException;

	Collection findByModuleIdAndSystemId(Connection con,
                                         Integer softwareModuleId,
                                         Integer managedSystemId)
			throws SQLException;

    Collection findAllInRootByManagedSystemId(Connection con, Integer managedSystemId)
	throws SQLException;

    Collection findAllUnidentfiedInRootByManagedSystemId(Connection con, Integer managedSystemId)
    throws SQLException;

    /**
     * resourceId and dependencyTypeId are primitive ints, so neither can be null here.
     */
    Collection findByResourceDependencyAndType(Connection con, int resourceId, int dependencyTypeId)
                	throws SQLException;

    Collection findByParentResourceId(Connection con, Integer parentResourceId)
    	throws SQLException;

    SoftwareConfiguration findByName(Connection con, String name)
            throws SQLException;

    Collection findAll(Connection con) throws SQLException;
}
