package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependency;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This interface provides database operations for software resource dependencies.
 * <p>
 *
 */
public interface SoftwareResourceDependencyDAO
{
    /**
     * Insert one row into the table.<br>
     *
     * @param connection   The database connection
     * @param dataObject   The data object to insert into the database.
     * @return id of the inserted row
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    int insert(Connection connection, SoftwareResourceDependency dataObject)
        throws SQLException;

    /**
     * Update one row in the table.<br>
     *
     * @param connection   The database connection
     * @param dataObject   The data object to update in the database.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    void update(Connection connection, SoftwareResourceDependency dataObject)  throws SQLException;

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
    SoftwareResourceDependency findByPrimaryKey(Connection connection, int id)
        throws SQLException;

    /**
     * Select one row from the table.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param id      The id of the data object to fetch.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object
     */
    SoftwareResourceDependency findByPrimaryKey(Connection connection, boolean lockRecord, int id) throws SQLException;

    /**
     * Select rows from the table by 'dependencyTypeId'.<br>
     *
     * @param connection   The database connection
     * @param dependencyTypeId   Foreign key to the table "ENUMERATED_TYPE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findByType(Connection connection, int dependencyTypeId)
        throws SQLException;

    /**
     * Select rows from the table by 'dependencyTypeId'.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param dependencyTypeId   Foreign key to the table "ENUMERATED_TYPE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findByType(Connection connection, boolean lockRecord, int dependencyTypeId) throws SQLException;

    /**
     * Select rows from the table by 'softwareResourceId'.<br>
     *
     * @param connection   The database connection
     * @param softwareResourceId   Foreign key to the table "SOFTWARE_RESOURCE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findBySoftwareResourceId(Connection connection,
            int softwareResourceId) throws SQLException;
    
    /**
     * Select rows from the table by 'softwareResourceId'.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param softwareResourceId   Foreign key to the table "SOFTWARE_RESOURCE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findBySoftwareResourceId(Connection connection, boolean lockRecord,
            int softwareResourceId) throws SQLException;
    
    /**
     * Select rows from the table by 'softwareResourceId'.<br>
     * and 'dependencyTypeId'
     *
     * @param connection   The database connection
     * @param softwareResourceId   Foreign key to the table "SOFTWARE_RESOURCE".
     * @param dependencyType dependency type id
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findBySoftwareResourceIdAndType(Connection connection,
            int softwareResourceId, int dependencyType) throws SQLException;
    
    /**
     * Select rows from the table by 'softwareResourceId'.<br>
     * and 'dependencyTypeId'
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param softwareResourceId   Foreign key to the table "SOFTWARE_RESOURCE".
     * @param dependencyType dependency type id
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findBySoftwareResourceIdAndType(Connection connection, 
            boolean lockRecord, int softwareResourceId, int dependencyType) throws SQLException;

    /**
     * Select rows from the table where the target id matches the supplied principal.
     *
     * Note that this method does not check the dependency type.
     * @param connection The database connection
     * @param targetId The target id of the dependencies to find.
     * @throws SQLException If an SQL error is encountered while accessing the data source.
     * @return An array of the corresponding data object elements.
     */
    Collection findByTargetId(Connection connection, int targetId)
        throws SQLException;

    /**
     * Select rows from the table where the target id matches the supplied principal.
     *
     * Note that this method does not check the dependency type.
     * @param connection The database connection
     * @param lockRecord Should this operation lock the record(s)
     * @param targetId The target id of the dependencies to find.
     * @throws SQLException If an SQL error is encountered while accessing the data source.
     * @return An array of the corresponding data object elements.
     */
    Collection findByTargetId(Connection connection, boolean lockRecord, int targetId) 
        throws SQLException;

    /**
     * Select rows from the table where the target id matches the supplied parameter and where the dependency type
     * matches the supplied dependency type.
     *
     * @param connection The database connection.
     * @param targetId The target Id of the dependencies to find.
     * @param dependencyType The dependency type of the dependencies to find.
     * @throws SQLException If an SQL error is encountered while accessing the data source.
     * @return An array of the corresponding data object elements.
     */
    Collection findByTargetIdAndType (Connection connection, int targetId, int dependencyType)
        throws SQLException;

    /**
     * Select rows from the table where the target id matches the supplied parameter and where the dependency type
     * matches the supplied dependency type.
     *
     * @param connection The database connection.
     * @param lockRecord Should this operation lock the record(s)
     * @param targetId The target Id of the dependencies to find.
     * @param dependencyType The dependency type of the dependencies to find.
     * @throws SQLException If an SQL error is encountered while accessing the data source.
     * @return An array of the corresponding data object elements.
     */
    Collection findByTargetIdAndType (Connection connection, boolean lockRecord, int targetId, int dependencyType) throws SQLException;

    /**
     * Select rows from the table where the ligature representing the source and target resources matches the supplied
     * paramaters.
     *
     * Note that this method does not check the dependency type.
     * @param connection The database connection.
     * @param softwareResourceId The source id of the desired ligature.
     * @param targetId The target id of the desired ligature.
     * @throws SQLException If an SQL error is encountered while accessing the data source.
     * @return An array of the corresponding data object elements.
     */
    Collection findBySoftwareResourceIdAndTargetId (Connection connection, int softwareResourceId, int targetId)
        throws SQLException;

    /**
     * Select rows from the table where the ligature representing the source and target resources matches the supplied
     * paramaters.
     *
     * Note that this method does not check the dependency type.
     * @param connection The database connection.
     * @param lockRecord Should this operation lock the record(s)
     * @param softwareResourceId The source id of the desired ligature.
     * @param targetId The target id of the desired ligature.
     * @throws SQLException If an SQL error is encountered while accessing the data source.
     * @return An array of the corresponding data object elements.
     */
    Collection findBySoftwareResourceIdAndTargetId (Connection connection, boolean lockRecord, int softwareResourceId, int targetId)
    throws SQLException;

    /**
     * Select one row from the table where the ligature representing the source and target resources matches the supplied
     * paramaters.
     * Note that this method checks the dependency type.
     *
     * @param connection The database connection.
     * @param softwareResourceId The source id of the desired ligature.
     * @param targetId The target id of the desired ligature.
     * @param dependencyTypeId
     * @throws SQLException If an SQL error is encountered while accessing the data source.
     * @return The corresponding data object.
     */
    SoftwareResourceDependency findBySoftwareResourceTargetAndTypeId (Connection connection, 
            int softwareResourceId, int targetId, int dependencyTypeId)
        throws SQLException;
    
    /**
     * Select one row from the table where the ligature representing the source and target resources matches the supplied
     * paramaters.
     * Note that this method checks the dependency type.
     *
     * @param connection The database connection.
     * @param lockRecord Should this operation lock the record(s)
     * @param softwareResourceId The source id of the desired ligature.
     * @param targetId The target id of the desired ligature.
     * @param dependencyTypeId
     * @throws SQLException If an SQL error is encountered while accessing the data source.
     * @return The corresponding data object.
     */
    SoftwareResourceDependency findBySoftwareResourceTargetAndTypeId (Connection connection, boolean lockRecord,
            int softwareResourceId, int targetId, int dependencyTypeId) throws SQLException;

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
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findAll(Connection connection, boolean lockRecord) throws SQLException;
}
