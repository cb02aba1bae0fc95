package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of the link between a software distribution application and a server. Audit records are never updated, so doUpdate always
 * throws.
 */
public class SoftwareDistAppServerAssocAudit extends AuditBase {

	/**
	 * These are plain fields, and the setters do not mark the object dirty.
	 */
	private int id;
	private int softwareDistAppId;
	private int serverId;
	/**
	 * Copies whether the application was the server's preferred one when the link was audited.
	 */
	private boolean preferredApp;

	public SoftwareDistAppServerAssocAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSoftwareDistAppId() {
		return softwareDistAppId;
	}

	public void setSoftwareDistAppId(int softwareDistAppId) {
		this.softwareDistAppId = softwareDistAppId;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public boolean isPreferredApp() {
		return preferredApp;
	}

	public void setPreferredApp(boolean preferredApp) {
		this.preferredApp = preferredApp;
	}

	protected void doUpdate(Connection context) {
		// The class name passed with the error code says which audit type refused the update.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareDistAppServerAssocAudit");
	}
}
