package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This interface provides database operations for software patches.
 * <p>
 *
 */
public interface SoftwarePatchDAO
{
    /**
     * Insert one row into the table.<br>
     *
     * @param connection   The database connection
     * @param dataObject   The data object to insert into the database.
     * @return id of the inserted row
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    int insert(Connection connection, SoftwarePatch dataObject) throws SQLException;

    /**
     * Update one row in the table.<br>
     *
     * @param connection   The database connection
     * @param dataObject   The data object to update in the database.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    void update(Connection connection, SoftwarePatch dataObject)  throws SQLException;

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
    SoftwarePatch findByPrimaryKey(Connection connection, int id) throws SQLException;

    /**
     * Select one row from the table.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param id      The id of the data object to fetch.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object
     */
    SoftwarePatch findByPrimaryKey(Connection connection, boolean lockRecord, int id) throws SQLException;

    /**
     * Finds an Software Patch with the given patch name, returns null if not found
     * @param connection Database connection
     * @param patchName Software Patch name to look for
     * @return Software Patch if found, null otherwise
     * @throws SQLException if unable to get software patch
     */
    SoftwarePatch findByName(Connection connection, String patchName) throws SQLException;
    
    /**
     * Select all rows from the table.<br>
     *
     * @param connection   The database connection
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findAll(Connection connection) throws SQLException;
    
    /**
     * Select all rows from the table.<br>
     *
     * This find method finds all software patches up to a maximum of the first maxRows records found.
     * It also supports  @see TruncatedCollection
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
     * Find all of the software patches that have a name that contains the nameSearch string
     * @param conn Connection to use
     * @param nameSearch string to search for
     * @return Collection of found patches
     * @throws SQLException if unable to complete query
     */
    Collection findByNameSearch(Connection conn, String nameSearch) throws SQLException;
    
    /**
     * Find all of the software patches that have a name that contains the nameSearch string
     * @param conn Connection to use
     * @param nameSearch string to search for
     * @return TruncatedCollection of found patches
     * @throws SQLException if unable to complete query
     */
    TruncatedCollection findByNameSearch(Connection conn, int maxRows, String nameSearch) throws SQLException;
    
    /**
     * Find all of the software patches that contain a capability of name capName and value capValue
     * @param conn Connection to use
     * @param capName name to match
     * @param capValue value to match
     * @return Collection of found patches
     * @throws SQLException if unable to complete query
     */
    Collection findByCapabilityNameAndValue(Connection conn, int capName, String capValue) throws SQLException;
    
    /** Finds a collection of software patches to match the input fields in a 
     * criteria-based search on the software patches page
     * 
     * @param conn DB connection to use
     * @param nameCriteria name criteria to match
     * @param vendorCriteria vendor criteria to match
     * @param versionCriteria version criteria to match
     * @param buildNumberCriteria build number criteria to match
     * @param statusCriteria criteria to match status
     * @return Collection of software patches to match the criteria
     * @throws SQLException if unable to get software patch(s)
     * 
     */
    Collection findToMatchCriteria(Connection conn, String nameCriteria,
    		                       String vendorCriteria, String versionCriteria, 
    		                       String buildNumberCriteria, String statusCriteria)          
          throws SQLException;
    
    /**
     * find software patches by being constrained by the criteria (select one)
     *
     * @param conn         Database connection
     * @param nameCriteria        The software product name criteria to search.
     * @param vendorCriteria	  The software Product vendor criteria to search.
     * @param versionCriteria     The software product version criteria to search.
     * @param buildNumberCriteria The software product building number criteria to search.
     * @param statusCriteria      The software product status criteria to search.
     * @param severityCriteria A software product severity criteria
     * @throws SQLException if unable to find software patches
     * @return Collection of matching software patches
     * 
     */
    Collection findBySeverityAndMatchCriteria(Connection conn, String nameCriteria,
		                       String vendorCriteria, String versionCriteria, String buildNumberCriteria,
		                       String statusCriteria, Integer severityCriteria) throws SQLException;

    /** Finds a collection of software patches to match the input fields in a 
     * criteria-based search on the software patches page
     * 
     * @param conn DB connection to use
     * @param nameCriteria name criteria to match to match
     * @param vendorCriteria vendor criteria to match
     * @param versionCriteria version criteria to match
     * @param buildNumberCriteria build number criteria to match
     * @param statusCriteria status criteria to match
     * @param id status id to match
     * @return Collection of software patches to match the criteria
     * @throws SQLException if unable to get software patch(s)
     */
    Collection findByStatusAndMatchCriteria(Connection conn, String nameCriteria,
		                       String vendorCriteria, String versionCriteria, 
		                       String buildNumberCriteria, String statusCriteria, 
		                       int id) throws SQLException;
    
    /** Finds a collection of software patches to match the input fields in a 
     * criteria-based search on the software patches page
     * 
     * @param conn DB connection to use
     * @param nameCriteria name criteria to match
     * @param vendorCriteria vendor criteria to match
     * @param versionCriteria version criteria to match
     * @param buildNumberCriteria build number criteria to match
     * @param statusCriteria criteria to match status
     * @param groupCriteria first level group to have this group at the group level
     * @return Collection of software patches to match the criteria
     * @throws SQLException if unable to get software patch(s)
     * 
     */
    Collection findByGroupAndMatchCriteria( Connection conn, 
    		                                String nameCriteria,
    		                                String vendorCriteria, 
    		                                String versionCriteria, 
    		                                String buildNumberCriteria, 
    		                                String statusCriteria,
    		                                int groupCriteria )         
          throws SQLException;
    
    
    /**
     * find software patches by being constrained by the criteria (select two)
     *
     * @param conn         Database connection
     * @param nameCriteria        The software product name criteria to search.
     * @param vendorCriteria	  The software Product vendor criteria to search.
     * @param versionCriteria     The software product version criteria to search.
     * @param buildNumberCriteria The software product building number criteria to search.
     * @param statusCriteria      The software product status criteria to search.
     * @param severityCriteria A software product severity criteria
     * @param statusIdCriteria A software product status id criteria
     * @throws SQLException if unable to find software patches
     * @return Collection of matching software patches
     * 
     */
    Collection findBySeverityStatusAndMatchCriteria(Connection conn, String nameCriteria,
		                       String vendorCriteria, String versionCriteria, 
		                       String buildNumberCriteria, String statusCriteria, 
		                       Integer severityCriteria,
		                       int statusIdCriteria) throws SQLException;    
    
    /** Finds a collection of software patches to match the input fields in a 
     * criteria-based search on the software patches page
     * 
     * @param conn DB connection to use
     * @param nameCriteria name criteria to match
     * @param vendorCriteria vendor criteria to match
     * @param versionCriteria version criteria to match
     * @param buildNumberCriteria build number criteria to match
     * @param statusCriteria criteria to match status
     * @param statusGroupCriteria group to have this group criteria at the group level
     * @param groupCriteria first level group to have this group at the group level
     * @return Collection of software patches to match the criteria
     * @throws SQLException if unable to get software patch(s)
     * 
     */
    Collection findByStatusGroupAndMatchCriteria( Connection conn, 
    		                                      String nameCriteria,
    		                                      String vendorCriteria, 
    		                                      String versionCriteria, 
    		                                      String buildNumberCriteria, 
    		                                      String statusCriteria,
    		                                      int statusGroupCriteria,
    		                                      int groupCriteria )         
          throws SQLException;
    
    /** Finds a collection of software patches to match the input fields in a 
     * criteria-based search on the software patches page
     * 
     * @param conn DB connection to use
     * @param nameCriteria name criteria to match
     * @param vendorCriteria vendor criteria to match
     * @param versionCriteria version criteria to match
     * @param buildNumberCriteria build number criteria to match
     * @param statusCriteria criteria to match status
     * @param severityGroupCriteria group to have this group criteria at the group level
     * @param groupCriteria first level group to have this group at the group level
     * @return Collection of software patches to match the criteria
     * @throws SQLException if unable to get software patch(s)
     * 
     */
    Collection findBySeverityGroupAndMatchCriteria( Connection conn, 
    		                                      String nameCriteria,
    		                                      String vendorCriteria, 
    		                                      String versionCriteria, 
    		                                      String buildNumberCriteria, 
    		                                      String statusCriteria,
    		                                      Integer severityGroupCriteria, 
    		                                      int groupCriteria )         
          throws SQLException;
    
    
    /** Finds a collection of software patches to match the input fields in a 
     * criteria-based search on the software patches page
     * 
     * @param conn DB connection to use
     * @param nameCriteria name criteria to match
     * @param vendorCriteria vendor criteria to match
     * @param versionCriteria version criteria to match
     * @param buildNumberCriteria build number criteria to match
     * @param statusCriteria criteria to match status
     * @param severityGroupCriteria group to have this group criteria at the group level
     * @param statusGroupCriteria group to have this group criteria at the group level
     * @param groupCriteria first level group to have this group at the group level
     * @return Collection of software patches to match the criteria
     * @throws SQLException if unable to get software patch(s)
     * 
     */
    Collection findBySeverityStatusGroupAndMatchCriteria( Connection conn, 
    		                                      String nameCriteria,
    		                                      String vendorCriteria, 
    		                                      String versionCriteria, 
    		                                      String buildNumberCriteria, 
    		                                      String statusCriteria,
    		                                      Integer severityGroupCriteria, 
    		                                      int statusGroupCriteria, 
    		                                      int groupCriteria )         
          throws SQLException;

    /**
    * Finds a collection of software patches given the SQL "where" fragment provided.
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
    * Finds a collection of software patches given the SQL "where" fragment provided.
    * 
    * This find method finds all software patches up to a maximum of the first maxRows records found.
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
