/*
 * Holds one audit row for a logical cluster: the cluster id and its nullable virtual-IP and module
 * ids, next to the audit id, time, user name, business context and operation type in AuditBase.
 * createLogicalClusterAudit is the one insert path here; it builds the object with the private
 * constructor and keeps the audit id that the shared DAO's insert returns. The static delete,
 * obsolete and find methods hand their arguments to that DAO unchanged and rethrow each
 * SQLException as the unchecked DataCenterSystemException. doUpdate always throws, so no update
 * goes through this class.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.LogicalClusterAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Audit record for a logical cluster.  Matching DAO class is LogicalClusterAuditDAO.
 * 
 */

public class LogicalClusterAudit extends com.quasavio.kanaha.datacentermodel.AuditBase {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * One DAO per class, built at class load and shared by every caller of the static methods.
	 */
	private static LogicalClusterAuditDAO dao = new LogicalClusterAuditDAO();

	/**
	 * The audited cluster's id, separate from the audit id kept in AuditBase.
	 */
	private int logicalClusterId;
	private java.lang.Integer vipId;
	private java.lang.Integer moduleId;

	/**
	 * No-arg constructor for LogicalClusterAudit.
	 */
	public LogicalClusterAudit() {
		// A blank object starts with audit id -1 until setAuditId changes it.
		this.setAuditId(-1);
	}

	/**
	 * Constructor taking all fields of LogicalClusterAudit.
	 */
	private LogicalClusterAudit(int logicalClusterId, java.lang.Integer vipId, java.lang.Integer moduleId, int auditId,
			java.util.Date auditTime, java.lang.String auditUsername, java.lang.String auditBusinessContext,
			int auditOperationTypeId) {
		// The audit values go to AuditBase first; the cluster fields follow because Java needs the
		// super call to lead.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.logicalClusterId = logicalClusterId;
		this.vipId = vipId;
		this.moduleId = moduleId;
	}

	public int getLogicalClusterId() {
		return this.logicalClusterId;
	}

	public void setLogicalClusterId(int logicalClusterId) {
		this.logicalClusterId = logicalClusterId;
	}

	public java.lang.Integer getVipId() {
		return this.vipId;
	}

	public void setVipId(java.lang.Integer vipId) {
		this.vipId = vipId;
	}

	public java.lang.Integer getModuleId() {
		return this.moduleId;
	}

	public void setModuleId(java.lang.Integer moduleId) {
		this.moduleId = moduleId;
	}

	/**
	 * Modifiable methods
	 * 
	 */

	/**
	 * Inserts a new audit row.
	 */
	public static LogicalClusterAudit createLogicalClusterAudit(java.sql.Connection connContext, int logicalClusterId,
			java.lang.Integer vipId, java.lang.Integer moduleId, int auditId, java.util.Date auditTime,
			java.lang.String auditUsername, java.lang.String auditBusinessContext, int auditOperationTypeId) {
		// Every argument is stored as given, including a null vipId or moduleId. Only the audit id
		// is then replaced, by the int insert returns: for example, logicalClusterId 3 with
		// auditId 0 and an insert result of 88 gives an object with cluster id 3 and audit id 88.
		LogicalClusterAudit auditObject = new LogicalClusterAudit(logicalClusterId, vipId, moduleId, auditId,
				auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		try {
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch (java.sql.SQLException e) {
			// When the insert fails no object is returned; the caller gets a
			// DataCenterSystemException wrapping the SQLException.
			throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
		}
	}

	/**
	 * Deletes an audit log entry.
	 */
	public static void delete(java.sql.Connection connContext, int id) {
		try {
			// The id is handed to the DAO's delete as given, and nothing is looked up here first.
			dao.delete(connContext, id);
		} catch (java.sql.SQLException e) {
			throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
		}
	}

	/**
	 * obsolete Audit Logs
	 */
	public static void obsolete(java.sql.Connection connContext, java.util.Date e_date) {
		try {
			// The date is forwarded unchanged; which rows are affected is decided in the DAO.
			dao.obsolete(connContext, e_date);
		} catch (java.sql.SQLException e) {
			throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
		}
	}

	/**
	 * Find methods
	 * 
	 */

	public static java.util.Collection findAll(java.sql.Connection connContext, boolean forUpdate) {
		try {
			// Returns the DAO's collection directly, neither copied nor filtered.
			return dao.findAll(connContext);
		} catch (java.sql.SQLException e) {
			throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
		}
	}

	public static LogicalClusterAudit findByAuditId(java.sql.Connection connContext, boolean forUpdate, int auditId) {
		try {
			// Returns the DAO's result for this audit id without any further step.
			return dao.findByAuditId(connContext, auditId);
		} catch (java.sql.SQLException e) {
			throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
		}
	}

	public static java.util.Collection findByEndTime(java.sql.Connection connContext, boolean forUpdate, java.util.Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (java.sql.SQLException e) {
			throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
		}
	}

	public static java.util.Collection findByStartTime(java.sql.Connection connContext, boolean forUpdate, java.util.Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (java.sql.SQLException e) {
			throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
		}
	}

	public static java.util.Collection findByTime(java.sql.Connection connContext, boolean forUpdate,
			java.util.Date startTime, java.util.Date endTime) {
		try {
			// Both bounds are passed in the order given, and no check that startTime comes before
			// endTime is made here.
			return dao.findByTime(connContext, startTime, endTime);
		} catch (java.sql.SQLException e) {
			throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
		}
	}

	public static java.util.Collection findByUserName(java.sql.Connection connContext, boolean forUpdate,
			java.lang.String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (java.sql.SQLException e) {
			throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
		}
	}

	public static java.util.Collection findByUserNameAndTime(java.sql.Connection connContext, boolean forUpdate,
			java.lang.String userName, java.util.Date startTime, java.util.Date endTime) {
		try {
			// The user name and both time bounds go together into one DAO call.
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (java.sql.SQLException e) {
			throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
		}

	}

	/**
	 * Update cannot be allowed ever for an Audit Log.
	 */

	protected void doUpdate(java.sql.Connection connContext) {
		// Always throws, with the error code and this class's name, so an update that reaches this
		// audit record ends in a DataCenterSystemException.
		throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(
				ErrorCode.COPCOM168EdcmUpdateNotSupported, "LogicalClusterAudit");
	}
}
