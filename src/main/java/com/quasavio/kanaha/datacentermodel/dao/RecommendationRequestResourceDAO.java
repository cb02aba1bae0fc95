package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.RecommendationRequestResource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * The rows here have a composite key made of the request ID and the resource ID, so delete and
 * findByPrimaryKey both need the pair. Insert returns nothing, because the caller already holds
 * both key values.
 */
public interface RecommendationRequestResourceDAO {
	
    /**
     * Inserts values into database.
     *
     * @param connection The database connection
     * @param resource The RecommendationRequestResource object to be inserted.
     * @throws SQLException When a database access error occurs.
     */
    void insert(Connection connection, RecommendationRequestResource resource) throws SQLException;

    /**
     * Updates values in the database.
     * 
     * @param connection The database connection
     * @param resource The values to be used when updating the table row.
     * @throws SQLException
     */
    void update(Connection connection, RecommendationRequestResource resource) throws SQLException;

    /**
     * Deletes values from the corresponding table row.
     * 
     * @param connection The database connection
     * @param requestId The ID of the recommendation request.
     * @param resourceId The ID of the resource.
     * @throws SQLException
     */
    void delete(Connection connection, int requestId, int resourceId) throws SQLException;

    /**
     * Gets a specific RecommendationRequestResource object based on request id and resource id.
     * 
     * @param connection The database connection
     * @param recommendationRequestId The ID of the recommendation request.
     * @param resourceId The ID of the resource in question.
     * @return The request object.
     * @throws SQLException
     */
    RecommendationRequestResource findByPrimaryKey(Connection connection, int recommendationRequestId, int resourceId) throws SQLException; 
    
    /**
     * Gets all underlying request resources based on a request id 
     * 
     * @param connection The database connection.
     * @param requestId The ID of the recommendation request.
     * @return the list of request resources.
     * @throws SQLException
     */
    Collection findByRequestId(Connection connection, int requestId) throws SQLException;
}
