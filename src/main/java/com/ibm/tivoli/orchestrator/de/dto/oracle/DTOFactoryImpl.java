/*
 * Hands out the data access objects that read the deployment_request and
 * deployment_request_parameter tables, one shared instance of each, typed by the dao package's
 * interfaces.
 */
package com.ibm.tivoli.orchestrator.de.dto.oracle;

import com.ibm.tivoli.orchestrator.de.dto.DTOFactory;

/**
 * Gives the data access objects that read the deployment request tables.
 */
public class DTOFactoryImpl implements DTOFactory {

	/**
	 * These simple names resolve to this package's classes, and both getters return these same
	 * static instances on every call.
	 */
	private static final DeploymentRequestDAO deploymentRequestDao = new DeploymentRequestDAO();

	private static final DeploymentRequestParameterDAO deploymentRequestParameterDao = new DeploymentRequestParameterDAO();

	public com.ibm.tivoli.orchestrator.de.dto.dao.DeploymentRequestDAO getDeploymentRequestDto() {
		return deploymentRequestDao;
	}

	public com.ibm.tivoli.orchestrator.de.dto.dao.DeploymentRequestParameterDAO getDeploymentRequestParameterDto() {
		return deploymentRequestParameterDao;
	}
}
