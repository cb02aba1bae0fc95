/*
 * Wraps one row linking a monitoring application to a resource, holding the deployed configuration
 * and monitor state, and maps creation, lookups and update onto a shared DAO. create builds the
 * object and inserts it in one step; an SQLException from any DAO call is rethrown as
 * DataCenterSystemException. The setters here do not call setDirty, so they record nothing of
 * which fields changed.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.MonAppConfigResourceAssociationDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Links a resource to a monitoring application, with the monitoring configuration deployed on it
 * and its monitor state. The application and resource together form the key.
 */
public class MonAppConfigResourceAssociation extends DomainObject {

	private static com.quasavio.kanaha.datacentermodel.dao.MonAppConfigResourceAssociationDAO dao = new MonAppConfigResourceAssociationDAO();

	private int monitorAppId;
	private int resourceDcmObjectId;
	/**
	 * Integer rather than int, so a resource with no deployed configuration stores null.
	 */
	private Integer deployedMonitorConfigId;
	private int monitorStateId;

	public MonAppConfigResourceAssociation() {
	}

	/**
	 * Takes the resource before the application, the reverse of the field order; create passes its
	 * arguments in this same order.
	 */
	private MonAppConfigResourceAssociation(int resourceDcmObjectId, int monitorAppId, Integer deployedMonitorConfigId, int monitorStateId) {
		this.resourceDcmObjectId = resourceDcmObjectId;
		this.monitorAppId = monitorAppId;
		this.deployedMonitorConfigId = deployedMonitorConfigId;
		this.monitorStateId = monitorStateId;
	}

	public int getMonitorAppId() {
		return monitorAppId;
	}

	public void setMonitorAppId(int monitorAppId) {
		this.monitorAppId = monitorAppId;
	}

	public int getResourceDcmObjectId() {
		return resourceDcmObjectId;
	}

	public void setResourceDcmObjectId(int resourceDcmObjectId) {
		this.resourceDcmObjectId = resourceDcmObjectId;
	}

	public Integer getDeployedMonitorConfigId() {
		return deployedMonitorConfigId;
	}

	public void setDeployedMonitorConfigId(Integer deployedMonitorConfigId) {
		this.deployedMonitorConfigId = deployedMonitorConfigId;
	}

	public int getMonitorStateId() {
		return monitorStateId;
	}

	public void setMonitorStateId(int monitorStateId) {
		this.monitorStateId = monitorStateId;
	}

	/**
	 * Inserts the new row and returns the same object; if the insert fails, no object is returned
	 * and the thrown exception carries the SQL error.
	 */
	public static MonAppConfigResourceAssociation create(Connection conn, int resourceDcmObjectId, int monitorAppId, Integer deployedMonitorConfigId, int monitorStateId) {
		MonAppConfigResourceAssociation assoc = new MonAppConfigResourceAssociation(resourceDcmObjectId, monitorAppId, deployedMonitorConfigId, monitorStateId);
		try {
			dao.insert(conn, assoc);
			return assoc;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Writes the deployed configuration and monitor state back to the row with this object's key.
	 */
	protected void doUpdate(Connection conn) {
		try {
			dao.update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByDeployedMonitoringConfig(Connection conn, int deployedMonitorConfigId) {
		try {
			// The int is boxed because the DAO takes an Integer matching the nullable field; an
			// int argument means this finder cannot look up resources with no deployed
			// configuration.
			return dao.findByDeployedMonitorConfigId(conn, new Integer(deployedMonitorConfigId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByResource(Connection conn, int resourceDcmObjectId) {
		try {
			// Returns every association of the resource, at most one per monitoring application
			// since the application and resource form the key.
			return dao.findByResourceDcmObjectId(conn, resourceDcmObjectId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns null when the application has no association for this resource.
	 */
	public static MonAppConfigResourceAssociation findByMonitoringApplicationAndResource(Connection conn, boolean forUpdate, int monitorAppId, int resourceDcmObjectId) {
		try {
			// forUpdate is passed through unchanged; its effect on the query is decided by the
			// DAO.
			return dao.findByMonitorAppResourceId(conn, forUpdate, monitorAppId, resourceDcmObjectId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
