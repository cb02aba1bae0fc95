package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * The link between a workflow, by name, and a requirement it has.
 */
public class WorkflowRequirement extends DomainObject {

	/**
	 * There is no id field. A link is told apart only by the workflow name together with the
	 * requirement id.
	 */
	private String workflowName;
	private int requirementId;

	public WorkflowRequirement() {
	}

	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
		// Marks the link dirty, even though doUpdate always throws.
		setDirty();
	}

	public int getRequirementId() {
		return requirementId;
	}

	public void setRequirementId(int requirementId) {
		this.requirementId = requirementId;
		setDirty();
	}

	/**
	 * A link has no other data, so it is created or deleted but never updated.
	 */
	protected void doUpdate(Connection context) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "WorkflowRequirement");
	}
}
