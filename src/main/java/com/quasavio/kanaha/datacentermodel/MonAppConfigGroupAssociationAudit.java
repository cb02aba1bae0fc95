package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a monitoring application, group and resource type association, as its audit DAO
 * reads and writes it. Rows are written once and never updated.
 */
public class MonAppConfigGroupAssociationAudit extends AuditBase {

	/**
	 * These fields copy the audited association; the first three were the key of the audited row.
	 */
	private int monitorAppId;
	private int groupDcmObjectId;
	private int resTypeDcmObjectId;
	private int monConfigId;

	public MonAppConfigGroupAssociationAudit() {
		// An audit id of -1 marks an object that has no stored row yet.
		setAuditId(-1);
	}

	public int getMonitorAppId() {
		return monitorAppId;
	}

	public void setMonitorAppId(int monitorAppId) {
		this.monitorAppId = monitorAppId;
	}

	public int getGroupDcmObjectId() {
		return groupDcmObjectId;
	}

	public void setGroupDcmObjectId(int groupDcmObjectId) {
		this.groupDcmObjectId = groupDcmObjectId;
	}

	public int getResTypeDcmObjectId() {
		return resTypeDcmObjectId;
	}

	public void setResTypeDcmObjectId(int resTypeDcmObjectId) {
		this.resTypeDcmObjectId = resTypeDcmObjectId;
	}

	public int getMonConfigId() {
		return monConfigId;
	}

	public void setMonConfigId(int monConfigId) {
		this.monConfigId = monConfigId;
	}

	/**
	 * Not a valid operation: audit records are immutable once created.
	 */
	protected void doUpdate(Connection connContext) {
		// The class name in the error shows which audit type was asked to update.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "MonAppConfigGroupAssociationAudit");
	}
}
