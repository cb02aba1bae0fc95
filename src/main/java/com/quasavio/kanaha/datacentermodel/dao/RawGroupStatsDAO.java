package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.RawGroupStats;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Read and delete contract for raw group statistics. It declares no insert or update, so rows of
 * this kind are never created or changed through this interface. findByGroupID takes an Integer
 * rather than an int, so callers may pass null; what a null group ID matches is left to the
 * implementation.
 */
public interface RawGroupStatsDAO {
    /**
     * Deletes values from the corresponding table row.
     * 
     * @param connection The database connection
     * @param id The primary key of the object to be deleted.
     * @throws SQLException
     */
    void delete(Connection connection, int id) throws SQLException;
    
    /**
     * Gets all the objects.
     * 
     * @param connection The database connection.
     * @return The objects.
     * @throws SQLException
     */
    Collection findAll(Connection connection) throws SQLException;

    /**
     * Gets all the objects for a given GroupID.
     * 
     * @param connection The database connection.
     * @param groupID ID of the Group for which statistics have to be fetched
     * @return The objects.
     * @throws SQLException
     */
    Collection findByGroupID(Connection connection, Integer groupID) throws SQLException;
    
    /**
     * Gets the object having the primary key id specified.
     * 
     * @param connection The database connection
     * @param id The primary key.
     * @return The matching object.
     * @throws SQLException
     */
    RawGroupStats findByPrimaryKey(Connection connection, int id) throws SQLException;
}
