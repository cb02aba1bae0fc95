package com.ibm.tivoli.orchestrator.de.dto;

/**
 * A request to the deployment engine to run a workflow, a row of the
 * deployment_request table.
 */
public class DeploymentRequest {

	/** status of a request not yet started */
	public static final int CREATED = 0;

	/** status of a request being run */
	public static final int IN_PROGRESS = 1;

	/**
	 * Holds request_id. It is 0 until set.
	 */
	private int id;

	public DeploymentRequest() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
