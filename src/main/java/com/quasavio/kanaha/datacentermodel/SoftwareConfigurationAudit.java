package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a software configuration. Audit records are never updated, so doUpdate always
 * throws.
 */
public class SoftwareConfigurationAudit extends AuditBase {

	/**
	 * Only the configuration's id is recorded, and the setter does not mark the object dirty.
	 */
	private int id;

	public SoftwareConfigurationAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	protected void doUpdate(Connection context) {
		// The class name passed with the error code says which audit type refused the update.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareConfigurationAudit");
	}
}
