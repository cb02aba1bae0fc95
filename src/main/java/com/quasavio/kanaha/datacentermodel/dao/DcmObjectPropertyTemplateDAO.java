package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DcmObjectPropertyTemplate;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * DcmObjectPropertyTemplate Data Access Object
 *
 */
public interface DcmObjectPropertyTemplateDAO {
    
    /**
     * Insert
     * 
     * @param conn JDBC Connection
     * @param value DcmObjectPropertyTemplate
     * @return primary key
     * @throws SQLException if a database access error occurs
     */
    public int insert(Connection conn, DcmObjectPropertyTemplate value) throws SQLException;
    
    /**
     * Update
     * 
     * @param conn JDBC Connection
     * @param value DcmObjectPropertyTemplate
     * @throws SQLException if a database access error occurs
     */
    public void update(Connection conn, DcmObjectPropertyTemplate value) throws SQLException;
    
    /**
     * Delete
     * 
     * @param conn JDBC Connection
     * @param id DcmObjectPropertyTemplate id
     * @throws SQLException if a database access error occurs
     */
    public void delete(Connection conn, int id) throws SQLException;
    
    /**
     * Find DcmObjectPropertyTemplate by id
     * 
     * @param conn JDBC Connection
     * @param id DcmObjectPropertyTemplate id
     * @return a DcmObjectPropertyTemplate
     * @throws SQLException if a database access error occurs
     */
    public DcmObjectPropertyTemplate findByPrimaryKey(Connection conn, int id) throws SQLException;
    
    /**
     * Find DcmObjectPropertyTemplate by id
     * 
     * @param conn JDBC connection
     * @param full full DcmObjectPropertyTemplate
     * @param id DcmobjectPropertyTemplate id
     * @return a DcmObjectPropertyTemplate
     * @throws SQLException if a databsae access error occurs
     */
    public DcmObjectPropertyTemplate findByPrimaryKey(Connection conn, boolean full, int id) throws SQLException;
    
    /**
     * Find DcmObjectPropertyTemplate by name.
     * 
     * @param conn JDBC Connection
     * @param name PropertyTemplate name, unique in TPM
     * @return a DcmObjectPropertyTemplate
     * @throws SQLException if a database access error occurs
     */
    public DcmObjectPropertyTemplate findByName(Connection conn, String name) throws SQLException;
    
    /**
     * Find DcmObjectPropertyTemplate by name.
     * 
     * @param conn JDBC Connection
     * @param full full DcmObjectPropertyTemplate
     * @param name PropertyTemplate name, unique in TPM
     * @return a DcmObjectPropertyTemplate
     * @throws SQLException if a database access error occurs
     */
    public DcmObjectPropertyTemplate findByName(Connection conn, boolean full, String name) throws SQLException;
    
    /**
     * Find DcmObjectPropertyTemplate by device model id.
     * 
     * @param conn JDBC Connection
     * @param deviceModelId device model id
     * @return a DcmObjectPropertyTemplate
     * @throws SQLException if a database access error occurs
     */
    public DcmObjectPropertyTemplate findByDeviceModelId(Connection conn, Integer deviceModelId) throws SQLException;
    
    /**
     * Find DcmObjectPropertyTemplate by device model id.
     * 
     * @param conn JDBC Connection
     * @param full full DcmObjectPropertyTemplate
     * @param deviceModelId device model id
     * @return a DcmObjectPropertyTemplate
     * @throws SQLException if a database access error occurs
     */
    public DcmObjectPropertyTemplate findByDeviceModelId(Connection conn, boolean full, Integer deviceModelId) throws SQLException;
    
}
