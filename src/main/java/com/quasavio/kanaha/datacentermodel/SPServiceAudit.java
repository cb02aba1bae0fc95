/*
 * Mirrors the fields of a service provider service as held in one audit row, including the names
 * of its provision, unprovision, modify and reserve operations, with plain accessors that track no
 * changes. The constructor sets the audit id to -1, and doUpdate refuses every save.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of one SPService row; written by the DAOs, never updated.
 */
public class SPServiceAudit extends AuditBase {
	/**
	 * Kept apart from dcmObjectId. Both are plain ints that read 0 until set.
	 */
	private int id;
	private int dcmObjectId;
	/**
	 * Stored as given; nothing here checks that it is positive.
	 */
	private int maxInstancesCount;
	private String provisionLDOName;
	private String unprovisionLDOName;
	private String modifyLDOName;
	private String reserveLDOName;
	private int serviceType;

	public SPServiceAudit() {
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDcmObjectId() {
		return dcmObjectId;
	}

	public void setDcmObjectId(int dcmObjectId) {
		this.dcmObjectId = dcmObjectId;
	}

	public int getMaxInstancesCount() {
		return maxInstancesCount;
	}

	public void setMaxInstancesCount(int maxInstancesCount) {
		this.maxInstancesCount = maxInstancesCount;
	}

	public String getProvisionLDOName() {
		return provisionLDOName;
	}

	public void setProvisionLDOName(String provisionLDOName) {
		this.provisionLDOName = provisionLDOName;
	}

	public String getUnprovisionLDOName() {
		return unprovisionLDOName;
	}

	public void setUnprovisionLDOName(String unprovisionLDOName) {
		this.unprovisionLDOName = unprovisionLDOName;
	}

	public String getModifyLDOName() {
		return modifyLDOName;
	}

	public void setModifyLDOName(String modifyLDOName) {
		this.modifyLDOName = modifyLDOName;
	}

	public String getReserveLDOName() {
		return reserveLDOName;
	}

	public void setReserveLDOName(String reserveLDOName) {
		this.reserveLDOName = reserveLDOName;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	protected void doUpdate(Connection connContext) {
		// Names this class in the error and throws before the connection is used, so nothing is
		// written.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SPServiceAudit");
	}
}
