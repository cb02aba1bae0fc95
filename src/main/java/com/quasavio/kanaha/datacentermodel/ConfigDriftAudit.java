/*
 * Mirrors the fields of a configuration drift as a record of its state: discovery, creation and
 * update dates, drift action and state, device, parent and object ids, and the changed attribute
 * with its type and new value. Setters only assign values, and doUpdate always throws the
 * update-not-supported error naming this class. A record can therefore be filled and read, but any
 * save that reaches doUpdate fails.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.util.Date;

/**
 * Audit record of a configuration drift row, as its audit DAO reads and writes it. Rows are
 * written once and never updated.
 */
public class ConfigDriftAudit extends AuditBase {

	/**
	 * Unlike ConfigDrift, this id has no -1 default and starts at 0 until it is set.
	 */
	private int configDriftId;
	private int discoveryId;
	/**
	 * Dates are held by reference as given; neither the setters nor the getters make a copy.
	 */
	private Date created;
	private Date lastUpdated;
	private int driftAction;
	private int discoveryState;
	/**
	 * deviceId, parentObjectId and objectId are Integer so a record can hold null for a drift that
	 * lacks them.
	 */
	private Integer deviceId;
	private Integer parentObjectId;
	private Integer objectId;
	private String objectType;
	private String attributeName;
	private String attributeType;
	private String newValue;

	public ConfigDriftAudit() {
		// An audit id of -1 marks an object that has no stored row yet.
		setAuditId(-1);
	}

	public int getConfigDriftId() {
		return configDriftId;
	}

	public void setConfigDriftId(int configDriftId) {
		this.configDriftId = configDriftId;
	}

	public int getDiscoveryId() {
		return discoveryId;
	}

	public void setDiscoveryId(int discoveryId) {
		this.discoveryId = discoveryId;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public Date getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public int getDriftAction() {
		return driftAction;
	}

	public void setDriftAction(int driftAction) {
		this.driftAction = driftAction;
	}

	public int getDiscoveryState() {
		return discoveryState;
	}

	public void setDiscoveryState(int discoveryState) {
		this.discoveryState = discoveryState;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getParentObjectId() {
		return parentObjectId;
	}

	public void setParentObjectId(Integer parentObjectId) {
		this.parentObjectId = parentObjectId;
	}

	public Integer getObjectId() {
		return objectId;
	}

	public void setObjectId(Integer objectId) {
		this.objectId = objectId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	/**
	 * Not a valid operation: audit records are immutable once created.
	 */
	protected void doUpdate(Connection connContext) {
		// The class name passed with the error tells the caller which audit type rejected the
		// update.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ConfigDriftAudit");
	}
}
