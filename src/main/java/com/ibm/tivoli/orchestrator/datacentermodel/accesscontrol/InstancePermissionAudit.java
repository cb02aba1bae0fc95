package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit row for an instance permission, holding the permission's columns plus the audit fields
 * kept by AuditBase. Rows are read and written through InstancePermissionAuditDAO and never
 * updated.
 */
public class InstancePermissionAudit extends AuditBase {

	/**
	 * These fields repeat the columns of the permission as they were when the audit row was
	 * written.
	 */
	private int instancePermissionId;
	private String description;
	private String name;

	public InstancePermissionAudit() {
		// An audit id of -1 marks an object that has no stored row yet.
		super.setAuditId(-1);
	}

	public int getInstancePermissionId() {
		return instancePermissionId;
	}

	public void setInstancePermissionId(int instancePermissionId) {
		this.instancePermissionId = instancePermissionId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Not a valid operation. <code>InstancePermissionAudit</code> objects are immutable once created.
	 */
	protected void doUpdate(Connection connContext) {
		// This always throws. An audit row keeps the values it was written with.
		throw new DataCenterSystemException(
			ErrorCode.COPCOM168EdcmUpdateNotSupported,
			"InstancePermissionAudit");
	}
}
