/*
 * Keeps a snapshot of one OA parameter next to AuditBase's audit fields: its id, owning OA type,
 * name, description and default-or-domain text. The setters set no dirty flag, and doUpdate
 * refuses to write a snapshot back.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of one OAParameter row; written by the DAOs, never updated.
 */
public class OAParameterAudit extends AuditBase {
	private int id;
	private int oaTypeId;
	private String name;
	private String description;
	/**
	 * A single string holds either a default value or a domain, just as OAParameter stores it.
	 */
	private String defaultValueOrDomain;

	public OAParameterAudit() {
		// The audit id stays -1 until a stored audit row sets it.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOaTypeId() {
		return oaTypeId;
	}

	public void setOaTypeId(int oaTypeId) {
		this.oaTypeId = oaTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefaultValueOrDomain() {
		return defaultValueOrDomain;
	}

	public void setDefaultValueOrDomain(String defaultValueOrDomain) {
		this.defaultValueOrDomain = defaultValueOrDomain;
	}

	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "OAParameterAudit");
	}
}
