package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Repository;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO interface for repository data. This interface provides support for
 * retrieving a limited amount of data at a time.
 */
public interface RepositoryDAO {
    /**
     * Inserts values into database.
     *
     * @param connection The database connection
     * @param r The object to be inserted.
     * @return The id of the new record.
     * @throws SQLException When a database access error occurs.
     */
    int insert(Connection connection, Repository r) throws SQLException;

    /**
     * Updates values in the database.
     * 
     * @param connection The database connection
     * @param r The values to be used when updating the table row.
     * @throws SQLException
     */
    void update(Connection connection, Repository r) throws SQLException;

    /**
     * Deletes values from the corresponding table row.
     * 
     * @param connection The database connection
     * @param id The primary key of the object to be deleted.
     * @throws SQLException
     */
    void delete(Connection connection, int id) throws SQLException;

    /**
     * Gets the object having the primary key id specified.
     * 
     * @param connection The database connection
     * @param imageOrDeviceId The primary key.
     * @return The matching object.
     * @throws SQLException
     */
    Repository findByPrimaryKey(Connection connection, int imageOrDeviceId) throws SQLException;

    /**
     * Gets the object having the name specified.
     * 
     * @param connection The database connection
     * @param imageOrDeviceName The name of the object.
     * @return The matching object.
     * @throws SQLException
     */
    Repository findByName(Connection connection, String imageOrDeviceName) throws SQLException;
    
    /**
     * Gets all the objects.
     * 
     * @param connection The database connection.
     * @return The objects.
     * @throws SQLException
     */
    Collection findAll(Connection connection) throws SQLException;
    
    /**
     * Gets all the objects, limited per call.
     * 
     * @param connection The database connection.
     * @param limit limits the amount of data to be return per call.
     * @return The objects.
     * @throws SQLException
     */
    TruncatedCollection findAll(Connection connection, int limit) throws SQLException;
    
    /**
     * Gets all the objects with names that contain the specifed string
     * 
     * @param connection The database connection.
     * @param searchString String found in the names of all the repository objects found.
     * @return The objects that contain the specified string.
     * @throws SQLException
     */
    Collection findByNameSearch(Connection connection, String searchString) throws SQLException;
    
    /**
     * Gets all the objects with names that contain the specifed string
     * 
     * @param connection The database connection.
     * @param limit limits the amount of data to be return per call.
     * @param searchString String found in the names of all the repository objects found.
     * @return The objects that contain the specified string.
     * @throws SQLException
     */
    TruncatedCollection findByNameSearch(Connection connection, int limit, String searchString) throws SQLException;


    
    /**
     * Gets all repository objects matching the given SQL fragments.
     * 
     * @param c Database connection
     * @param tables Extra Tables/Joins used
     * @param condition conditions used
     * @param order order by parm
     * @return A collection of repository objects
     */
    Collection findUsingSQL(Connection c, String tables, String condition, String order) throws SQLException;

}
