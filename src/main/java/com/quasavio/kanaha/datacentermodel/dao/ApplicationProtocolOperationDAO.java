package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ApplicationProtocolOperation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * The Interface ApplicationProtocolOperationDAO.
 */
public interface ApplicationProtocolOperationDAO {

    /**
     * Find by primary key.
     *
     * @param connection the connection
     * @param applicationProtocolId the application protocol id
     * @param operationId the operation id
     *
     * @return the application protocol operation
     *
     * @throws SQLException the SQL exception
     */
    public ApplicationProtocolOperation findByPrimaryKey(final Connection connection, final int applicationProtocolId, final int operationId) throws SQLException;

    /**
     * Find by application protocol.
     *
     * @param connection the connection
     * @param applicationProtocolId the application protocol id
     *
     * @return the collection
     *
     * @throws SQLException the SQL exception
     */
    public Collection findByApplicationProtocol(final Connection connection, final int applicationProtocolId) throws SQLException;

    /**
     * Find by operation type.
     *
     * @param connection the connection
     * @param operationTypeId the operation type id
     *
     * @return the collection
     *
     * @throws SQLException the SQL exception
     */
    public Collection findByOperationType(final Connection connection, final int operationTypeId) throws SQLException;

}
