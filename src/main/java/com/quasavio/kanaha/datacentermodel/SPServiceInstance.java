/*
 * Keeps one instance of a service provider service in memory, tying a subscription and a service
 * to a DCM object, with a status, the time that status last changed and an optional schedule task.
 * Setters raise the inherited dirty flag before storing each value. createServiceInstance fills a
 * new object through those setters and inserts it, findByService loads every instance of a
 * service, and doUpdate writes the whole object. Each of the three rethrows SQLException as the
 * unchecked DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SPServiceInstanceDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * An instance of a service provider service made for a subscription, with its status and the
 * scheduled task that acts on it, if any.
 */
public class SPServiceInstance extends DomainObject {
	private static com.quasavio.kanaha.datacentermodel.dao.SPServiceInstanceDAO dao = new SPServiceInstanceDAO();

	/**
	 * Holds NEW_DOMAIN_OBJECT_ID until a stored id is set; createServiceInstance does not set it
	 * before the insert.
	 */
	private int spServiceInstanceId = NEW_DOMAIN_OBJECT_ID;
	private int spSubscriptionId;
	private int spServiceId;
	private String status;
	private Timestamp lastModifiedStatusTime;
	/**
	 * Integer, unlike the other ids, so null can stand for no task. createServiceInstance passes
	 * its argument through unchanged.
	 */
	private Integer scheduleTaskId;
	private int dcmObjectId;

	public int getSpServiceInstanceId() {
		return spServiceInstanceId;
	}

	public void setSpServiceInstanceId(int spServiceInstanceId) {
		dirty = true;
		this.spServiceInstanceId = spServiceInstanceId;
	}

	public int getSpSubscriptionId() {
		return spSubscriptionId;
	}

	public void setSpSubscriptionId(int spSubscriptionId) {
		dirty = true;
		this.spSubscriptionId = spSubscriptionId;
	}

	public int getSpServiceId() {
		return spServiceId;
	}

	public void setSpServiceId(int spServiceId) {
		dirty = true;
		this.spServiceId = spServiceId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		// Changing the status leaves lastModifiedStatusTime alone, so callers set both when the
		// two should agree.
		dirty = true;
		this.status = status;
	}

	public Timestamp getLastModifiedStatusTime() {
		return lastModifiedStatusTime;
	}

	public void setLastModifiedStatusTime(Timestamp lastModifiedStatusTime) {
		dirty = true;
		this.lastModifiedStatusTime = lastModifiedStatusTime;
	}

	/**
	 * May be null.
	 */
	public Integer getScheduleTaskId() {
		return scheduleTaskId;
	}

	public void setScheduleTaskId(Integer scheduleTaskId) {
		dirty = true;
		this.scheduleTaskId = scheduleTaskId;
	}

	public int getDcmObjectId() {
		return dcmObjectId;
	}

	public void setDcmObjectId(int dcmObjectId) {
		dirty = true;
		this.dcmObjectId = dcmObjectId;
	}

	/**
	 * Creates and stores a service instance; the id is drawn by the insert.
	 */
	public static SPServiceInstance createServiceInstance(Connection context, int spSubscriptionId, int spServiceId,
			String status, Timestamp lastModifiedStatusTime, Integer scheduleTaskId, int dcmObjectId) {
		// Nothing here checks that the subscription, service or DCM object exists; only the insert
		// sees these values.
		SPServiceInstance instance = new SPServiceInstance();
		instance.setSpSubscriptionId(spSubscriptionId);
		instance.setSpServiceId(spServiceId);
		instance.setStatus(status);
		instance.setLastModifiedStatusTime(lastModifiedStatusTime);
		instance.setScheduleTaskId(scheduleTaskId);
		instance.setDcmObjectId(dcmObjectId);
		try {
			dao.insert(context, instance);
		} catch (SQLException e) {
			// On failure the caller gets the unchecked wrapper and never sees the partly built
			// instance.
			throw new DataCenterSystemException(e);
		}
		return instance;
	}

	/**
	 * Returns the instances of the service, empty if there are none.
	 */
	public static Collection findByService(Connection context, int spServiceId) {
		try {
			// Returns whatever the DAO yields for this service id, as a raw Collection.
			return dao.findByService(context, spServiceId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	protected void doUpdate(Connection context) {
		try {
			// Writes the full object, so every field goes back as it now stands, the nullable
			// schedule task id included.
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
