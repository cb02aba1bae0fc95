package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DeploymentPlan;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DeploymentPlan Data Access Object
 */
public interface DeploymentPlanDAO {

    /**
     * Insert a new DeploymentPlan object.
     *
     * @param conn JDBC connection
     * @param plan DeploymentPlan
     * @return the id of the inserted DeploymentPlan
     * @throws SQLException
     */
    public int insert(Connection conn, DeploymentPlan plan) throws SQLException;

    /**
     * Update the DeploymentPlan object.
     *
     * @param conn JDBC connection
     * @param plan DeploymentPlan object
     * @throws SQLException
     */
    public void update(Connection conn, DeploymentPlan plan) throws SQLException;

    /**
     * Delete the DeploymentPlan by id.
     *
     * @param conn JDBC Connection
     * @param id the DeploymentPlan id
     * @throws SQLException
     */
    public void delete(Connection conn, int id) throws SQLException;

    /**
     * Find the DeploymentPlan by id
     *
     * @param conn JDBC Connection
     * @param id the DeploymentPlan ID
     * @return DeploymentPlan object
     * @throws SQLException
     */
    public DeploymentPlan findByPrimaryKey(Connection conn, int id) throws SQLException;

    /**
     * Find the DeploymentPlan by name
     *
     * @param conn JDBC Connection
     * @param name DeploymentPlan name
     * @return DeploymentPlan
     * @throws SQLException
     */
    public DeploymentPlan findByName(Connection conn, String name) throws SQLException;

    /**
     * Return all the DeploymentPlan objects.
     *
     * @param conn JDBC Connection
     * @return a list of DeploymentPlan
     * @throws SQLException
     */
    public Collection findAll(Connection conn) throws SQLException;

}
