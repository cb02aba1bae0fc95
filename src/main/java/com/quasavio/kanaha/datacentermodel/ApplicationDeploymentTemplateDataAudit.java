/*
 * Keeps the id, name, ldtId and nttId of an ApplicationDeploymentTemplateData as an audit record.
 * Its setters mark nothing dirty, and doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of one ApplicationDeploymentTemplateData row; written by the DAOs, never updated.
 */
public class ApplicationDeploymentTemplateDataAudit extends AuditBase {
	private int id;
	private String name;
	private int ldtId;
	private int nttId;

	public ApplicationDeploymentTemplateDataAudit() {
		// Starts each record at audit id -1, as the other audit classes do.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLdtId() {
		return ldtId;
	}

	public void setLdtId(int ldtId) {
		this.ldtId = ldtId;
	}

	public int getNttId() {
		return nttId;
	}

	public void setNttId(int nttId) {
		this.nttId = nttId;
	}

	protected void doUpdate(Connection connContext) {
		// Rejects every update with the update-not-supported error code, naming this class.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ApplicationDeploymentTemplateDataAudit");
	}
}
