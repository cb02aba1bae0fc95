package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.util.Date;

/**
 * Audit record of a data centre fragment row, as its audit DAO reads and writes it. Rows are
 * written once and never updated.
 */
public class DataCentreFragmentAudit extends AuditBase {

	/**
	 * Id of the audited fragment, separate from the audit id set in the constructor.
	 */
	private int dcfId;
	private String name;
	private String description;
	private Date creationDate;

	public DataCentreFragmentAudit() {
		// An audit id of -1 marks an object that has no stored row yet.
		setAuditId(-1);
	}

	public int getDcfId() {
		return dcfId;
	}

	public void setDcfId(int dcfId) {
		this.dcfId = dcfId;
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

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * Not a valid operation: audit records are immutable once created.
	 */
	protected void doUpdate(Connection connContext) {
		// Always throws; the class name in the message says which audit type was updated.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DataCentreFragmentAudit");
	}
}
