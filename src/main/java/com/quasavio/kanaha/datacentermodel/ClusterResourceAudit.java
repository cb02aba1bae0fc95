/*
 * Holds a cluster resource's fields as plain values: the cluster domain, the optional node, the
 * resource type and the optional resource group. Unlike ClusterResource, its setters only assign
 * and never call setDirty, and doUpdate throws the update-not-supported error, so a record is
 * filled through its setters and is never written back as a change.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a cluster resource. Audit records are never updated, so doUpdate always
 * throws.
 */
public class ClusterResourceAudit extends AuditBase {

	private int id;
	private int clusterDomainId;
	/**
	 * Integer, so a record without a node or resource group holds null; the domain id is an int
	 * and cannot.
	 */
	private Integer clusterNodeId;
	private String resourceType;
	private Integer resourceGroupId;

	public ClusterResourceAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getClusterDomainId() {
		return clusterDomainId;
	}

	public void setClusterDomainId(int clusterDomainId) {
		this.clusterDomainId = clusterDomainId;
	}

	public Integer getClusterNodeId() {
		return clusterNodeId;
	}

	public void setClusterNodeId(Integer clusterNodeId) {
		this.clusterNodeId = clusterNodeId;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public Integer getResourceGroupId() {
		return resourceGroupId;
	}

	public void setResourceGroupId(Integer resourceGroupId) {
		this.resourceGroupId = resourceGroupId;
	}

	protected void doUpdate(Connection context) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ClusterResourceAudit");
	}
}
