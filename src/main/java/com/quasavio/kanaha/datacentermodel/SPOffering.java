/*
 * Keeps one service provider offering in memory, with its publishing window, offer document and
 * creation and modification details, and reads or writes it through one static DAO. Each setter
 * sets the inherited dirty field before storing its value, so a call flags the object even when
 * the new value equals the old. findById loads by primary key and doUpdate saves the whole object;
 * both rethrow SQLException wrapped in the unchecked DataCenterSystemException. The class has no
 * create or delete method of its own, and its id starts at NEW_DOMAIN_OBJECT_ID.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SPOfferingDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * An offering of a service provider service, published for a period and described by its offer
 * document.
 */
public class SPOffering extends DomainObject {
	/**
	 * Typed by the DAO interface and built from the Oracle implementation. It is static, so it is
	 * shared by every offering and every thread, and the connection is supplied on each call.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.SPOfferingDAO dao = new SPOfferingDAO();

	private int spOfferingId = NEW_DOMAIN_OBJECT_ID;
	private int spServiceId;
	private String offeringName;
	private String description;
	private String publishState;
	/**
	 * startTime and endTime are independent Timestamps. No setter checks that start comes before
	 * end, or that either is non-null.
	 */
	private Timestamp startTime;
	private Timestamp endTime;
	private Timestamp lastModifiedTime;
	private String offerDoc;
	private boolean reservationAllowed;
	private String createdBy;
	private Timestamp createdTime;
	private String modifiedBy;
	private String contractTemplateKey;

	public int getSpOfferingId() {
		return spOfferingId;
	}

	public void setSpOfferingId(int spOfferingId) {
		// The inherited dirty field is written directly, with no check of whether the id actually
		// changed.
		dirty = true;
		this.spOfferingId = spOfferingId;
	}

	public int getSpServiceId() {
		return spServiceId;
	}

	public void setSpServiceId(int spServiceId) {
		dirty = true;
		this.spServiceId = spServiceId;
	}

	public String getOfferingName() {
		return offeringName;
	}

	public void setOfferingName(String offeringName) {
		dirty = true;
		this.offeringName = offeringName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		dirty = true;
		this.description = description;
	}

	public String getPublishState() {
		return publishState;
	}

	public void setPublishState(String publishState) {
		dirty = true;
		this.publishState = publishState;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		dirty = true;
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		dirty = true;
		this.endTime = endTime;
	}

	public Timestamp getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(Timestamp lastModifiedTime) {
		dirty = true;
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getOfferDoc() {
		return offerDoc;
	}

	public void setOfferDoc(String offerDoc) {
		dirty = true;
		this.offerDoc = offerDoc;
	}

	public boolean isReservationAllowed() {
		return reservationAllowed;
	}

	public void setReservationAllowed(boolean reservationAllowed) {
		dirty = true;
		this.reservationAllowed = reservationAllowed;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		dirty = true;
		this.createdBy = createdBy;
	}

	public Timestamp getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Timestamp createdTime) {
		dirty = true;
		this.createdTime = createdTime;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		dirty = true;
		this.modifiedBy = modifiedBy;
	}

	public String getContractTemplateKey() {
		return contractTemplateKey;
	}

	public void setContractTemplateKey(String contractTemplateKey) {
		dirty = true;
		this.contractTemplateKey = contractTemplateKey;
	}

	/**
	 * Returns the offering, or null.
	 */
	public static SPOffering findById(Connection context, int id) {
		try {
			// A missing id is not an error here: whatever the DAO answers, null included, is
			// returned as is. Only SQL failures become exceptions.
			return dao.findByPrimaryKey(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	protected void doUpdate(Connection context) {
		try {
			// Writes the complete object, so fields never set since loading are written back with
			// whatever values they hold.
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
