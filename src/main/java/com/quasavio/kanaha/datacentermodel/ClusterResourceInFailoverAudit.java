package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a cluster resource to failover cluster resource association. Audit records are never updated, so doUpdate always
 * throws.
 */
public class ClusterResourceInFailoverAudit extends AuditBase {

	/**
	 * Id of the audited association, separate from the audit id set in the constructor.
	 */
	private int id;
	private int failoverClusterResourceId;
	private int clusterResourceId;

	public ClusterResourceInFailoverAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFailoverClusterResourceId() {
		return failoverClusterResourceId;
	}

	public void setFailoverClusterResourceId(int failoverClusterResourceId) {
		this.failoverClusterResourceId = failoverClusterResourceId;
	}

	public int getClusterResourceId() {
		return clusterResourceId;
	}

	public void setClusterResourceId(int clusterResourceId) {
		this.clusterResourceId = clusterResourceId;
	}

	protected void doUpdate(Connection context) {
		// Always throws; the class name in the message says which audit type was updated.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ClusterResourceInFailoverAudit");
	}
}
