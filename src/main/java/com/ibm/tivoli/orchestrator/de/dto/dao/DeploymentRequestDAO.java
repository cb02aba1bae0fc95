package com.ibm.tivoli.orchestrator.de.dto.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO interface for deployment requests.
 */
public interface DeploymentRequestDAO {

	/**
	 * Finds the requests of a workflow that are created or in progress.
	 * 
	 * @param conn The database connection
	 * @param workflowName The name of the workflow
	 * @return a Collection of DeploymentRequest, empty when there is none
	 * @throws SQLException When a database access error occurs.
	 */
	Collection findByWorkflowAndInprogressOrCreated(Connection conn, String workflowName) throws SQLException;
}
