/*
 * Declares the database operations on WorkflowRequirement rows through a caller-supplied JDBC
 * Connection, keyed by a workflow name and a softwareID together. Rows can be inserted, deleted or
 * looked up, but there is no update, and insert returns nothing.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.WorkflowRequirement;

import java.sql.Connection;
import java.util.Collection;

public interface WorkflowRequirementDAO {
    public void insert(Connection conn, WorkflowRequirement valueObject)
            throws java.sql.SQLException;

    public void delete(Connection conn, String workflowName, int softwareID)
            throws java.sql.SQLException;

    public WorkflowRequirement findByPrimaryKey(Connection conn,
            String workflowName, int softwareID) throws java.sql.SQLException;

    public Collection findByWorkflowName(Connection conn, String workflowName)
            throws java.sql.SQLException;

    public WorkflowRequirement findByRequirementId(Connection conn,
            int softwareID) throws java.sql.SQLException;
}
