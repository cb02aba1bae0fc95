/*
 * Copies a system's metric sample, its system id, time and value, into an audit record whose
 * setters track no dirty state. doUpdate always throws DataCenterSystemException with this class
 * name, so the record is never changed through updates.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.util.Date;

/**
 * Audit record of one MetricSnapshot row; written by the DAOs, never updated.
 */
public class MetricSnapshotAudit extends AuditBase {
	private int systemId;
	private Date timestamp;
	private double value;

	public MetricSnapshotAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "MetricSnapshotAudit");
	}
}
