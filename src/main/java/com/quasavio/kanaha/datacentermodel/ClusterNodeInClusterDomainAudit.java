/*
 * Mirrors the seven fields of ClusterNodeInClusterDomain as an audit record: association id, node
 * id, domain id, display name, management flag and both states. Unlike that class's setters, these
 * only assign and never call setDirty.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a cluster node to cluster domain association. Audit records are never updated, so doUpdate always
 * throws.
 */
public class ClusterNodeInClusterDomainAudit extends AuditBase {

	/**
	 * The audited association's own id, kept apart from the audit id set in the constructor.
	 */
	private int id;
	private int clusterNodeId;
	private int clusterDomainId;
	private String displayName;
	private boolean managementNode;
	/**
	 * Both states are plain strings, and nothing here checks their values.
	 */
	private String observedState;
	private String desiredState;

	public ClusterNodeInClusterDomainAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getClusterNodeId() {
		return clusterNodeId;
	}

	public void setClusterNodeId(int clusterNodeId) {
		this.clusterNodeId = clusterNodeId;
	}

	public int getClusterDomainId() {
		return clusterDomainId;
	}

	public void setClusterDomainId(int clusterDomainId) {
		this.clusterDomainId = clusterDomainId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isManagementNode() {
		return managementNode;
	}

	public void setManagementNode(boolean managementNode) {
		this.managementNode = managementNode;
	}

	public String getObservedState() {
		return observedState;
	}

	public void setObservedState(String observedState) {
		this.observedState = observedState;
	}

	public String getDesiredState() {
		return desiredState;
	}

	public void setDesiredState(String desiredState) {
		this.desiredState = desiredState;
	}

	protected void doUpdate(Connection context) {
		// Any update attempt throws COPCOM168EdcmUpdateNotSupported with this class's name.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ClusterNodeInClusterDomainAudit");
	}
}
