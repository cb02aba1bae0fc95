package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a licence broker. Audit records are never updated, so doUpdate always
 * throws.
 */
public class LicenseBrokerAudit extends AuditBase {

	/**
	 * These fields copy the audited broker; the audit row's own key is the audit id.
	 */
	private int brokerId;
	private String jndiName;
	private Integer licensePoolId;
	private String description;

	public LicenseBrokerAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public int getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(int brokerId) {
		this.brokerId = brokerId;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public Integer getLicensePoolId() {
		return licensePoolId;
	}

	public void setLicensePoolId(Integer licensePoolId) {
		this.licensePoolId = licensePoolId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	protected void doUpdate(Connection context) {
		// The class name in the error shows which audit type was asked to update.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "LicenseBrokerAudit");
	}
}
