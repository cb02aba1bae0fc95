package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * The Interface ApplicationProtocolDAO.
 */
public interface ApplicationProtocolDAO {

    /**
     * Insert.
     * 
     * @param connection the connection
     * @param applicationProtocol the application protocol
     * 
     * @return the int
     * 
     * @throws SQLException the SQL exception
     */
    int insert(final Connection connection, final ApplicationProtocol applicationProtocol) throws SQLException;

    /**
     * Update.
     * 
     * @param connection the connection
     * @param applicationProtocol the application protocol
     * 
     * @throws SQLException the SQL exception
     */
    void update(final Connection connection, final ApplicationProtocol applicationProtocol) throws SQLException;

    /**
     * Delete.
     * 
     * @param connection the connection
     * @param id the app protocol id
     * 
     * @throws SQLException the SQL exception
     */
    void delete(final Connection connection, final int id) throws SQLException;

    /**
     * Find by primary key.
     * 
     * @param connection the connection
     * @param id the app protocol id
     * 
     * @return the application protocol
     * 
     * @throws SQLException the SQL exception
     */
    ApplicationProtocol findByPrimaryKey(final Connection connection, final int id) throws SQLException;

    /**
     * Find by name.
     * 
     * @param connection the connection
     * @param name the name
     * 
     * @return the application protocol
     * 
     * @throws SQLException the SQL exception
     */
    ApplicationProtocol findByName(final Connection connection, final String name) throws SQLException;

    /**
     * Find by type id.
     * 
     * @param connection the connection
     * @param typeId the type id
     * 
     * @return the collection
     * 
     * @throws SQLException the SQL exception
     */
    Collection findByTypeId(final Connection connection, final int typeId) throws SQLException;

    /**
     * Find all.
     * 
     * @param connection the connection
     * 
     * @return the collection
     * 
     * @throws SQLException the SQL exception
     */
    Collection findAll(final Connection connection) throws SQLException;

}
