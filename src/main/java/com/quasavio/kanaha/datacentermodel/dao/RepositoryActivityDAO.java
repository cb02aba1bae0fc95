package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.RepositoryActivity;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Tracks activity for a repository. findByRepositoryId returns a single object, so each repository
 * ID is expected to have at most one activity row. The primary key here is the activity ID, which
 * is different from the repository ID.
 */
public interface RepositoryActivityDAO {

    /**
     * Inserts values into database.
     * 
     * @param connection The database connection
     * @param activity The RepositoryActivity object to be inserted.
     * @return The id of the new record.
     * @throws SQLException When a database access error occurs.
     */
    int insert(Connection connection, RepositoryActivity activity) throws SQLException;

    /**
     * Updates values in the database.
     * 
     * @param connection The database connection
     * @param activity The values to be used when updating the table row.
     * @throws SQLException
     */
    void update(Connection connection, RepositoryActivity activity) throws SQLException;

    /**
     * Deletes values from the corresponding table row.
     * 
     * @param connection The database connection
     * @param activityId The primary key of the object to be deleted.
     * @throws SQLException
     */
    void delete(Connection connection, int activityId) throws SQLException;

    /**
     * Gets the object having the primary key id specified.
     * 
     * @param connection The database connection
     * @param activityId The primary key.
     * @return The matching object.
     * @throws SQLException
     */
    RepositoryActivity findByPrimaryKey(Connection connection, int activityId) throws SQLException;

    /**
     * Gets the object for the repository id specified.
     * 
     * @param connection The database connection
     * @param repositoryId The repository id.
     * @return The matching object.
     * @throws SQLException
     */
    RepositoryActivity findByRepositoryId(Connection connection, int repositoryId) throws SQLException;

}
