/*
 * Records one transition of a configuration drift through a shared DAO. createConfigDriftAuditLog
 * builds an entry with a -1 id, inserts it and returns the assigned id rather than the object.
 * Entries can be rewritten through doUpdate and removed by id through the static delete; this
 * class has no finder. SQL failures surface as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ConfigDriftAuditLogDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * One state transition of a configuration drift: the discovery state and drift action it was set
 * to, and when.
 */
public class ConfigDriftAuditLog extends DomainObject {

	private static com.quasavio.kanaha.datacentermodel.dao.ConfigDriftAuditLogDAO dao = new ConfigDriftAuditLogDAO();

	/**
	 * Stays -1 until set; an entry built inside createConfigDriftAuditLog keeps -1 in memory
	 * because only the returned id leaves that method.
	 */
	private int auditLogId = -1;
	private int discoveryState;
	private int driftAction;
	private Date timestamp;
	/**
	 * Links the entry to its drift by id alone; nothing in this class checks that the drift
	 * exists.
	 */
	private int configDriftId;

	public ConfigDriftAuditLog() {
	}

	private ConfigDriftAuditLog(int auditLogId, int discoveryState, int driftAction, Date timestamp, int configDriftId) {
		this.auditLogId = auditLogId;
		this.discoveryState = discoveryState;
		this.driftAction = driftAction;
		this.timestamp = timestamp;
		this.configDriftId = configDriftId;
	}

	public int getAuditLogId() {
		return auditLogId;
	}

	public void setAuditLogId(int auditLogId) {
		this.auditLogId = auditLogId;
	}

	public int getDiscoveryState() {
		return discoveryState;
	}

	public void setDiscoveryState(int discoveryState) {
		this.discoveryState = discoveryState;
	}

	public int getDriftAction() {
		return driftAction;
	}

	public void setDriftAction(int driftAction) {
		this.driftAction = driftAction;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public int getConfigDriftId() {
		return configDriftId;
	}

	public void setConfigDriftId(int configDriftId) {
		this.configDriftId = configDriftId;
	}

	/**
	 * Records a state transition of the drift and returns the id the insert assigned.
	 */
	public static int createConfigDriftAuditLog(Connection conn, int discoveryState, int driftAction, Date timestamp, int configDriftId) {
		try {
			// The timestamp is passed through unchanged, so the caller chooses the recorded time,
			// and the DAO's returned key becomes this method's result.
			return dao.insert(conn, new ConfigDriftAuditLog(-1, discoveryState, driftAction, timestamp, configDriftId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	protected void doUpdate(Connection conn) {
		try {
			dao.update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static void delete(Connection conn, int auditLogId) {
		try {
			dao.delete(conn, auditLogId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
