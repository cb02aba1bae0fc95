package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ReportUserSpecification;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A user specification ties a report to a user name and a specification name. No lookup here is
 * guaranteed unique, so every finder other than findByPrimaryKey returns a Collection, and that
 * includes the lookup by user together with report ID. findByUserReportSpecId takes the user name
 * first and the report ID second, the reverse of the order in its Javadoc. Insert returns the
 * generated ID.
 */
public interface ReportUserSpecificationDAO {
    /**
     * Inserts values into database.
     * 
     * @param connection
     *            The database connection
     * @param reportUserSpecification
     *            The object to be inserted.
     * @return The id of the new record.
     * @throws SQLException
     *             When a database access error occurs.
     */
    int insert(Connection connection,
            ReportUserSpecification reportUserSpecification) throws SQLException;

    /**
     * Updates values in the database.
     * 
     * @param connection
     *            The database connection
     * @param reportUserSpecification
     *            The values to be used when updating the table row.
     * @throws SQLException
     */
    void update(Connection connection,
            ReportUserSpecification reportUserSpecification)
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
    ReportUserSpecification findByPrimaryKey(Connection connection, int id)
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
     * Gets the user report specifications for the given report id.
     * 
     * @param connection
     *            The database connection
     * @param reportId
     *            The id of the report
     * @return The objects.
     * @throws SQLException
     */
    Collection findByReportId(Connection connection, int reportId)
            throws SQLException;

    /**
     * Finds the report specification for the given username.
     * 
     * @param connection
     *            The database connection
     * @param userName
     *            The username in question.
     * @return The objects.
     * @throws SQLException
     */
    Collection findByUserName(Connection connection, String userName)
            throws SQLException;

    /**
     * Gets the objects having the supplied report name.
     * 
     * @param connection
     *            The database connection
     * @param reportName
     *            The report name.
     * @return The corresponding objects.
     * @throws SQLException
     */
    Collection findByReportName(Connection connection, String reportName)
            throws SQLException;

    /**
     * Gets the objects having the supplied report id and user
     * 
     * @param connection
     *            The database connection
     * @param userName
     *            The name of the user to use.
     * @param reportId
     *            The report id.
     * @return The objects.
     * @throws SQLException
     */
    Collection findByUserReportSpecId(Connection connection, String userName,
            int reportId) throws SQLException;

    /**
     * Gets the objects that have the user and report specification names specified
     * 
     * @param connection
     *            The database connection
     * @param userName
     *            The name of the user.
     * @param reportSpecName
     *            The name of the report specification.
     * @return The objects.
     * @throws SQLException
     */
    Collection findByUserReportSpecName(Connection connection, String userName,
            String reportSpecName) throws SQLException;

    /**
     * Gets the report specifications with the given name.
     * 
     * @param connection
     *            The database connection
     * @param reportSpecName
     *            The specification name
     * @return The objects
     * @throws SQLException
     */
    Collection findBySpecName(Connection connection, String reportSpecName)
            throws SQLException;
}
