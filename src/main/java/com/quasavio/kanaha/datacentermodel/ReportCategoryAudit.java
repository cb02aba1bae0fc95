package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a report category row, as its audit DAO reads and writes it. Rows are written
 * once and never updated.
 */
public class ReportCategoryAudit extends AuditBase {

	/**
	 * Id of the audited category row, distinct from this record's audit id.
	 */
	private int id;
	private String name;
	/**
	 * The parent id as it was in the audited row.
	 */
	private int parentId;

	public ReportCategoryAudit() {
		// An audit id of -1 marks an object that has no stored row yet.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	/**
	 * Not a valid operation: audit records are immutable once created.
	 */
	protected void doUpdate(Connection connContext) {
		// The class name goes with the error code so the refusal names this audit type.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ReportCategoryAudit");
	}
}
