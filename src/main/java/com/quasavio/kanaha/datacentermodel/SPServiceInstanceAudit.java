/*
 * Holds a copy of one service instance's fields for an audit row, as a plain bean: setters only
 * assign, and unlike the domain objects in this package nothing here calls setDirty. Because
 * doUpdate throws, the record can be filled, but any update routed to doUpdate fails.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.Timestamp;

/**
 * Audit record of one SPServiceInstance row; written by the DAOs, never updated.
 */
public class SPServiceInstanceAudit extends AuditBase {
	private int spServiceInstanceId;
	private int spSubscriptionId;
	private int spServiceId;
	private String status;
	/**
	 * Null until set; the setter stores the Timestamp reference it is given.
	 */
	private Timestamp lastModifiedStatusTime;
	/**
	 * Boxed so it can be null, unlike the int ids, which read as 0 until set.
	 */
	private Integer scheduleTaskId;
	private int dcmObjectId;

	public SPServiceInstanceAudit() {
		// Every audit class in this package starts with audit id -1.
		setAuditId(-1);
	}

	public int getSpServiceInstanceId() {
		return spServiceInstanceId;
	}

	public void setSpServiceInstanceId(int spServiceInstanceId) {
		this.spServiceInstanceId = spServiceInstanceId;
	}

	public int getSpSubscriptionId() {
		return spSubscriptionId;
	}

	public void setSpSubscriptionId(int spSubscriptionId) {
		this.spSubscriptionId = spSubscriptionId;
	}

	public int getSpServiceId() {
		return spServiceId;
	}

	public void setSpServiceId(int spServiceId) {
		this.spServiceId = spServiceId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Timestamp getLastModifiedStatusTime() {
		return lastModifiedStatusTime;
	}

	public void setLastModifiedStatusTime(Timestamp lastModifiedStatusTime) {
		this.lastModifiedStatusTime = lastModifiedStatusTime;
	}

	public Integer getScheduleTaskId() {
		return scheduleTaskId;
	}

	public void setScheduleTaskId(Integer scheduleTaskId) {
		this.scheduleTaskId = scheduleTaskId;
	}

	public int getDcmObjectId() {
		return dcmObjectId;
	}

	public void setDcmObjectId(int dcmObjectId) {
		this.dcmObjectId = dcmObjectId;
	}

	/**
	 * Always throws, whatever the connection, so the caller sees an unchecked
	 * DataCenterSystemException.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SPServiceInstanceAudit");
	}
}
