/*
 * Declares the storage operations for software installations: insert, update and delete by int id,
 * key lookup with an optional deep flag, and many lookups by managed system combined with module,
 * installable, template, name or a pending flag, plus lookups by resource dependency, parent
 * resource, product and module. Each call runs on a Connection the caller passes in and throws
 * SQLException on failure.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareInstallation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SOFTWARE_INSTALLATION table.
 *
 */
public interface SoftwareInstallationDAO
{
    int insert(Connection con, SoftwareInstallation softwareInstallation)
            throws SQLException;

    void update(Connection con, SoftwareInstallation data)
            throws SQLException;

    void delete(Connection con, int data) throws SQLException;

    SoftwareInstallation findByPrimaryKey(Connection con, int data)
            throws SQLException;

    SoftwareInstallation findByPrimaryKey(Connection con, boolean deep, int id)
            throws SQLException;

    Collection findByManagedSystemId(Connection con, Integer managedSystemId)
			throws SQLException;

    /**
     * Filters the managed system's installations by the pending flag;
     * findPendingByInstallableIdAndSystemId and findPendingByTemplateIdAndSystemId are the pending
     * lookups keyed on other ids.
     */
    Collection findByManagedSystemIdAndPending(Connection con, Integer managedSystemId,
            boolean pending) throws SQLException;

	Collection findByModuleIdAndSystemId(Connection con, Integer softwareModuleId, Integer managedSystemId)
	        throws SQLException;

    Collection findByInstallableIdAndSystemId(Connection con, Integer softwareInstallableId, Integer managedSystemId)
    throws SQLException;

    /**
     * Returns a single installation for the managed system rather than a Collection.
     */
    public SoftwareInstallation findOperatingSystemByManagedSystemId(Connection con, Integer managedSystemId) throws SQLException;

    Collection findAllInRootByManagedSystemId(Connection con, Integer managedSystemId)
	throws SQLException;

    Collection findAllUnidentfiedInRootByManagedSystemId(Connection con, Integer managedSystemId)
    throws SQLException;

    Collection findByResourceDependencyAndType(Connection con, int resourceId, int dependencyTypeId)
                	throws SQLException;

    Collection findByParentResourceId(Connection con, Integer parentResourceId)
    	throws SQLException;

    Collection findByProductId(Connection con, Integer productId)
	throws SQLException;

    Collection findPendingByInstallableIdAndSystemId(Connection con, Integer installableId, Integer managedSystemId)
    throws SQLException;

    /**
     * Returns one installation for the template and system pair, while the installable-based
     * pending lookup above returns a Collection.
     */
    SoftwareInstallation findPendingByTemplateIdAndSystemId(Connection con, Integer templateId, Integer managedSystemId)
    throws SQLException;

    SoftwareInstallation findByName(Connection con, String name)
            throws SQLException;

    Collection findByManagedSystemAndName(Connection con, Integer managedSystemId, String name)
			throws SQLException;

    Collection findByModuleId(Connection con, Integer id) throws SQLException;

    Collection findAll(Connection con) throws SQLException;

    /**
     * Takes an Integer system id, so null can be passed.
     */
    Collection findDeployedResourcesBySystemId(Connection con, Integer managedSystemId)
            throws SQLException;
}
