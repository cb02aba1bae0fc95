package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DeviceModelCategoryMembership;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Deal with a DeviceModelCategoryMembership, which is a membership object of DeviceModel and its category (folder)
 */
public interface DeviceModelCategoryMembershipDAO {
    
    /**
     * Add a membership object of a device model and its category
     * @param conn JDBC Connection
     * @param membership
     * @return primary key
     * @throws SQLException if a database access error occurs
     */
    public int insert(Connection conn, DeviceModelCategoryMembership membership) throws SQLException;
    
    /**
     * Delete a DeviceModelCategoryMembership by id
     * @param conn JDBC Connection
     * @param id
     * @throws SQLException if a database access error occurs
     */
    public void delete(Connection conn, int id) throws SQLException;
    
    /**
     * Find a collection of DeviceModelCategoryMembership objects belonging to a DeviceModel
     * @param conn JDBC Connection
     * @param deviceModelId
     * @return Collection of DeviceModelCategoryMembership objects
     * @throws SQLException if a database access error occurs
     */
    public Collection findByDeviceModelId(Connection conn, int deviceModelId) throws SQLException;
    
    /**
     * Delete a DeviceModelCategoryMembership record by its DeviceModel id
     * @param conn JDBC Connection
     * @param deviceModelId
     * @throws SQLException if a database access error occurs
     */
    public void deleteByDeviceModelId(Connection conn, int deviceModelId) throws SQLException;
    
    /**
     * Find a collection of DeviceModelCategoryMembership objects containing a DeviceModelCategory object
     * @param conn JDBC Connection
     * @param categoryId
     * @return collection of DeviceModelCategoryMembership objects
     * @throws SQLException if a database access error occurs
     */
    public Collection findByCategoryId(Connection conn, int categoryId) throws SQLException;
    
    /**
     * Delete a DeviceModelCategoryMembership record by its DeviceModelCategory id
     * @param conn JDBC Connection
     * @param categoryId
     * @throws SQLException if a database access error occurs
     */
    public void deleteByCategoryId(Connection conn, int categoryId) throws SQLException;
    
    /**
     * Find (unique) DeviceModelCategoryMembership object by a DeviceModel id and a DeviceModelCategory id
     * @param conn JDBC Connection
     * @param deviceModelId
     * @param categoryId
     * @return a DeviceModelCategoryMembership
     * @throws SQLException if a database access error occurs
     */
    public DeviceModelCategoryMembership findByDeviceModelIdAndCategoryId(Connection conn, int deviceModelId, int categoryId) throws SQLException;
    
    /**
     * Find a DeviceModelCategoryMembership by its own id
     * @param conn JDBC Connection
     * @param id
     * @return a DeviceModelCategoryMembership
     * @throws SQLException if a database access error occurs
     */
    public DeviceModelCategoryMembership findByPrimaryKey(Connection conn, int id) throws SQLException;
    
}
