package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Raid;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for Raid rows. Every operation runs on the Connection the caller supplies,
 * so transaction scope, commit and closing stay with the caller. Lookups come back by primary key
 * or by name, and findAll returns a raw Collection that callers cast element by element.
 */
public interface RaidDAO {
	/**
     * Inserts values into database.
     * 
     * @param connection The database connection
     * @param raid The object to be inserted.
     * @return The id of the new record.
     * @throws SQLException When a database access error occurs.
     */
    int insert(Connection connection, Raid raid) throws SQLException;

    /**
     * Updates values in the database.
     * 
     * @param connection The database connection
     * @param raid The values to be used when updating the table row.
     * @throws SQLException
     */
    void update(Connection connection, Raid raid) throws SQLException;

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
     * @param id The primary key.
     * @return The matching object.
     * @throws SQLException
     */
    Raid findByPrimaryKey(Connection connection, int id) throws SQLException;

    /**
     * Gets the object having the name specified.
     * 
     * @param connection The database connection
     * @param name The name of the Raid
     * @return The matching object.
     * @throws SQLException
     */
    Raid findByName(Connection connection, String name) throws SQLException;
    
    /**
     * Gets all the objects.
     * 
     * @param connection The database connection
     * @return The objects.
     * @throws SQLException
     */
    Collection findAll(Connection connection) throws SQLException;
}
