package com.ibm.tivoli.orchestrator.de.dto;

/**
 * A named input value of a deployment request, a row of the
 * deployment_request_parameter table.
 */
public class DeploymentRequestParameter {

	/**
	 * Holds the input_value column; an SQL NULL is read as null.
	 */
	private String inputValue;

	public DeploymentRequestParameter() {
	}

	public String getInputValue() {
		return inputValue;
	}

	public void setInputValue(String inputValue) {
		this.inputValue = inputValue;
	}
}
