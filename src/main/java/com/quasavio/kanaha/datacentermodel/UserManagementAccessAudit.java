package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a change to the roles a user holds, as its audit DAO reads and writes it. Rows
 * are written once and never updated.
 */
public class UserManagementAccessAudit extends AuditBase {

	/**
	 * Plain fields with no dirty marking. The roles are held as one String, not as a collection.
	 */
	private String username;
	private String roles;

	/**
	 * The auditId starts at -1, so the record is treated as unsaved until it is inserted.
	 */
	public UserManagementAccessAudit() {
		// An audit id of -1 marks an object that has no stored row yet.
		setAuditId(-1);
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "UserManagementAccessAudit");
	}
}
