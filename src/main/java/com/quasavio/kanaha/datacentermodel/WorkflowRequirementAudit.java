package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of the link between a workflow and a requirement. Audit records are never updated, so doUpdate always
 * throws.
 */
public class WorkflowRequirementAudit extends AuditBase {

	/**
	 * These are plain fields, and the setters do not mark the object dirty.
	 */
	private String workflowName;
	private int requirementId;

	public WorkflowRequirementAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	public int getRequirementId() {
		return requirementId;
	}

	public void setRequirementId(int requirementId) {
		this.requirementId = requirementId;
	}

	protected void doUpdate(Connection context) {
		// The class name passed with the error code says which audit type refused the update.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "WorkflowRequirementAudit");
	}
}
