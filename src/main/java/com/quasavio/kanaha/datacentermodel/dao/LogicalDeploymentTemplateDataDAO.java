/*
 * Declares JDBC persistence for LogicalDeploymentTemplateData records, keyed by an int template
 * id, with a single-record lookup by name. It mirrors the structure DAO above in shape.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LogicalDeploymentTemplateData;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface LogicalDeploymentTemplateDataDAO {
 
    public int insert(Connection conn, LogicalDeploymentTemplateData value) throws SQLException;

    public void update(Connection conn, LogicalDeploymentTemplateData value) throws SQLException;

    public void delete(Connection conn, int templateId) throws SQLException;

    public LogicalDeploymentTemplateData findByPrimaryKey(Connection conn, int templateId) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

    public LogicalDeploymentTemplateData findByName(Connection conn, String name) throws SQLException;

}
