package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.util.Date;

/**
 * Audit record of a user's report specification row, as its audit DAO reads and writes it. Rows
 * are written once and never updated.
 */
public class ReportUserSpecificationAudit extends AuditBase {

	/**
	 * Id of the audited specification row; the audit id set in the constructor is this record's
	 * own key.
	 */
	private int id;
	private int reportId;
	private String reportName;
	private String userName;
	private String name;
	private String description;
	/**
	 * The specification XML is kept as a plain string; nothing here parses or checks it.
	 */
	private String xml;
	/**
	 * Holds the Date reference passed in; changing that Date later changes this record too.
	 */
	private Date creationDate;

	public ReportUserSpecificationAudit() {
		// An audit id of -1 marks an object that has no stored row yet.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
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
		// The class name given with the error code identifies this audit type.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ReportUserSpecificationAudit");
	}
}
