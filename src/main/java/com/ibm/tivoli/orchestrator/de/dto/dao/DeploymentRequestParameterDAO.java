package com.ibm.tivoli.orchestrator.de.dto.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO interface for the parameters of deployment requests.
 */
public interface DeploymentRequestParameterDAO {

	/**
	 * Finds the parameters of a request that have the given name.
	 * 
	 * @param conn The database connection
	 * @param deploymentRequestId The id of the request
	 * @param name The name of the parameter
	 * @return a Collection of DeploymentRequestParameter, empty when there is none
	 * @throws SQLException When a database access error occurs.
	 */
	Collection findByDeploymentRequestIdAndName(Connection conn, int deploymentRequestId, String name)
			throws SQLException;
}
