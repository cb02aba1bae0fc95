/*
 * Keeps a copy of one network topology template's id and XML next to the audit fields held by
 * AuditBase; the setters leave no dirty mark and doUpdate refuses any write-back.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of one NetworkTopologyTemplate row; written by the DAOs, never updated.
 */
public class NetworkTopologyTemplateAudit extends AuditBase {
	private int id;
	private String xml;

	public NetworkTopologyTemplateAudit() {
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	protected void doUpdate(Connection connContext) {
		// Fails with the update-not-supported error, naming this class as its argument.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "NetworkTopologyTemplateAudit");
	}
}
