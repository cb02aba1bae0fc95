package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a script parameter. Audit records are never updated, so doUpdate always
 * throws.
 */
public class ScriptParameterAudit extends AuditBase {

	/**
	 * These are plain fields, and the setters do not mark the object dirty. scriptId points to the
	 * owning script as a long.
	 */
	private long id;
	private boolean required;
	private long scriptId;
	private String name;

	public ScriptParameterAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public long getScriptId() {
		return scriptId;
	}

	public void setScriptId(long scriptId) {
		this.scriptId = scriptId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	protected void doUpdate(Connection context) {
		// The class name passed with the error code says which audit type refused the update.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ScriptParameterAudit");
	}
}
