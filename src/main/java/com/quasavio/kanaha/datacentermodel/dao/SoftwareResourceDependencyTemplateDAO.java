package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyTemplate;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This interface provides database operations for software resource dependency templates.
 * <p>
 *
 */
public interface SoftwareResourceDependencyTemplateDAO
{
    /**
     * Insert one row into the table.<br>
     *
     * @param connection   The database connection
     * @param dataObject   The data object to insert into the database.
     * @return id of the inserted row
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
     int insert(Connection connection, SoftwareResourceDependencyTemplate dataObject)
        throws SQLException;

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
    SoftwareResourceDependencyTemplate findByPrimaryKey(Connection connection, int id)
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
    SoftwareResourceDependencyTemplate findByPrimaryKey(Connection connection, boolean lockRecord, int id) throws SQLException;

    /**
     * Select rows from the table by 'dependencyTypeId'.<br>
     *
     * @param connection   The database connection
     * @param dependencyTypeId   Foreign key to the table "ENUMERATED_TYPE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object elements.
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
     * @return The corresponding data object elements.
     */
    Collection findByType(Connection connection, boolean lockRecord, int dependencyTypeId) throws SQLException;

    /**
     * Select rows from the table by 'sourceTemplateId'.<br>
     *
     * @param connection   The database connection
     * @param sourceTemplateId   Foreign key to the table "RESOURCE_TEMPLATE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object elements.
     */
    Collection findBySourceTemplateId(Connection connection,
            int sourceTemplateId) throws SQLException;
    
    /**
     * Select rows from the table by 'sourceTemplateId'.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param sourceTemplateId   Foreign key to the table "RESOURCE_TEMPLATE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object elements.
     */
    Collection findBySourceTemplateId(Connection connection, boolean lockRecord,
            int sourceTemplateId) throws SQLException;
    
    /**
     * Select rows from the table by 'targetTemplateId'.<br>
     *
     * @param connection   The database connection
     * @param targetTemplateId   Foreign key to the table "RESOURCE_TEMPLATE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object elements.
     */    
    Collection findByTargetTemplateId(Connection connection,
            int targetTemplateId) throws SQLException;
    
    /**
     * Select rows from the table by 'targetTemplateId'.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param targetTemplateId   Foreign key to the table "RESOURCE_TEMPLATE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object elements.
     */    
    Collection findByTargetTemplateId(Connection connection, boolean lockRecord,
            int targetTemplateId) throws SQLException;
    
    /**
     * Select rows from the table by 'sourceTemplateId' and 'dependencyTypeId'.<br>
     *
     * @param connection   The database connection
     * @param sourceTemplateId   Foreign key to the table "RESOURCE_TEMPLATE".
     * @param dependencyTypeId   Foreign key to the table "ENUMERATED_TYPE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object elements.
     */    
    Collection findBySourceTemplateIdAndType(Connection connection,
            int sourceTemplateId, int dependencyTypeId) throws SQLException;
    
    /**
     * Select rows from the table by 'sourceTemplateId' and 'dependencyTypeId'.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param sourceTemplateId   Foreign key to the table "RESOURCE_TEMPLATE".
     * @param dependencyTypeId   Foreign key to the table "ENUMERATED_TYPE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object elements.
     */    
    Collection findBySourceTemplateIdAndType(Connection connection, boolean lockRecord,
            int sourceTemplateId, int dependencyTypeId) throws SQLException;
    
    /**
     * Select rows from the table by 'targetTemplateId' and 'dependencyTypeId'.<br>
     *
     * @param connection   The database connection
     * @param targetTemplateId   Foreign key to the table "RESOURCE_TEMPLATE".
     * @param dependencyTypeId   Foreign key to the table "ENUMERATED_TYPE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object elements.
     */    
    Collection findByTargetTemplateIdAndType(Connection connection,
            int targetTemplateId, int dependencyTypeId) throws SQLException;
    
    /**
     * Select rows from the table by 'targetTemplateId' and 'dependencyTypeId'.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param targetTemplateId   Foreign key to the table "RESOURCE_TEMPLATE".
     * @param dependencyTypeId   Foreign key to the table "ENUMERATED_TYPE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object elements.
     */    
    Collection findByTargetTemplateIdAndType(Connection connection, boolean lockRecord,
            int targetTemplateId, int dependencyTypeId) throws SQLException;
    
    /**
     * Select one rows from the table by 'sourceTemplateId', 'targetTemplateId', and 'dependencyTypeId'.<br>
     *
     * @param connection   The database connection
     * @param sourceTemplateId   Foreign key to the table "RESOURCE_TEMPLATE".
     * @param targetTemplateId   Foreign key to the table "RESOURCE_TEMPLATE".
     * @param dependencyTypeId   Foreign key to the table "ENUMERATED_TYPE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object.
     */    
    SoftwareResourceDependencyTemplate findBySourceTargetAndTypeId(Connection connection,
            int sourceTemplateId, int targetTemplateId, int dependencyTypeId)
        throws SQLException;
    
    /**
     * Select one rows from the table by 'sourceTemplateId', 'targetTemplateId', and 'dependencyTypeId'.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param sourceTemplateId   Foreign key to the table "RESOURCE_TEMPLATE".
     * @param targetTemplateId   Foreign key to the table "RESOURCE_TEMPLATE".
     * @param dependencyTypeId   Foreign key to the table "ENUMERATED_TYPE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object.
     */    
    SoftwareResourceDependencyTemplate findBySourceTargetAndTypeId(Connection connection, boolean lockRecord,
            int sourceTemplateId, int targetTemplateId, int dependencyTypeId) throws SQLException;

}
