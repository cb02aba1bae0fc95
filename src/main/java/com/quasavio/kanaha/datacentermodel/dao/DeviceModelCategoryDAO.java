package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DeviceModelCategory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO for DeviceModelCategory
 * It can be a parent DeviceModelCategory as well.
 */
public interface DeviceModelCategoryDAO {
    /**
     * Add a DeviceModelCategory
     * @param conn JDBC Connection
     * @param value
     * @return primary key
     * @throws SQLException if a database access error occurs
     */
    public int insert(Connection conn, DeviceModelCategory value) throws SQLException;
    
    /**
     * Update DeviceModelCategory
     * @param conn JDBC Connection
     * @param value
     * @throws SQLException if a database access error occurs
     */
    public void update(Connection conn, DeviceModelCategory value) throws SQLException;
    
    /**
     * Delete DeviceModelCategory
     * @param conn JDBC Connection
     * @param id
     * @throws SQLException if a database access error occurs
     */
    public void delete(Connection conn, int id) throws SQLException;
    
    /**
     * Find DeviceModelCategory by id
     * @param conn JDBC Connection
     * @param id
     * @return a DeviceModelCategory
     * @throws SQLException if a database access error occurs
     */
    public DeviceModelCategory findByPrimaryKey(Connection conn, int id) throws SQLException;
    
    /**
     * Find a DeviceModelCategory by the name of it
     * @param conn JDBC Connection
     * @param name
     * @return a DeviceModelCategory
     * @throws SQLException if a database access error occurs
     */
    public DeviceModelCategory findByName(Connection conn, String name) throws SQLException;
    
    /**
     * Find all the DeviceModelCategories which are children of the parent category
     * @param conn JDBC Connection
     * @param parentId an id of a parent category
     * @return a collection of DeviceModelCategory objects
     * @throws SQLException if a database access error occurs
     */
    public Collection findByParentCategoryId(Connection conn, Integer parentId) throws SQLException;
    
    /**
     * Find all the DeviceModelCategories which have no parent category, they are root categories
     * @param conn JDBC Connection
     * @return a collection of DeviceModelCategory objects
     * @throws SQLException if a database access error occurs
     */
    public Collection findByNullParent(Connection conn) throws SQLException;
    
    /**
     * Return all the DeviceModelCategory objects. Order is not preserved.
     * @param conn JDBC Connection
     * @return collection of DeviceModelCategory objects
     * @throws SQLException if a database access error occurs
     */
    public Collection findAll(Connection conn) throws SQLException;
    
}
