package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of an SNMP credentials row, as its audit DAO reads and writes it. The community is
 * held in clear; the DAO encrypts it in the table. Rows are written once and never updated.
 */
public class SNMPCredentialsAudit extends AuditBase {

	/**
	 * Id of the audited credentials row, not this record's audit id.
	 */
	private int id;
	private String community;

	public SNMPCredentialsAudit() {
		// An audit id of -1 marks an object that has no stored row yet.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	/**
	 * Not a valid operation: audit records are immutable once created.
	 */
	protected void doUpdate(Connection connContext) {
		// Any update attempt fails here, with the class name attached to the error.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SNMPCredentialsAudit");
	}
}
