package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ReportCategory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Report categories form a tree through a parent ID, and findByParentId returns the direct
 * children of one node. Names are not unique, so findByName returns a Collection rather than a
 * single object. Insert returns the ID generated for the new row.
 */
public interface ReportCategoryDAO {
    /**
     * Inserts values into database.
     * 
     * @param connection
     *            The database connection
     * @param reportCategory
     *            The object to be inserted.
     * @return The id of the new record.
     * @throws SQLException
     *             When a database access error occurs.
     */
    int insert(Connection connection, ReportCategory reportCategory)
            throws SQLException;

    /**
     * Updates values in the database.
     * 
     * @param connection
     *            The database connection
     * @param reportCategory
     *            The values to be used when updating the table row.
     * @throws SQLException
     */
    void update(Connection connection, ReportCategory reportCategory)
            throws SQLException;

    /**
     * Deletes values from the corresponding table row.
     * 
     * @param connection
     *            The database connection
     * @param id
     *            The primary key of the object to be deleted.
     * @throws SQLException
     */
    void delete(Connection connection, int id) throws SQLException;

    /**
     * Gets the object having the primary key id specified.
     * 
     * @param connection
     *            The database connection
     * @param id
     *            The primary key.
     * @return The matching object.
     * @throws SQLException
     */
    ReportCategory findByPrimaryKey(Connection connection, int id)
            throws SQLException;

    /**
     * Gets all the objects.
     * 
     * @param connection
     *            The database connection
     * @return The objects.
     * @throws SQLException
     */
    Collection findAll(Connection connection) throws SQLException;

    /**
     * Gets the children report categories for a given parent category id.
     * 
     * @param connection
     *            The database connection
     * @param parentId
     *            The parent id.
     * @return The objects.
     * @throws SQLException
     */
    Collection findByParentId(Connection connection, int parentId)
            throws SQLException;

    /**
     * Gets the report categories with the given name
     * 
     * @param connection
     *            The database connection
     * @param name
     *            The name of the report category in question.
     * @return The corresponding ReportCategory objects.
     * @throws SQLException
     */
    Collection findByName(Connection connection, String name)
            throws SQLException;
}
