package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareModule;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This interface provides database operations for software modules.
 * <p>
 *
 */
public interface SoftwareModuleDAO
{
    /**
     * Insert one row into the table.<br>
     *
     * @param connection   The database connection
     * @param dataObject   The data object to insert into the database.
     * @return id of the inserted row
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    int insert(Connection connection, SoftwareModule dataObject) throws SQLException;

    /**
     * Update one row in the table.<br>
     *
     * @param connection   The database connection
     * @param dataObject   The data object to update in the database.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    void update(Connection connection, SoftwareModule dataObject)  throws SQLException;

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
    SoftwareModule findByPrimaryKey(Connection connection, int id) throws SQLException;

    /**
     * Select one row from the table.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param id      The id of the data object to fetch.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object
     */
    SoftwareModule findByPrimaryKey(Connection connection, boolean lockRecord, int id) throws SQLException;

    /**
     * Returns only the first object found that matches the given name (that is the method doesn't check that 
     * there is not more objects with the same name).
     * 
     * Do not use this method when you need to be sure that the identified object is the only one in the
     * DB.
     * 
     * @param name
     * @return the first object found that matches the given name.
     */
    SoftwareModule findByName(Connection conn, String name) throws SQLException; 

    /**
     * Only return one row from the database if it exists. The method will not complain
     * if there are more than one record fulfilling the query, only the first one found is
     * returned.
     * @param connection
     * @param name
     * @param vendor
     * @return
     * @throws SQLException
     */
    SoftwareModule findByNameAndVendor(Connection connection, String name, String vendor) throws SQLException;
    
    /**
     * Only return one row from the database if it exists. The method will not complain
     * if there are more than one record fulfilling the query, only the first one found is
     * returned.
     * @param connection
     * @param name
     * @param version
     * @return
     * @throws SQLException
     */
    SoftwareModule findByNameAndVersion(Connection connection, String name, String version) throws SQLException;
    
    /**
     * Only return one row from the database if it exists. The method will not complain
     * if there are more than one record fulfilling the query, only the first one found is
     * returned.
     * @param connection
     * @param name
     * @param buildNumber
     * @return
     * @throws SQLException
     */
    SoftwareModule findByNameAndBuildNumber(Connection connection, String name, String buildNumber) throws SQLException;
    
    
    /**
     * Only return one row from the database if it exists. The method will not complain
     * if there are more than one record fulfilling the query, only the first one found is
     * returned.
     * @param connection
     * @param name
     * @param vendor
     * @param version
     * @return
     * @throws SQLException
     */
    SoftwareModule findByNameAndVendorAndVersion(Connection connection, String name, String vendor, String version) throws SQLException;
    
    
    /**
     * Only return one row from the database if it exists. The method will not complain
     * if there are more than one record fulfilling the query, only the first one found is
     * returned.
     * @param connection
     * @param name
     * @param vendor
     * @param buildNumber
     * @return
     * @throws SQLException
     */
    SoftwareModule findByNameAndVendorAndBuildNumber(Connection connection, String name, String vendor, String buildNumber) throws SQLException;
    
    
    /**
     * Only return one row from the database if it exists. The method will not complain
     * if there are more than one record fulfilling the query, only the first one found is
     * returned.
     * @param connection
     * @param name
     * @param version
     * @param buildNumber
     * @return
     * @throws SQLException
     */
    SoftwareModule findByNameAndVersionAndBuildNumber(Connection connection, String name, String version, String buildNumber) throws SQLException;
    
    /**
     * Returns the software modules matching the given build number.
     * @param connection
     * @param buildNumber
     * @return
     * @throws SQLException
     */
    Collection findByBuildNumber(Connection connection, String buildNumber) throws SQLException;

    /**
     * Select all rows from the table.<br>
     *
     * @param connection   The database connection
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findAll(Connection connection) throws SQLException;
    
    /**
     * Select all rows from the table with a defined max.<br>
     *
     * @param connection   The database connection
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    TruncatedCollection findAll(Connection connection, int maxRows) throws SQLException;

    /**
     * Select all rows from the table where the status is 'draft'.<br>
     *
     * @param connection   The database connection
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findAllDraft(Connection connection) throws SQLException;
    
    /**
     * Find the OS installed on the given managed system.<br>
     *
     * @param connection   The database connection
     * @param managedSystemId   Id of the managed system
     *
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object.
     */
    SoftwareModule findOperatingSystemInstalledOnManagedSystemId(Connection connection, Integer managedSystemId) throws SQLException;
    
    /**
     * Select one row from the table by 'initial_installable_id'.<br> 
     * Find OS that is associated to this installable. This can be used to determine which OS
     * is associated with a managed system in the boot from deployment server activity.
     *
     * @param connection   The database connection
     * @param initialInstallableId   Primary key
     *
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object.
     */
    SoftwareModule findByAssociatedInstallableId(Connection connection, Integer initialInstallableId) throws SQLException;

    /**
     * Selects the entities associated to the specified softwareCategoryId.
     *
     * @param connection   The database connection
     * @param softwareCategoryId   A primary key to the table "SOFTWARE_CATEGORY"
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findByCategoryId(Connection connection, int softwareCategoryId) throws SQLException;

    /**
     * Returns a single software module according to the supplied identification parameters.  Returns null if no module is found.
     * @param conn    Database connection
     * @param name    software module name
     * @param vendor      software module vendor
     * @param version     software module version
     * @param buildNumber software module build number
     * @return        Software Module object
     * @throws SQLException If an SQL error is encountered accessing the data source
     */
    SoftwareModule findByUniqueIdentificationString(Connection conn, String name, String vendor, String version, String buildNumber) throws SQLException;

    /**
     * @param connection
     * @param nameSearch shall contains % marks for the query to return any results.
     * @return
     * @throws SQLException
     */
    Collection findByNameSearch(Connection connection, String nameSearch) throws SQLException;

    /**
     * @param connection
     * @param nameSearch shall contains % marks for the query to return any results.
     * @return
     * @throws SQLException
     */
    TruncatedCollection findByNameSearch(Connection connection, int maxRows, String nameSearch) throws SQLException;

    /**
     * @param connection
     * @param nameSearch shall contains % marks for the query to return any results.
     * @return
     * @throws SQLException
     */
    Collection findByNameGenericSearch(Connection connection, String nameSearch) throws SQLException;

    /**
     * @param connection
     * @param nameSearch shall contains % marks for the query to return any results.
     * @return
     * @throws SQLException
     */
    TruncatedCollection findByNameGenericSearch(Connection connection, int maxRows, String nameSearch) throws SQLException;

    /**
     * find all software modules for all direct children of the root of the root file repository
     * @param connection
     * @return
     * @throws SQLException
     */
    Collection findAllGeneric(Connection connection) throws SQLException;
    
    /**
     * find all software modules for all direct children of the root of the root file repository
     *
     * This find method find all Generic software modules up to a maximum of the first maxRows records found.
     * It also supports @TruncatedCollection
     *
     * @param connection
     * @return 
     * 
     * @throws SQLException
     */
    TruncatedCollection findAllGeneric(Connection connection, int maxRows) throws SQLException;

    /**
     * find all software modules for all direct children of the root of the root file repository that are in 'draft'
     * @param connection
     * @return
     * @throws SQLException
     */
    Collection findAllGenericDraft(Connection connection) throws SQLException;
    
    /**
     * Find all the software modules that can be used as product i.e. have capabilities. 
     * This would exclude for example all the application modules. 
     *
     * @param connection
     * @return
     * @throws SQLException
     */
    Collection findAllNonPatchSoftwareModules(Connection connection) throws SQLException;
    
    /**
     * Find all the software modules that are operating systems.
     * @param connection
     * @return
     * @throws SQLException
     */
    Collection findAllOperatingSystems(Connection connection) throws SQLException;
    
    /** Finds a collection of software modules to match the input fields in a 
     * criteria-based search on the software modules page
     * 
     * @param conn DB connection to use
     * @param nameCriteria name criteria to match
     * @param vendorCriteria vendor criteria to match
     * @param versionCriteria version criteria to match
     * @param buildNumberCriteria build number criteria to match
     * @param descriptionCriteria description criteria to match
     * @param osCriteria operating system criteria to match
     * @param statusCriteria criteria to match status
     * @return Collection of software modules to match the criteria
     * @throws SQLException if unable to get software module(s)
     * 
     */
    Collection findToMatchCriteria(Connection conn, String nameCriteria,
    		                       String vendorCriteria, String versionCriteria, 
    		                       String buildNumberCriteria, String descriptionCriteria, 
                                   String osCriteria, String statusCriteria)          
          throws SQLException;
    
    /** Finds a collection of software modules to match the input type and fields in a 
     * criteria-based search on the software modules page
     * 
     * @param conn DB connection to use
     * @param typeCriteria type criteria to use
     * @param nameCriteria name criteria to match
     * @param vendorCriteria vendor criteria to match
     * @param versionCriteria version criteria to match
     * @param buildNumberCriteria build number criteria to match
     * @param descriptionCriteria description criteria to match
     * @param osCriteria operating system criteria to match
     * @param statusCriteria criteria to match status
     * @return Collection of software modules to match the criteria
     * @throws SQLException if unable to get software module(s)
     * 
     */
    Collection findByTypeAndMatchCriteria( Connection conn, 
                                           String typeCriteria, 
                                           String nameCriteria,
                                           String vendorCriteria, 
                                           String versionCriteria, 
                                           String buildNumberCriteria, 
                                           String descriptionCriteria, 
                                           String osCriteria, 
                                           String statusCriteria )         
          throws SQLException;
    
    /** Finds a collection of software modules to match the input group and fields in a 
     * criteria-based search on the software modules page
     * 
     * @param conn DB connection to use
     * @param nameCriteria name criteria to match
     * @param vendorCriteria vendor criteria to match
     * @param versionCriteria version criteria to match
     * @param buildNumberCriteria build number criteria to match
     * @param descriptionCriteria description criteria to match
     * @param osCriteria operating system criteria to match
     * @param statusCriteria criteria to match status
     * @param groupCriteria first level group to have this group at the group level
     * @return Collection of software modules to match the criteria
     * @throws SQLException if unable to get software module(s)
     * 
     */
    Collection findByGroupAndMatchCriteria( Connection conn, 
    		                                String nameCriteria,
    		                                String vendorCriteria, 
    		                                String versionCriteria, 
    		                                String buildNumberCriteria, 
    		                                String descriptionCriteria, 
    		                                String osCriteria, 
    		                                String statusCriteria,
    		                                Integer groupCriteria )         
          throws SQLException;
    
    /** Finds a collection of software modules to match the input type, group and fields in a 
     * criteria-based search on the software modules page
     * 
     * @param conn DB connection to use
     * @param typeCriteria type criteria to use in search
     * @param nameCriteria name criteria to match
     * @param vendorCriteria vendor criteria to match
     * @param versionCriteria version criteria to match
     * @param buildNumberCriteria build number criteria to match
     * @param descriptionCriteria description criteria to match
     * @param osCriteria operating system criteria to match
     * @param groupCriteria first level group to have this group at the group level
     * @param statusCriteria criteria to match status
     * @return Collection of software modules to match the criteria
     * @throws SQLException if unable to get software module(s)
     * 
     */
    Collection findByTypeGroupAndMatchCriteria( Connection conn, 
    		                                    String typeCriteria, 
    		                                    String nameCriteria,
                                                String vendorCriteria, 
                                                String versionCriteria, 
                                                String buildNumberCriteria, 
                                                String descriptionCriteria, 
                                                String osCriteria, 
                                                Integer groupCriteria,
                                                String statusCriteria)         
          throws SQLException;
    
    /**
    * Finds a collection of software modules given the SQL "where" fragment provided.
    * 
    * @param connection
    * @param sqlWhereFragment must start with "and".
    * @param bindSQL this parameter can be passed empty since there are no bind variable on this find
    * @param bindParams this parameter can be passed empty since there are no bind variable on this find
    * @return
    * @throws SQLException
    */
    
    Collection findUsingSQL(Connection connection, String sqlWhereFragment, String bindSQL, String bindParams) throws SQLException;
    
    /**
    * Finds a collection of software modules given the SQL "where" fragment provided.
    * 
    * This find method finds all software modules up to a maximum of the first maxRows records found.
    * It also supports @TruncatedCollection
    * 
    * @param connection
    * @param sqlWhereFragment must start with "and".
    * @param bindSQL this parameter can be passed empty since there are no bind variable on this find
    * @param bindParams this parameter can be passed empty since there are no bind variable on this find
    * @return
    * @throws SQLException
    */
    
    TruncatedCollection findUsingSQL(Connection connection, int maxRows, String sqlWhereFragment, String bindSQL, String bindParams) throws SQLException;
}
