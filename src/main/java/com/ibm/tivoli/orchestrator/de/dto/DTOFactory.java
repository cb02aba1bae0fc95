package com.ibm.tivoli.orchestrator.de.dto;

import com.ibm.tivoli.orchestrator.de.dto.dao.DeploymentRequestDAO;
import com.ibm.tivoli.orchestrator.de.dto.dao.DeploymentRequestParameterDAO;

/**
 * Gives the data access objects of the deployment requests.
 */
public interface DTOFactory {

	/**
	 * Despite the "Dto" names, these methods return DAOs.
	 */
	DeploymentRequestDAO getDeploymentRequestDto();

	DeploymentRequestParameterDAO getDeploymentRequestParameterDto();
}
