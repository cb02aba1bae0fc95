/*
 * Declares the storage operations for software application data: insert, update and delete by int
 * id, a key lookup with an optional deep flag, and lookups by managed system, software module,
 * parent resource, resource dependency, name, or all rows, each on a caller-supplied Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareApplicationData;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SOFTWARE_APPL_DATA table.
 *
 */
public interface SoftwareApplicationDataDAO
{
    int insert(Connection con, SoftwareApplicationData softwareApplicationData)
            throws SQLException;

    void update(Connection con, SoftwareApplicationData data)
            throws SQLException;

    void delete(Connection con, int data) throws SQLException;

    SoftwareApplicationData findByPrimaryKey(Connection con, int data)
            throws SQLException;

    /**
     * The deep flag comes before the id; ServerTemplateDAO documents the same overload as choosing
     * a fully detailed object over a skeleton.
     */
    SoftwareApplicationData findByPrimaryKey(Connection con, boolean deep, int data)
			throws SQLException;

    /**
     * The Integer id parameters here and below accept null, unlike the int ids of delete and
     * findByPrimaryKey.
     */
    Collection findByManagedSystemId(Connection con, Integer managedSystemId)
			throws SQLException;

	Collection findByModuleIdAndSystemId(Connection con, Integer softwareModuleId, Integer managedSystemId)
	        throws SQLException;

    Collection findByParentResourceId(Connection con, Integer parentResourceId)
    	throws SQLException;

    Collection findAllInRootByManagedSystemId(Connection con, Integer managedSystemId)
	throws SQLException;

    Collection findAllUnidentfiedInRootByManagedSystemId(Connection con, Integer managedSystemId)
    throws SQLException;

    Collection findByResourceDependencyAndType(Connection con, int resourceId, int dependencyTypeId)
                	throws SQLException;

    SoftwareApplicationData findByName(Connection con, String name)
            throws SQLException;

    Collection findAll(Connection con) throws SQLException;
}
