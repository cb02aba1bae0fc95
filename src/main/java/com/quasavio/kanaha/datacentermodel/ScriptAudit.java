package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a script. Audit records are never updated, so doUpdate always
 * throws.
 */
public class ScriptAudit extends AuditBase {

	/**
	 * These are plain fields: the setters never mark the object dirty. They copy the columns of
	 * the audited script.
	 */
	private long id;
	private String content;
	private String type;
	private String name;

	public ScriptAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	protected void doUpdate(Connection context) {
		// The class name passed with the error code says which audit type refused the update.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ScriptAudit");
	}
}
