package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a change to a role, as its audit DAO reads and writes it. Rows are written once
 * and never updated.
 */
public class UserManagementRoleAudit extends AuditBase {

	/**
	 * role names the changed role. roles is a single String, not a collection.
	 */
	private String role;
	private String roles;

	/**
	 * The auditId starts at -1, so the record is treated as unsaved until it is inserted.
	 */
	public UserManagementRoleAudit() {
		// An audit id of -1 marks an object that has no stored row yet.
		setAuditId(-1);
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	/**
	 * Not a valid operation: audit records are immutable once created.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "UserManagementRoleAudit");
	}
}
