package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a software resource dependency bound to a cluster node. Audit records are never updated, so doUpdate always
 * throws.
 */
public class ClusterResourceDependencyInNodeAudit extends AuditBase {

	/**
	 * Id of the audited dependency, separate from the audit id set in the constructor.
	 */
	private int id;
	private int clusterNodeId;
	private int softwareResourceDependencyId;
	/**
	 * Null when the audited dependency had no cluster domain.
	 */
	private Integer clusterDomainId;

	public ClusterResourceDependencyInNodeAudit() {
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

	public int getSoftwareResourceDependencyId() {
		return softwareResourceDependencyId;
	}

	public void setSoftwareResourceDependencyId(int softwareResourceDependencyId) {
		this.softwareResourceDependencyId = softwareResourceDependencyId;
	}

	public Integer getClusterDomainId() {
		return clusterDomainId;
	}

	public void setClusterDomainId(Integer clusterDomainId) {
		this.clusterDomainId = clusterDomainId;
	}

	protected void doUpdate(Connection context) {
		// Always throws; the class name in the message says which audit type was updated.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ClusterResourceDependencyInNodeAudit");
	}
}
