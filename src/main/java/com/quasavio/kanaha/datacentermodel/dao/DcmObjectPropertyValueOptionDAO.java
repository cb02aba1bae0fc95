package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DcmObjectPropertyValueOption;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DcmObjectPropertyValueOption Data Access Object
 *
 */
public interface DcmObjectPropertyValueOptionDAO {
    
    /**
     * Insert
     * 
     * @param conn JDBC Connection
     * @param value DcmObjectPropertyValueOption
     * @return primary key
     * @throws SQLException if a database access error occurs
     */
    public int insert(Connection conn, DcmObjectPropertyValueOption value) throws SQLException;
    
    /**
     * Update
     * 
     * @param conn JDBC Connection
     * @param value DcmObjectPropertyValueOption
     * @throws SQLException if a database access error occurs
     */
    public void update(Connection conn, DcmObjectPropertyValueOption value) throws SQLException;
    
    /**
     * Delete
     * 
     * @param conn JDBC Connection
     * @param id DcmObjectPropertyValueOption id
     * @throws SQLException if a database access error occurs
     */
    public void delete(Connection conn, int id) throws SQLException;
    
    /**
     * Find DcmObjectPropertyValueOption by id
     * 
     * @param conn JDBC Connection
     * @param id DcmObjectPropertyValueOption id
     * @return a DcmObjectPropertyValueOption
     * @throws SQLException if a database access error occurs
     */
    public DcmObjectPropertyValueOption findByPrimaryKey(Connection conn, int id) throws SQLException;
    
    /**
     * Find DcmObjectPropertyValueOption by id
     * 
     * @param conn JDBC connection
     * @param full full populate a DcmObjectPropertyValueOption
     * @param id DcmObjectPropertyValueOption id
     * @return a DcmObjectPropertyValueOption
     * @throws SQLException if a database access error occurs
     */
    public DcmObjectPropertyValueOption findByPrimaryKey(Connection conn, boolean full, int id) throws SQLException;
    
    /**
     * Find DcmObjectPropertyValueOption by value.
     * 
     * @param conn JDBC Connection
     * @param propertyValue
     * @return a collection of DcmObjectPropertyValueOption
     * @throws SQLException if a database access error occurs
     */
    public Collection findByValue(Connection conn, String propertyValue) throws SQLException;
    
    /**
     * Find DcmObjectPropertyValueOption by value.
     * 
     * @param conn JDBC Connection
     * @param full full populate a DcmObjectPropertyValueOption
     * @param propertyValue
     * @return a collection of DcmObjectPropertyValueOption
     * @throws SQLException if a database access error occurs
     */
    public Collection findByValue(Connection conn, boolean full, String propertyValue) throws SQLException;
    
    /**
     * Find DcmObjectPropertyValueOption with the property id.
     * 
     * @param conn JDBC Connection
     * @param propertyId
     * @return a collection of DcmObjectPropertyValueOption
     * @throws SQLException if a database access error occurs
     */
    public Collection findByPropertyId(Connection conn, int propertyId) throws SQLException;
    
    /**
     * Find DcmObjectPropertyValueOption with the property id.
     * 
     * @param conn JDBC Connection
     * @param full full populate a DcmObjectPropertyValueOption
     * @param propertyId
     * @return a collection of DcmObjectPropertyValueOption
     * @throws SQLException if a database access error occurs
     */
    public Collection findByPropertyId(Connection conn, boolean full, int propertyId) throws SQLException;
    
}
