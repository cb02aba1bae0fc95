package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DeploymentPlanTemplate;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO interface for DeploymentPlanTemplate. insert returns -1 when it is not successful, instead
 * of throwing, so that value must not be used as a key. findByName returns a single template,
 * which means names are expected to be unique.
 */
public interface DeploymentPlanTemplateDAO {
    /**
     * Insert new DeploymentPlanTemplate
     *
     * @param conn JDBC Connection
     * @param template 
     * @return the inserted DeploymentPlanTemplate ID, -1 if not successful
     * @throws SQLException if a database access error occurs
     */
    public int insert(Connection conn, DeploymentPlanTemplate template) throws SQLException;
    
    /**
     * Update DeploymentPlanTemplate
     *
     * @param conn JDBC Connection
     * @param template DeploymentPlanTemplate
     * @throws SQLException if a database access error occurs
     */
    
    public void update(Connection conn, DeploymentPlanTemplate template) throws SQLException;
    
    /**
     * Delete DeploymentPlanTemplate
     *
     * @param conn JDBC Connection
     * @param id DeploymentPlanTemplate id
     * @throws SQLException if a database access error occurs
     */
    
    public void delete(Connection conn, int id) throws SQLException;
    
    /**
     * Find DeploymentPlanTemplate by id
     *
     * @param conn JDBC Connection
     * @param id DeploymentPlanTemplate id
     * @return a DeploymentPlanTemplate
     * @throws SQLException if a database access error occurs
     */
    
    public DeploymentPlanTemplate findByPrimaryKey(Connection conn, int id) throws SQLException;
    
    /**
     * Find DeploymentPlanTemplate by name
     *
     * @param conn JDBC Connection
     * @param name DeploymentPlanTemplate name
     * @return a DeploymentPlanTemplate
     * @throws SQLException if a database access error occurs
     */

    public DeploymentPlanTemplate findByName(Connection conn, String name) throws SQLException;
    
    /**
     * findAll DeploymentPlanTemplate
     * 
     * @param conn JDBC Connection
     * @return a Collection of DeploymentPlanTemplate
     * @throws SQLException if a database access error occurs
     */
    
    public Collection findAll(Connection conn) throws SQLException;
    
}
