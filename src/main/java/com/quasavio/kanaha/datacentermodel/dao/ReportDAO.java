package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Report;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Reports belong to a category and are also filtered by user name. The two-argument
 * findByPrimaryKey sits beside an overload with a linkSubTables flag, and callers that do not need
 * related subtable data can choose the lighter lookup. Report names are not unique, so findByName
 * returns a Collection.
 */
public interface ReportDAO {
    /**
     * Inserts values into database.
     * 
     * @param connection
     *            The database connection
     * @param report
     *            The object to be inserted.
     * @return The id of the new record.
     * @throws SQLException
     *             When a database access error occurs.
     */
    int insert(Connection connection, Report report) throws SQLException;

    /**
     * Updates values in the database.
     * 
     * @param connection
     *            The database connection
     * @param report
     *            The values to be used when updating the table row.
     * @throws SQLException
     */
    void update(Connection connection, Report report) throws SQLException;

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
    Report findByPrimaryKey(Connection connection, int id) throws SQLException;

    /**
     * Gets the object having the primary key id specified.
     * 
     * @param connection
     *            The database connection.
     * @param linkSubTables
     *            Whether to link with subtables
     * @param id
     *            The primary key.
     * @return The matching object.
     * @throws SQLException
     */
    Report findByPrimaryKey(Connection connection, boolean linkSubTables, int id)
            throws SQLException;

    /**
     * Gets all reports.
     * 
     * @param connection
     *            The database connection
     * @return The objects.
     * @throws SQLException
     */
    Collection findAll(Connection connection) throws SQLException;

    /**
     * Gets a list of reports for a specified category.
     * 
     * @param connection
     *            The database connection
     * @param categoryId
     *            The ID of the category.
     * @return The objects.
     * @throws SQLException
     */
    Collection findByCategoryId(Connection connection, int categoryId)
            throws SQLException;

    /**
     * Gets the reports having the supplied category id and user name.
     * 
     * @param connection
     *            The database connection
     * @param categoryId
     *            The category id.
     * @param userName
     *            The name of the user in question.
     * @return The corresponding report objects.
     * @throws SQLException
     */
    Collection findByCategoryIdUserName(Connection connection, int categoryId,
            String userName) throws SQLException;

    /**
     * Gets the reports having the supplied report name.
     * 
     * @param connection
     *            The database connection
     * @param reportName
     *            The report name.
     * @return The corresponding report objects.
     * @throws SQLException
     */
    Collection findByName(Connection connection, String reportName)
            throws SQLException;

    /**
     * Gets the reports having the supplied user name.
     * 
     * @param connection
     *            The database connection
     * @param userName
     *            The name of the user in question.
     * @return The corresponding reports.
     * @throws SQLException
     */
    Collection findByUserName(Connection connection, String userName)
            throws SQLException;
}
