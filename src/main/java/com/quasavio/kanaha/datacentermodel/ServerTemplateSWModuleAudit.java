package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of the link between a server template and a software module. Audit records are never updated, so doUpdate always
 * throws.
 */
public class ServerTemplateSWModuleAudit extends AuditBase {

	/**
	 * These are plain fields, and the setters do not mark the object dirty.
	 */
	private int id;
	private int serverTemplateId;
	private int softwareModuleId;
	/**
	 * Copies the install order the link had when it was audited.
	 */
	private int order;

	public ServerTemplateSWModuleAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getServerTemplateId() {
		return serverTemplateId;
	}

	public void setServerTemplateId(int serverTemplateId) {
		this.serverTemplateId = serverTemplateId;
	}

	public int getSoftwareModuleId() {
		return softwareModuleId;
	}

	public void setSoftwareModuleId(int softwareModuleId) {
		this.softwareModuleId = softwareModuleId;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	protected void doUpdate(Connection context) {
		// The class name passed with the error code says which audit type refused the update.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ServerTemplateSWModuleAudit");
	}
}
