/*
 * A plain copy of a workflow's fields for an audit row, including its full source text; setters
 * only assign and never call setDirty, and doUpdate always throws, so any update routed to
 * doUpdate fails.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a workflow. Audit records are never updated, so doUpdate always
 * throws.
 */
public class Workflow4Audit extends AuditBase {

	/**
	 * A long, while tcDriverId is an int; both read as 0 until set.
	 */
	private long workflowId;
	private String workflowName;
	/**
	 * The String fields stay null until set; no setter trims or checks its value.
	 */
	private String implementsLdo;
	private String legacyWorkflowId;
	private String sourceCode;
	/**
	 * The three boolean flags read false until set.
	 */
	private boolean localeSensitive;
	private int tcDriverId;
	private boolean editable;
	private boolean logicalOperation;

	/**
	 * Sets audit id -1, as every audit class in this package does.
	 */
	public Workflow4Audit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public long getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(long workflowId) {
		this.workflowId = workflowId;
	}

	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	public String getImplementsLdo() {
		return implementsLdo;
	}

	public void setImplementsLdo(String implementsLdo) {
		this.implementsLdo = implementsLdo;
	}

	public String getLegacyWorkflowId() {
		return legacyWorkflowId;
	}

	public void setLegacyWorkflowId(String legacyWorkflowId) {
		this.legacyWorkflowId = legacyWorkflowId;
	}

	public String getSourceCode() {
		return sourceCode;
	}

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	public boolean isLocaleSensitive() {
		return localeSensitive;
	}

	public void setLocaleSensitive(boolean localeSensitive) {
		this.localeSensitive = localeSensitive;
	}

	public int getTcDriverId() {
		return tcDriverId;
	}

	public void setTcDriverId(int tcDriverId) {
		this.tcDriverId = tcDriverId;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isLogicalOperation() {
		return logicalOperation;
	}

	public void setLogicalOperation(boolean logicalOperation) {
		this.logicalOperation = logicalOperation;
	}

	/**
	 * Fails the same way whatever connection is given; this class has no DAO to update through.
	 */
	protected void doUpdate(Connection context) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "Workflow4Audit");
	}
}
