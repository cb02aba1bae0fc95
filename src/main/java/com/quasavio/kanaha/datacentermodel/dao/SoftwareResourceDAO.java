package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareResource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This interface provides database operations for software resources.
 * <p>
 *
 */
public interface SoftwareResourceDAO
{
    /**
     * Insert one row into the table.<br>
     *
     * @param connection   The database connection
     * @param dataObject   The data object to insert into the database.
     * @return id of the inserted row
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
     int insert(Connection connection, SoftwareResource dataObject) throws SQLException;

    /**
     * Update one row in the table.<br>
     *
     * @param connection   The database connection
     * @param dataObject   The data object to update in the database.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    void update(Connection connection, SoftwareResource dataObject)  throws SQLException;

    /**
     * Delete one row from the table.<br>
     *
     * @param connection   The database connection
     * @param id   The id of the data object to delete from the database.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    void delete(Connection connection, int id) throws SQLException;

    /**
     * Select one row from the table.<br>
     *
     * @param connection   The database connection
     * @param id   The id of the data object to fetch.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object
     */
    SoftwareResource findByPrimaryKey(Connection connection, int id) throws SQLException;

    /**
     * Select one row from the table.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param id      The id of the data object to fetch.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object
     */
    SoftwareResource findByPrimaryKey(Connection connection, boolean lockRecord, int id) throws SQLException;

    /**
     * Select rows from the table by 'managedSystemId'.<br>
     *
     * @param connection   The database connection
     * @param managedSystemId   Foreign key to the table "MANAGED_SYSTEM".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findByManagedSystemId(Connection connection, Integer managedSystemId) 
    throws SQLException;

    /**
     * Select a list of all the software resources on all managed systems that are associated to modules
     * that are operating systems
     * @param connection
     * @return A collection of software resources the are operating systems. The software resource's srt def and capabilities along with software module and module category are all eager-loaded.
     * For example, sr.getSoftwareModule().getSoftwareModuleCategory() will not be null (otherwise this isnt an OS).
     * @throws SQLException
     */
    Collection findAllOperatingSystems(Connection connection) throws SQLException;
    
    /**
     * Select rows from the table by several fields ('managedSystemId', 'srtDefinitionId').<br>
     *
     * @param connection   The database connection
     * @param managedSystemId   Foreign key to the table "MANAGED_SYSTEM".
     * @param srtDefinitionId   Foreign key to the table "SOFTWARE_RESOURCE_TEMPLATE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findByManagedSystemIdAndSrtDefinitionId(Connection connection,
            Integer managedSystemId, Integer srtDefinitionId) throws SQLException;
    
    /**
     * Select rows from the table by 'softwareModuleId'.<br>
     *
     * @param connection   The database connection
     * @param softwareModuleId   Foreign key to the table "SOFTWARE_MODULE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findByModuleId(Connection connection,
            Integer softwareModuleId) throws SQLException;

    /**
     * Select rows from the table by 'srtDefinitionId'.<br>
     *
     * @param connection   The database connection
     * @param srtDefinitionId   Foreign key to the table "SOFTWARE_RESOURCE_TEMPLATE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findBySrtDefinitionId(Connection connection,
            Integer srtDefinitionId) throws SQLException;

    /**
     * Select rows from the table by 'srtDefinitionId'.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param srtDefinitionId   Foreign key to the table "SOFTWARE_RESOURCE_TEMPLATE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findBySrtDefinitionId(Connection connection, boolean lockRecord, 
                                     Integer srtDefinitionId) throws SQLException;

    /**
     * Select rows from the table by 'parentResourceId'.<br>
     *
     * @param connection   The database connection
     * @param parentResourceId   Foreign key to the table "SOFTWARE_RESOURCE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findByParentResourceId(Connection connection,
            Integer parentResourceId) throws SQLException;
    
    /**
     * Select rows from the table by parent resource and SRT definition.<br>
     *
     * @param connection   The database connection
     * @param parentResourceId   Foreign key to the table "SOFTWARE_RESOURCE".
     * @param srtDefinitionId   Foreign key to the table "SOFTWARE_RESOURCE_TEMPLATE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findByParentResourceIdAndSrtDefinitionId (Connection connection, 
            Integer parentResourceId, Integer srtDefinitionId) throws SQLException;
    
    /**
     * Select one rows from the table by 'resourceTemplateId'.<br>
     *
     * @param connection   The database connection
     * @param resourceTemplateId   Foreign key to the table "RESOURCE_TEMPLATE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object.
     */
    SoftwareResource findByResourceTemplateId (Connection connection,
            Integer resourceTemplateId) throws SQLException;

    /**
     * Select rows from the table by 'name'.<br>
     *
     * @param connection   The database connection
     * @param name   Name of the software resource
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findByName(Connection connection, String name) throws SQLException;

    /**
     * Select rows from the table by several fields ('name', 'srtDefinitionId').<br>
     *
     * @param connection   The database connection
     * @param name   Name of the software resource
     * @param srtDefinitionId   Software Resource Template Definition Id
     * @return An array of the corresponding data object elements.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    Collection findByNameAndSrtDefinition (Connection connection, 
            String name, Integer srtDefinitionId) throws SQLException;
    
    /**
     * Select rows from the table by several fields ('name', 'managedSystemId').<br>
     *
     * @param connection   The database connection
     * @param name   name of the software resource
     * @param managedSystemId   ID of the managed system
     * @return An array of the corresponding data object elements.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    Collection findByNameAndManagedSystemId (Connection connection, 
            String name, Integer managedSystemId) throws SQLException;
    
    /**
     * Select rows from the table by several fields ('name', 'managedSystemName').<br>
     *
     * @param connection   The database connection
     * @param name   name of the software resource
     * @param managedSystemName   name of the managed system
     * @return An array of the corresponding data object elements.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    Collection findByNameAndManagedSystemName (Connection connection, 
            String name, String managedSystemName) throws SQLException;
    
    /**
     * Select rows from the table by several fields ('name', 'managedSystemName', 'srtDefinitionId').<br>
     *
     * @param connection   The database connection
     * @param name   name of the software resource
     * @param managedSystemName   name of the managed system
     * @param srtDefinitionId   The id of the SRT Definition
     * @return An array of the corresponding data object elements.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    Collection findByNameAndManagedSystemNameAndSrtDefinition (Connection connection, 
            String name, String managedSystemName, Integer srtDefinitionId)
        throws SQLException;
    
    /**
     * Select all rows from the table.<br>
     *
     * @param connection   The database connection
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findAll(Connection connection) throws SQLException;
    
    /**
     * Select all rows from the table that have the pending flag set.<br>
     *
     * @param connection   The database connection
     * @param pending Matching criteria for the "pending" flag.<br> If this parameter is true, the selected items
     *                are the items that are pending.  Otherwise, the selected items are the one that are not
     *                pending.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findByPending(Connection connection, boolean pending) throws SQLException;
    
    /**
     * Select all rows from the table that are not pending and are associated with the specified managedSystemId.<br>
     * In other words, this method returns data center model items that are likely to be reconcilable items.
     *
     * @param connection   The database connection
     * @param managedSystemId   The Bsu Identifier of the reconcilable object
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findNonPendingByManagedSystemId(Connection connection, int managedSystemId) throws SQLException;
    
    /**
     * The function returns the generic software resources associated with the specified module Id 
     * AND system. For example, given a system and module "Websphere", the function will return 
     * all the generic instances of "Websphere" associated with the system. 
     * @param conn DB connection
     * @param moduleId 
     * @param systemId
     * @return collection of software resources
     * @throws SQLException
     */
    Collection findAllGenericByModuleIdAndSystemId(Connection conn, Integer moduleId, Integer systemId)
    	throws SQLException ; 
    
    /**
	 * find all software resources for root resources (those with no parent) on
	 * a system for a generic module type
	 * 
	 * @param conn
	 *            Database connection
	 * @param systemId
	 *            managed system id
	 * @return Collection of root software resources, if none found, null is
	 *         returned
	 * @throws SQLException
	 */
    Collection findAllGenericInRootByManagedSystemId(Connection conn, Integer systemId)
       throws SQLException ;
    
    	
	/**
	 * find all software resources for root resources (those with no parent) on
	 * a system for a generic module type whose state is unidentified
	 * 
	 * @param conn
	 *            Database connection
	 * @param systemId
	 *            managed system id
	 * @return Collection of root software resources, if none found, null is
	 *         returned
	 * @throws SQLException
	 */
    Collection findAllGenericUnidentifiedInRootByManagedSystemId(Connection conn, Integer systemId)
       throws SQLException ;
    
    /**
     * Find all generic software resources on the given managed system.
     */
    Collection findAllGenericByManagedSystemId(Connection conn, Integer systemId)
    throws SQLException;
    
    /**
     * Find all generic software resources below the given parent resource.
     */
    Collection findAllGenericByParentResourceId(Connection conn, Integer parentResourceId)
    throws SQLException;
    
    /**
     * Select collection of generic software resource associated with the specified resource Id
     * via the specified dependency. For example, given a resource and a dependency type = dependencyType.RUNTIME, the function will return 
     * all the generic software resources dependent on the specified resource by that dependency. 
     * @param conn
     * @param id
     * @param dependencyType (either dependencyType.RUNTIME or dependencyType.BUILT)
     * @return Collection of generic software resources. Null if not found.
     * @throws SQLException
     */
    Collection findAllGenericByResourceDependencyAndType(Connection conn, Integer id, int dependencyType)
    throws SQLException;
    
    
    /**
     * Select all software resources for a managed system that can be backedup (considering the root resources) 
     * @param connection   The database connection     
     * @param managedSystemId The Bsu Identifier of the managedsystem
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findByManagedSystemForBackup(Connection connection, Integer managedSystemId) throws SQLException;
    
    /**
     * Find the child resources of the given parent resource that have a capability of the given type.
     */
    Collection findByParentResourceIdAndCapabilityTypeId(Connection conn, int parentId, String typeId) throws SQLException;
}
