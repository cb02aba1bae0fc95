package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO interface for DefaultProtocolEndPoint. A row is keyed by the pair systemId and operationId,
 * with no single id of its own. That is why delete and findByPrimaryKey take both values, and
 * insert returns nothing.
 */
public interface DefaultProtocolEndPointDAO {
    /**
     * Add a DefaultProtocolEndPoint
     *
     * @param conn  database connection
     * @param dpep
     * @throws SQLException if a database access error occurs
     */
    public void insert(Connection conn, DefaultProtocolEndPoint dpep) throws SQLException;

    /**
     * Update DefaultProtocolEndPoint
     *
     * @param conn  database connection for SQL operations
     * @param dpep
     * @throws SQLException if a database access error occurs
     */
    public void update(Connection conn, DefaultProtocolEndPoint dpep) throws SQLException;

    /**
     * Delete a DefaultProtocolEndPoint
     *
     * @param conn  database connection for SQL operations
     * @param systemId
     * @param operationId
     * @throws SQLException if a database access error occurs
     */
    public void delete(Connection conn, int systemId, int operationId) throws SQLException;

    /**
     * Find by the device ID
     *
     * @param conn        database connection
     * @param deviceId
     * @return a collection of DefaultProtocolEndPoint
     * @throws SQLException if a database access error occurs
     */
    public Collection findByManagedSystemId(Connection conn, int deviceId) throws SQLException;

    /**
     * Find by device and operation id
     *
     * @param conn        database connection
     * @param deviceId
     * @param operationId
     * @return a DefaultProtocolEndPoint
     * @throws SQLException if a database access error occurs
     */
    public DefaultProtocolEndPoint findBySystemOperation(Connection conn, int deviceId, int operationId) throws SQLException;

    /**
     * Find by Default ProtocolEndPoint
     *
     * @param conn        database connection
     * @param pepId
     * @return a collection of DefaultProtocolEndPoint
     * @throws SQLException if a database access error occurs
     */
    public Collection findByDefaultEndPointId(Connection conn, int pepId) throws SQLException;

    /**
     * Returns the end points that map the given operation to the given protocol. More than one
     * system can match, so the result is a collection.
     */
    public Collection findByOperationProtocol(Connection conn, int operationId, int protocolId) throws SQLException;

    /**
     * Eager fetching all the DefaultProtocolEndPoints
     *
     * @param conn        database connection
     * @return Collection DefaultProtocolEndPoint
     * @throws SQLException if a database access error occurs
     */
    public Collection findAll(Connection conn) throws SQLException;
    
    /**
     * Find by Primary Keys
     *
     * @param conn        database connection
     * @param systemId
     * @param operationId
     * @return a DefaultProtocolEndPoint
     * @throws SQLException if a database access error occurs
     */
    public DefaultProtocolEndPoint findByPrimaryKey(Connection conn, int systemId, int operationId) throws SQLException;
    
}
