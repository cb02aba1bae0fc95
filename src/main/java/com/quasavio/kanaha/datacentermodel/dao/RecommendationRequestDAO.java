package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.RecommendationRequest;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * DAO interface for requests, defines operations on recommendation request data.
 * 
 */
public interface RecommendationRequestDAO {
	
    /**
     * Inserts values into database.
     *
     * @param connection The database connection
     * @param request The RecommendationRequest object to be inserted.
     * @throws SQLException When a database access error occurs.
     */
    void insert(Connection connection, RecommendationRequest request) throws SQLException;

    /**
     * Updates values in the database.
     * 
     * @param connection The database connection
     * @param request The values to be used when updating the table row.
     * @throws SQLException
     */
    void update(Connection connection, RecommendationRequest request) throws SQLException;

    /**
     * Deletes values from the corresponding table row.
     * 
     * @param connection The database connection
     * @param id The primary key of the object to be deleted.
     * @throws SQLException
     */
    void delete(Connection connection, int id) throws SQLException;

    /**
     * Gets the object having the primary key id specified and link any related subtables.
     * 
     * @param connection The database connection
     * @param id The primary key.
     * @return The matching object.
     * @throws SQLException
     */
    RecommendationRequest findByPrimaryKey(Connection connection, int id) throws SQLException;

    /**
     * Gets the object having the primary key id specified and optionally link any related subtables.
     * 
     * @param connection The database connection.
     * @param main Return a main call main even if subtables are required. 
     * @param id The primary key.
     * @return The matching object.
     * @throws SQLException
     */
    RecommendationRequest findByPrimaryKey(Connection connection, boolean main, int id) throws SQLException;

    /**
     * Gets the requests given the recommendation ID in the request table.
     *
     * @param connection The database connection
     * @param recommendationId The ID of the recommendation in question.
     * @return The request objects.
     * @throws SQLException If the request cannot be read from database.
     */
    Collection findByRecommendationId(Connection connection, Integer recommendationId) throws SQLException;
    
    /**
     * Gets the requests given the pool ID in the request table.
     *
     * @param connection The database connection
     * @param poolId The ID of the pool in question.
     * @return The request objects.
     * @throws SQLException If the request cannot be read from database.
     */
    Collection findByPoolId(Connection connection, Integer poolId) throws SQLException;
    
    /**
     * Gets all requests.
     * 
     * @param connection The database connection
     * @return The requests.
     * @throws SQLException
     */
    Collection findAll(Connection connection) throws SQLException;

    /**
     * Finds all requests in progress.
     * 
     * @param connection The database connection.
     * @return The objects.
     * @throws SQLException
     */
    Collection findInProgress(Connection connection) throws SQLException;
    
    /**
     * Finds all requests that succeeded.
     * 
     * @param connection The database connection.
     * @return The objects.
     * @throws SQLException
     */
    Collection findSucceeded(Connection connection) throws SQLException ;

    /**
     * Finds all requests that failed.
     * 
     * @param connection The database connection.
     * @return The objects.
     * @throws SQLException
     */
    Collection findFailed(Connection connection) throws SQLException ;

    /**
     * Finds all requests that are finished (failed or successful).
     * 
     * @param connection The database connection.
     * @return The objects.
     * @throws SQLException
     */
    Collection findFinished(Connection connection) throws SQLException;

    /**
     * Finds all requests for a server
     * 
     * @param connection The database connection.
     * @param serverId the ID of the server
     * @return The objects.
     * @throws SQLException
     */
    Collection findByServer(Connection connection, Integer serverId) throws SQLException;
    
    /**
     * Finds all requests for an application in a period
     * @param connection The database connection
     * @param applicationId The ID of the application
     * @param startTime The start time
     * @param endTime The end time
     * @return All the requests
     * @throws SQLException
     */
    Collection findByApplicationIdAndPeriod(Connection connection,
			int applicationId, Date startTime, Date endTime) throws SQLException;

	/**
     * Finds all requests for a pool in a period
     * @param connection The database connection
     * @param poolId The ID of the pool
     * @param startTime The start time
     * @param endTime The end time
     * @return All the requests
     * @throws SQLException
     */
	Collection findByPoolIdAndPeriod(Connection connection, int poolId,
			Date startTime, Date endTime) throws SQLException;
}
