/*
 * A plain two-field copy of a service level agreement for an audit row; setters only assign, and
 * doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of one ServiceLevelAgreement row; written by the DAOs, never updated.
 */
public class ServiceLevelAgreementAudit extends AuditBase {
	private int id;
	private int applicationId;

	public ServiceLevelAgreementAudit() {
		// Same starting audit id, -1, as the other audit classes in this package.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}

	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ServiceLevelAgreementAudit");
	}
}
