/*
 * Keeps the id, template id and fragment id of one template-to-fragment association next to
 * AuditBase's audit fields. The fields mirror NttDcfAssociation, but the setters set no dirty flag
 * and doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of one NttDcfAssociation row; written by the DAOs, never updated.
 */
public class NttDcfAssociationAudit extends AuditBase {
	private int id;
	private int nttId;
	private int dcfId;

	public NttDcfAssociationAudit() {
		// A fresh object has audit id -1 until an audit row supplies its own value.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNttId() {
		return nttId;
	}

	public void setNttId(int nttId) {
		this.nttId = nttId;
	}

	public int getDcfId() {
		return dcfId;
	}

	public void setDcfId(int dcfId) {
		this.dcfId = dcfId;
	}

	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "NttDcfAssociationAudit");
	}
}
