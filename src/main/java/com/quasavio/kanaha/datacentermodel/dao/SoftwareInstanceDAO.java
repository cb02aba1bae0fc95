/*
 * Declares insert, update, delete and key lookup for software instances, and lookups by managed
 * system, module and system, resource dependency, parent resource, name or all rows, each on a
 * caller-supplied Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareInstance;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SOFTWARE_INSTANCE table.
 *
 */
public interface SoftwareInstanceDAO
{
    int insert(Connection con, SoftwareInstance softwareInstance)
            throws SQLException;

    void update(Connection con, SoftwareInstance data)
            throws SQLException;

    void delete(Connection con, int data) throws SQLException;

    /**
     * Unlike SoftwareConfigurationDAO and SoftwareInstallationDAO, this interface has no deep
     * overload of the key lookup.
     */
    SoftwareInstance findByPrimaryKey(Connection con, int data)
            throws SQLException;

    Collection findByManagedSystemId(Connection con, Integer managedSystemId)
			throws SQLException;

	Collection findByModuleIdAndSystemId(Connection con, Integer softwareModuleId, Integer managedSystemId)
	        throws SQLException;

    Collection findAllInRootByManagedSystemId(Connection con, Integer managedSystemId)
	throws SQLException;

    Collection findAllUnidentfiedInRootByManagedSystemId(Connection con, Integer managedSystemId)
    throws SQLException;

    /**
     * Both ids are primitive ints, so neither can be null.
     */
    Collection findByResourceDependencyAndType(Connection con, int resourceId, int dependencyTypeId)
                	throws SQLException;

    Collection findByParentResourceId(Connection con, Integer parentResourceId)
    	throws SQLException;

    SoftwareInstance findByName(Connection con, String name)
            throws SQLException;

    Collection findAll(Connection con) throws SQLException;
}
