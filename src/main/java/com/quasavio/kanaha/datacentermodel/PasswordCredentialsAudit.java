package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a password credentials row, as its audit DAO reads and writes it. The passwords
 * are held in clear; the DAO encrypts them in the table. Rows are written once and never updated.
 */
public class PasswordCredentialsAudit extends AuditBase {

	/**
	 * Holds id, user name, both passwords and fingerprint; there is no search key or end point id
	 * here.
	 */
	private int id;
	private String username;
	private String password;
	private String enablePassword;
	private String keyFingerPrint;

	public PasswordCredentialsAudit() {
		// An audit id of -1 marks an object that has no stored row yet.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEnablePassword() {
		return enablePassword;
	}

	public void setEnablePassword(String enablePassword) {
		this.enablePassword = enablePassword;
	}

	public String getKeyFingerPrint() {
		return keyFingerPrint;
	}

	public void setKeyFingerPrint(String keyFingerPrint) {
		this.keyFingerPrint = keyFingerPrint;
	}

	/**
	 * Not a valid operation: audit records are immutable once created.
	 */
	protected void doUpdate(Connection connContext) {
		// Update fails with the not-supported code naming this class; the connection is not used.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "PasswordCredentialsAudit");
	}
}
