package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a cluster node. Audit records are never updated, so doUpdate always
 * throws.
 */
public class ClusterNodeAudit extends AuditBase {

	/**
	 * Plain fields without setDirty(), since audit records are never updated.
	 */
	private int clusterNodeId;
	private int referencedNodeId;

	public ClusterNodeAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public int getClusterNodeId() {
		return clusterNodeId;
	}

	public void setClusterNodeId(int clusterNodeId) {
		this.clusterNodeId = clusterNodeId;
	}

	public int getReferencedNodeId() {
		return referencedNodeId;
	}

	public void setReferencedNodeId(int referencedNodeId) {
		this.referencedNodeId = referencedNodeId;
	}

	protected void doUpdate(Connection context) {
		// Throws whatever the record holds; the class name identifies the rejected type.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ClusterNodeAudit");
	}
}
