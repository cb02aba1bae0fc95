/*
 * Mirrors every field of SPOrder as held in one audit row, with plain accessors that track no
 * changes. The constructor marks the record with an audit id of -1, and doUpdate refuses any save
 * with an error naming this class.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.Timestamp;

/**
 * Audit record of one SPOrder row; written by the DAOs, never updated.
 */
public class SPOrderAudit extends AuditBase {
	private int spOrderId;
	/**
	 * Kept as Integer to match SPOrder, so a null subscription carries over into the audit record.
	 * Unboxing it without a check would throw NullPointerException.
	 */
	private Integer spSubscriptionId;
	private String orderDoc;
	private Timestamp orderTime;
	private String status;
	private Timestamp lastModifiedStatusTime;
	private int type;

	public SPOrderAudit() {
		setAuditId(-1);
	}

	public int getSpOrderId() {
		return spOrderId;
	}

	public void setSpOrderId(int spOrderId) {
		this.spOrderId = spOrderId;
	}

	public Integer getSpSubscriptionId() {
		return spSubscriptionId;
	}

	public void setSpSubscriptionId(Integer spSubscriptionId) {
		this.spSubscriptionId = spSubscriptionId;
	}

	public String getOrderDoc() {
		return orderDoc;
	}

	public void setOrderDoc(String orderDoc) {
		this.orderDoc = orderDoc;
	}

	public Timestamp getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(Timestamp orderTime) {
		this.orderTime = orderTime;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	protected void doUpdate(Connection connContext) {
		// Thrown before the connection is used, so no database work is done.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SPOrderAudit");
	}
}
