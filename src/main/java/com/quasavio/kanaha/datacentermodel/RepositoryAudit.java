/*
 * Carries one repository's values as held in an audit row, as plain fields whose setters, unlike
 * those of the domain objects, flag no change.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.util.Date;

/**
 * Audit record of a repository. Audit records are never updated, so doUpdate always
 * throws.
 */
public class RepositoryAudit extends AuditBase {

	private int id;
	private String description;
	private String createdBy;
	private Date createdOn;
	private String modifiedBy;
	private Date modifiedOn;
	/**
	 * Integer rather than int, so a record can hold no server at all as null. Code that unboxes it
	 * must check for null first.
	 */
	private Integer serverId;
	private boolean serverAuthenticationRequired;
	/**
	 * May be null, as may every Date and String here, since no setter checks its input.
	 */
	private Date lastCatalogUpdate;

	public RepositoryAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Date getModifiedOn() {
		return modifiedOn;
	}

	public void setModifiedOn(Date modifiedOn) {
		this.modifiedOn = modifiedOn;
	}

	public Integer getServerId() {
		return serverId;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	public boolean isServerAuthenticationRequired() {
		return serverAuthenticationRequired;
	}

	public void setServerAuthenticationRequired(boolean serverAuthenticationRequired) {
		this.serverAuthenticationRequired = serverAuthenticationRequired;
	}

	public Date getLastCatalogUpdate() {
		return lastCatalogUpdate;
	}

	public void setLastCatalogUpdate(Date lastCatalogUpdate) {
		this.lastCatalogUpdate = lastCatalogUpdate;
	}

	protected void doUpdate(Connection context) {
		// The error carries the class name as its argument, so it shows which audit type refused
		// the update. The connection passed in is never used.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "RepositoryAudit");
	}
}
