/*
 * Mirrors every field of SPOffering as held in one audit row, with plain getters and setters that
 * track no changes. The constructor sets the inherited audit id to -1, so a freshly built record
 * can be told apart from one that carries a stored audit id. doUpdate rejects every save with an
 * error naming this class, so an audit record can be filled and read here but never saved as
 * changed.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.Timestamp;

/**
 * Audit record of one SPOffering row; written by the DAOs, never updated.
 */
public class SPOfferingAudit extends AuditBase {
	/**
	 * Holds the offering's id as an ordinary value with no NEW_DOMAIN_OBJECT_ID default, so an
	 * unset record reads 0.
	 */
	private int spOfferingId;
	private int spServiceId;
	private String offeringName;
	private String description;
	private String publishState;
	/**
	 * Start and end times are stored as given, with no check on their order or on null.
	 */
	private Timestamp startTime;
	private Timestamp endTime;
	private Timestamp lastModifiedTime;
	private String offerDoc;
	private boolean reservationAllowed;
	private String createdBy;
	private Timestamp createdTime;
	/**
	 * Only the modifier's name is held here; lastModifiedTime holds the matching time, and no
	 * setter keeps the two in step.
	 */
	private String modifiedBy;
	private String contractTemplateKey;

	public SPOfferingAudit() {
		setAuditId(-1);
	}

	public int getSpOfferingId() {
		return spOfferingId;
	}

	public void setSpOfferingId(int spOfferingId) {
		this.spOfferingId = spOfferingId;
	}

	public int getSpServiceId() {
		return spServiceId;
	}

	public void setSpServiceId(int spServiceId) {
		this.spServiceId = spServiceId;
	}

	public String getOfferingName() {
		return offeringName;
	}

	public void setOfferingName(String offeringName) {
		this.offeringName = offeringName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPublishState() {
		return publishState;
	}

	public void setPublishState(String publishState) {
		this.publishState = publishState;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public Timestamp getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(Timestamp lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getOfferDoc() {
		return offerDoc;
	}

	public void setOfferDoc(String offerDoc) {
		this.offerDoc = offerDoc;
	}

	public boolean isReservationAllowed() {
		return reservationAllowed;
	}

	public void setReservationAllowed(boolean reservationAllowed) {
		this.reservationAllowed = reservationAllowed;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Timestamp getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Timestamp createdTime) {
		this.createdTime = createdTime;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getContractTemplateKey() {
		return contractTemplateKey;
	}

	public void setContractTemplateKey(String contractTemplateKey) {
		this.contractTemplateKey = contractTemplateKey;
	}

	protected void doUpdate(Connection connContext) {
		// The connection argument is ignored. The exception is raised before any database work, so
		// nothing is written.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SPOfferingAudit");
	}
}
