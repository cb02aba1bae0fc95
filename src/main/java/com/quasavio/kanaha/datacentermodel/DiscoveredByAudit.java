package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a row linking a DCM object to the discovery that found it, as its audit DAO
 * reads and writes it. Rows are written once and never updated.
 */
public class DiscoveredByAudit extends AuditBase {

	/**
	 * These fields copy the audited row; the audit row's own key is the audit id set in the
	 * constructor.
	 */
	private int id;
	private int discoveryId;
	private int dcmObjectId;
	private boolean found;

	public DiscoveredByAudit() {
		// An audit id of -1 marks an object that has no stored row yet.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDiscoveryId() {
		return discoveryId;
	}

	public void setDiscoveryId(int discoveryId) {
		this.discoveryId = discoveryId;
	}

	public int getDcmObjectId() {
		return dcmObjectId;
	}

	public void setDcmObjectId(int dcmObjectId) {
		this.dcmObjectId = dcmObjectId;
	}

	public boolean isFound() {
		return found;
	}

	public void setFound(boolean found) {
		this.found = found;
	}

	/**
	 * Not a valid operation: audit records are immutable once created.
	 */
	protected void doUpdate(Connection connContext) {
		// The class name goes into the error so it shows which audit type was asked to update.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DiscoveredByAudit");
	}
}
