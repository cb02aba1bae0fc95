package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DeviceModel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DeviceModel Data Access Object
 */
public interface DeviceModelDAO {
    
    /**
     * Insert new DeviceModel
     * @param conn JDBC Connection
     * @param model
     * @return primary key or -1 if not successful
     * @throws SQLException if a database access error occurs
     */
    public int insert(Connection conn, DeviceModel model) throws SQLException;
    
    /**
     * Update DeviceModel
     * @param conn JDBC Connection
     * @param model DeviceModel
     * @throws SQLException if a database access error occurs
     */
    public void update(Connection conn, DeviceModel model) throws SQLException;
    
    /**
     * Delete a DeviceModel
     * @param conn JDBC Connection
     * @param id a DeviceModel id
     * @throws SQLException if a database access error occurs
     */
    public void delete(Connection conn, int id) throws SQLException;
    
    /**
     * Find a DeviceModel by id
     * @param conn JDBC Connection
     * @param id DeviceModel id
     * @return a DeviceModel
     * @throws SQLException if a database access error occurs
     */
    public DeviceModel findByPrimaryKey(Connection conn, int id) throws SQLException;
    
    /**
     * Find a DeviceModel by model name
     * @param conn JDBC Connection
     * @param name a DeviceModel name
     * @return a DeviceModel
     * @throws SQLException if a database access error occurs
     */
    public DeviceModel findByName(Connection conn,String name) throws SQLException;
    
    /**
     * Find all DeviceModels by tcDriverId
     * @param conn JDBC Connection
     * @param tcDriverId a tcDriver id
     * @return collection of DeviceModel objects
     * @throws SQLException if a database access error occurs
     */
    public Collection findByTCDriverId(Connection conn, Integer tcDriverId) throws SQLException;
    
    /**
     * Return all the DeviceModels. Order is not preserved.
     * @param conn JDBC Connection
     * @return collection of DeviceModel objects
     * @throws SQLException if a database access error occurs
     */
    public Collection findAll(Connection conn) throws SQLException;
    
}
