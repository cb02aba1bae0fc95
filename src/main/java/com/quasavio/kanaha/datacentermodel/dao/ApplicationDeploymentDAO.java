package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ApplicationDeployment;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * The Interface ApplicationDeploymentDAO.
 * 
 */
public interface ApplicationDeploymentDAO {

    /**
     * Insert.
     * 
     * @param conn the conn
     * @param entity the entity
     * 
     * @throws SQLException the SQL exception
     */
    void insert(final Connection conn, final ApplicationDeployment entity) throws SQLException;

    /**
     * Update.
     * 
     * @param conn the conn
     * @param entity the entity
     * 
     * @throws SQLException the SQL exception
     */
    void update(final Connection conn, final ApplicationDeployment entity) throws SQLException;

    /**
     * Delete.
     * 
     * @param conn the conn
     * @param id the id
     * 
     * @throws SQLException the SQL exception
     */
    void delete(final Connection conn, final int id) throws SQLException;

    /**
     * Find by primary key.
     * 
     * @param conn the conn
     * @param id the id
     * 
     * @return the application deployment
     * 
     * @throws SQLException the SQL exception
     */
    ApplicationDeployment findByPrimaryKey(final Connection conn, final int id) throws SQLException;

    /**
     * Find by application deployment template id.
     * 
     * @param conn the conn
     * @param applicationDeploymentTemplateId the application deployment template id
     * 
     * @return the collection
     * 
     * @throws SQLException the SQL exception
     */
    Collection findByApplicationDeploymentTemplateId(final Connection conn, final int applicationDeploymentTemplateId)
            throws SQLException;

    /**
     * Find all.
     * 
     * @param conn the conn
     * 
     * @return the collection
     * 
     * @throws SQLException the SQL exception
     */
    Collection findAll(final Connection conn) throws SQLException;

}
