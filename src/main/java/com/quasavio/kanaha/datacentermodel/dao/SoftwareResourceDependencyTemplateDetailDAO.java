package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyTemplateDetail;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This interface provides database operations for software resource dependency template details.
 * <p>
 *
 */
public interface SoftwareResourceDependencyTemplateDetailDAO
{
    /**
     * Insert one row into the table.<br>
     *
     * @param connection   The database connection
     * @param dataObject   The data object to insert into the database.
     * @return id of the inserted row
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    int insert(Connection connection, SoftwareResourceDependencyTemplateDetail dataObject)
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
    SoftwareResourceDependencyTemplateDetail findByPrimaryKey(Connection connection, int id)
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
    SoftwareResourceDependencyTemplateDetail findByPrimaryKey(Connection connection, boolean lockRecord, int id) throws SQLException;

    /**
     * Select rows from the table by 'dependencyTemplateId'.<br>
     *
     * @param connection   The database connection
     * @param dependencyTemplateId   Foreign key to the table "RESOURCE_DEPENDENCY_TEMPLATE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object elements.
     */  
    Collection findByDependencyTemplateId(Connection connection, int dependencyTemplateId)
        throws SQLException;
    
    /**
     * Select rows from the table by 'dependencyTemplateId'.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param dependencyTemplateId   Foreign key to the table "RESOURCE_DEPENDENCY_TEMPLATE".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object elements.
     */  
    Collection findByDependencyTemplateId(Connection connection, boolean lockRecord, int dependencyTemplateId)
        throws SQLException;
    
    /**
     * Select one row from the table by 'dependencyTemplateId' and 'detail'.<br>
     *
     * @param connection   The database connection
     * @param dependencyTemplateId   Foreign key to the table "RESOURCE_DEPENDENCY_TEMPLATE".
     * @param detail   Detail.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object
     */
    SoftwareResourceDependencyTemplateDetail findByDependencyTemplateAndDetail(Connection connection,
            int dependencyTemplateId, String detail) throws SQLException;
    
    /**
     * Select one row from the table by 'dependencyTemplateId' and 'detail'.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param dependencyTemplateId   Foreign key to the table "RESOURCE_DEPENDENCY_TEMPLATE".
     * @param detail   Detail.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object
     */
    SoftwareResourceDependencyTemplateDetail findByDependencyTemplateAndDetail(Connection connection, boolean lockRecord,
            int dependencyTemplateId, String detail) throws SQLException;

}
