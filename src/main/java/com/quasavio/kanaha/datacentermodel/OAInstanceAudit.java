/*
 * Keeps a snapshot of one objective analyzer instance next to the audit fields that AuditBase
 * holds: its type, application, validity times, creation data, approver and status. The fields
 * match OAInstance one for one, but no setter marks the object dirty and doUpdate refuses every
 * write-back. A snapshot is therefore only filled in and read, never changed in place.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.Timestamp;

/**
 * Audit record of one OAInstance row; written by the DAOs, never updated.
 */
public class OAInstanceAudit extends AuditBase {
	private int id;
	private int oaTypeId;
	private int applicationId;
	/**
	 * Either bound may be null, as in OAInstance, where a null start or end leaves that side of
	 * the span open.
	 */
	private Timestamp startDatetime;
	private Timestamp endDatetime;
	private Timestamp creationDatetime;
	private String createdByUser;
	private String approvedByUser;
	/**
	 * Stores the plain id of an OAStatus entry, such as APPROVED or DEPLOYED, not the dictionary
	 * object.
	 */
	private int oaStatusId;

	public OAInstanceAudit() {
		// The -1 audit id stands until a stored audit row provides the real one.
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

	public int getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}

	public Timestamp getStartDatetime() {
		return startDatetime;
	}

	public void setStartDatetime(Timestamp startDatetime) {
		this.startDatetime = startDatetime;
	}

	public Timestamp getEndDatetime() {
		return endDatetime;
	}

	public void setEndDatetime(Timestamp endDatetime) {
		this.endDatetime = endDatetime;
	}

	public Timestamp getCreationDatetime() {
		return creationDatetime;
	}

	public void setCreationDatetime(Timestamp creationDatetime) {
		this.creationDatetime = creationDatetime;
	}

	public String getCreatedByUser() {
		return createdByUser;
	}

	public void setCreatedByUser(String createdByUser) {
		this.createdByUser = createdByUser;
	}

	public String getApprovedByUser() {
		return approvedByUser;
	}

	public void setApprovedByUser(String approvedByUser) {
		this.approvedByUser = approvedByUser;
	}

	public int getOaStatusId() {
		return oaStatusId;
	}

	public void setOaStatusId(int oaStatusId) {
		this.oaStatusId = oaStatusId;
	}

	/**
	 * Throws the update-not-supported error with this class name.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "OAInstanceAudit");
	}
}
