package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ConfigDriftAuditLogAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit row for a config drift audit log entry. Instances are written once through
 * createConfigDriftAuditLogAudit and never updated, because doUpdate always throws.
 */
public class ConfigDriftAuditLogAudit extends AuditBase {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * One DAO instance is shared by all static finders and writers of this class.
	 */
	private static ConfigDriftAuditLogAuditDAO dao = new ConfigDriftAuditLogAuditDAO();

	private int auditLogId;

	private int discoveryState;

	private int driftAction;

	private Date timestamp;

	private int configDriftId;

	/**
	 * Create a ConfigDriftAuditLogAudit
	 */
	public ConfigDriftAuditLogAudit() {
		super();

		// An audit id of -1 marks an object that the store has not yet assigned an id.
		setAuditId(-1);
	}

	/**
	 * Create a ConfigDriftAuditLogAudit
	 * 
	 */
	private ConfigDriftAuditLogAudit(int auditLogId, int discoveryState, int driftAction, Date timestamp,
			int configDriftId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext,
			int auditOperationTypeId) {
		// The audit metadata goes to AuditBase, and only the drift-log columns are kept here.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		this.auditLogId = auditLogId;
		this.discoveryState = discoveryState;
		this.driftAction = driftAction;
		this.timestamp = timestamp;
		this.configDriftId = configDriftId;
	}

	/**
	 * Answer the AuditLogId value.
	 */
	public int getAuditLogId() {
		return auditLogId;
	}

	/**
	 * Update the AuditLogId value.
	 */
	public void setAuditLogId(int auditLogId) {
		if (this.auditLogId != auditLogId) {

			this.auditLogId = auditLogId;
		}
	}

	/**
	 * Answer the DiscoveryState value.
	 */
	public int getDiscoveryState() {
		return discoveryState;
	}

	/**
	 * Update the DiscoveryState value.
	 */
	public void setDiscoveryState(int discoveryState) {
		if (this.discoveryState != discoveryState) {

			this.discoveryState = discoveryState;
		}
	}

	/**
	 * Answer the DriftAction value.
	 */
	public int getDriftAction() {
		return driftAction;
	}

	/**
	 * Update the DriftAction value.
	 */
	public void setDriftAction(int driftAction) {
		if (this.driftAction != driftAction) {

			this.driftAction = driftAction;
		}
	}

	/**
	 * Answer the Timestamp value.
	 */
	public Date getTimestamp() {
		return timestamp;
	}

	/**
	 * Update the Timestamp value.
	 */
	public void setTimestamp(Date timestamp) {
		// This compares references rather than equals(), so an equal but distinct Date still
		// replaces the field.
		if (this.timestamp != timestamp) {

			this.timestamp = timestamp;
		}
	}

	/**
	 * Answer the ConfigDriftId value.
	 */
	public int getConfigDriftId() {
		return configDriftId;
	}

	/**
	 * Update the ConfigDriftId value.
	 */
	public void setConfigDriftId(int configDriftId) {
		if (this.configDriftId != configDriftId) {

			this.configDriftId = configDriftId;

		}
	}

	/**
	 * Create a ConfigDriftAuditLogAudit and insert it into the persistent
	 * store.
	 */
	public static ConfigDriftAuditLogAudit createConfigDriftAuditLogAudit(Connection connContext, int auditLogId,
			int discoveryState, int driftAction, Date timestamp, int configDriftId, int auditId, Date auditTime,
			String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		ConfigDriftAuditLogAudit auditObject = new ConfigDriftAuditLogAudit(auditLogId, discoveryState, driftAction,
				timestamp, configDriftId, auditId, auditTime, auditUsername, auditBusinessContext,
				auditOperationTypeId);
		try {
			// The id returned by the insert replaces the auditId passed in. On an SQLException the
			// object is dropped and the error is rethrown unchecked.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return (auditObject);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Delete the audit record with the given id.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Obsolete audit data older than given date
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds all ConfigDriftAuditLogAudit objects
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate) {
		// forUpdate is accepted but not passed to the DAO, so no row lock is requested. The same
		// holds for every finder below.
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a ConfigDriftAuditLogAudit object by its audit id
	 */
	public static ConfigDriftAuditLogAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a ConfigDriftAuditLogAudit objects before endTime
	 */
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, java.util.Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a ConfigDriftAuditLogAudit objects after startTime
	 */
	public static java.util.Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a ConfigDriftAuditLogAudit objects between startTime and endTime
	 */
	public static java.util.Collection findByTime(Connection connContext, boolean forUpdate, Date startTime,
			Date endTime) {
		try {
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a ConfigDriftAuditLogAudit objects with user name
	 */
	public static java.util.Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a ConfigDriftAuditLogAudit objects between startTime and endTime
	 * with a user name
	 */
	public static java.util.Collection findByUserNameAndTime(Connection connContext, boolean forUpdate,
			String userName, Date startTime, Date endTime) {
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Audit records cannot be updated.
	 */
	protected void doUpdate(Connection connContext) {
		// Audit rows are append-only, so any update attempt fails with
		// COPCOM168EdcmUpdateNotSupported.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ConfigDriftAuditLogAudit");
	}
}
