/*
 * Holds a copy of a licence allocation's fields as an audit record, with plain setters that track
 * no dirty state. The audit id starts at -1, and doUpdate always throws DataCenterSystemException
 * with the update-not-supported code and this class's name, so an instance can be filled and
 * written but never changed through the update path.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.util.Date;

/**
 * Audit record of a licence allocation. Audit records are never updated, so doUpdate always
 * throws.
 */
public class LicenseAllocationAudit extends AuditBase {

	private int licenseAllocationId;
	private int licensePoolId;
	private Date startDateTime;
	/**
	 * Null when the audited allocation had no end, that is, when it was still active.
	 */
	private Date endDateTime;
	/**
	 * Integer, unlike the other ids, so a record may hold no software resource.
	 */
	private Integer softwareResourceId;
	private int brokerId;

	public LicenseAllocationAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public int getLicenseAllocationId() {
		return licenseAllocationId;
	}

	public void setLicenseAllocationId(int licenseAllocationId) {
		this.licenseAllocationId = licenseAllocationId;
	}

	public int getLicensePoolId() {
		return licensePoolId;
	}

	public void setLicensePoolId(int licensePoolId) {
		this.licensePoolId = licensePoolId;
	}

	public Date getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(Date startDateTime) {
		this.startDateTime = startDateTime;
	}

	public Date getEndDateTime() {
		return endDateTime;
	}

	public void setEndDateTime(Date endDateTime) {
		this.endDateTime = endDateTime;
	}

	public Integer getSoftwareResourceId() {
		return softwareResourceId;
	}

	public void setSoftwareResourceId(Integer softwareResourceId) {
		this.softwareResourceId = softwareResourceId;
	}

	public int getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(int brokerId) {
		this.brokerId = brokerId;
	}

	protected void doUpdate(Connection context) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "LicenseAllocationAudit");
	}
}
