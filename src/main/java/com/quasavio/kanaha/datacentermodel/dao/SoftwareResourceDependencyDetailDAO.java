package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyDetail;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This interface provides database operations for software resource dependency details.
 * <p>
 *
 */
public interface SoftwareResourceDependencyDetailDAO
{
    /**
     * Insert one row into the table.<br>
     *
     * @param connection   The database connection
     * @param dataObject   The data object to insert into the database.
     * @return id of the inserted row
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    int insert(Connection connection, SoftwareResourceDependencyDetail dataObject)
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
     * Select rows from the table by 'softwareResourceDependencyId'.<br>
     *
     * @param connection   The database connection
     * @param softwareResourceDependencyId   Foreign key to the table "SOFTWARE_RESOURCE_DEPENDENCY".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findByDependencyId(Connection connection,
            int softwareResourceDependencyId) throws SQLException;
    
    /**
     * Select rows from the table by 'softwareResourceDependencyId'.<br>
     *
     * @param connection   The database connection
     * @param lockRecord   Should this operation lock the record(s)
     * @param softwareResourceDependencyId   Foreign key to the table "SOFTWARE_RESOURCE_DEPENDENCY".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findByDependencyId(Connection connection, boolean lockRecord,
            int softwareResourceDependencyId) throws SQLException;

    /**
     * Select one rows from the table by 'id'.<br>
     *
     * @param connection   The database connection
     * @param id   Primary key.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object.
     */
    SoftwareResourceDependencyDetail findByPrimaryKey(Connection connection,
            int id) throws SQLException;    
}
