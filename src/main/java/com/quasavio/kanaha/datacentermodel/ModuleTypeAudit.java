package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of a module type. Audit records are never updated, so doUpdate always
 * throws.
 */
public class ModuleTypeAudit extends AuditBase {

	/**
	 * These fields copy the audited module type; the audit row's own key is the audit id.
	 */
	private int typeId;
	private String value;

	public ModuleTypeAudit() {
		// -1 marks a record that has no stored row yet.
		setAuditId(-1);
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	protected void doUpdate(Connection context) {
		// The class name in the error shows which audit type was asked to update.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ModuleTypeAudit");
	}
}
