package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a server template. Audit records are never updated, so doUpdate always
 * throws.
 */
public class ServerTemplateAudit extends AuditBase {

	private int id;
	/**
	 * ownerId and storageTemplateId are Integer, so either may be null in an audit row, while id
	 * is always an int.
	 */
	private Integer ownerId;
	private Integer storageTemplateId;

	public ServerTemplateAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(Integer ownerId) {
		this.ownerId = ownerId;
	}

	public Integer getStorageTemplateId() {
		return storageTemplateId;
	}

	public void setStorageTemplateId(Integer storageTemplateId) {
		this.storageTemplateId = storageTemplateId;
	}

	protected void doUpdate(Connection context) {
		// The class name passed with the error code says which audit type refused the update.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ServerTemplateAudit");
	}
}
