/*
 * Carries one configuration drift row and offers static finders over a shared DAO: by primary key,
 * all rows, drift action, device, parent object, object, and device plus attribute name. Setters
 * here only assign fields and never call setDirty. doUpdate writes the object through the DAO, and
 * delete works by id alone, so the instance method and the static one reach the same DAO call.
 * Each SQLException is rethrown wrapped in a DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ConfigDriftDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * A configuration drift found by a discovery: an attribute of an object on a device whose
 * discovered value differs from the model, with the action chosen for it and its state.
 */
public class ConfigDrift extends DomainObject {

	private static com.quasavio.kanaha.datacentermodel.dao.ConfigDriftDAO dao = new ConfigDriftDAO();

	/**
	 * Stays -1 until a caller or a load sets it; the instance delete passes this value exactly as
	 * it stands.
	 */
	private int configDriftId = -1;
	private int discoveryId;
	private Date created;
	private Date lastUpdated;
	/**
	 * driftAction and discoveryState are plain int codes; this class gives their values no meaning
	 * of its own.
	 */
	private int driftAction;
	private int discoveryState;
	/**
	 * Integer rather than int, so a drift without a device, parent or object stores null.
	 */
	private Integer deviceId;
	private Integer parentObjectId;
	private Integer objectId;
	private String objectType;
	private String attributeName;
	private String attributeType;
	private String newValue;

	public ConfigDrift() {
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

	protected void doUpdate(Connection conn) {
		try {
			dao.update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns whatever the DAO finds for the key; this method makes no check for a missing row.
	 */
	public static ConfigDrift findById(Connection conn, int configDriftId) {
		try {
			return dao.findByPrimaryKey(conn, configDriftId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Loads every drift row in one call; no paging or filter is applied here.
	 */
	public static Collection findAll(Connection conn) {
		try {
			return dao.findAll(conn);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByDriftAction(Connection conn, int driftAction) {
		try {
			return dao.findByDriftAction(conn, driftAction);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The int is boxed into an Integer for the DAO call, so this finder can never ask for drifts
	 * whose device is null.
	 */
	public static Collection findByDeviceId(Connection conn, int deviceId) {
		try {
			return dao.findByDeviceId(conn, new Integer(deviceId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByParentObjectId(Connection conn, int parentObjectId) {
		try {
			return dao.findByParentObjectId(conn, new Integer(parentObjectId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByObjectId(Connection conn, int objectId) {
		try {
			return dao.findByObjectId(conn, new Integer(objectId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds the drifts recorded for one attribute of the given device.
	 */
	public static Collection findByDcmObjectAndAttributeName(Connection conn, int dcmObjectId, String attributeName) {
		try {
			// The id goes to the DAO's device-and-attribute finder, so it is matched as a device
			// id, not as a parent or object id.
			return dao.findByDeviceIdandAttribute(conn, new Integer(dcmObjectId), attributeName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Deletes by this object's id; the object itself is left as it is.
	 */
	public void delete(Connection conn) {
		// Delegates to the static delete with the current configDriftId, so both paths share one
		// DAO call and its exception wrapping.
		delete(conn, configDriftId);
	}

	public static void delete(Connection conn, int configDriftId) {
		try {
			dao.delete(conn, configDriftId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
