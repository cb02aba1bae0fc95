/*
 * Records one change to an audit-scope row, copying its scope id, table name and audit level
 * alongside the common audit fields from AuditBase. The static factory builds the record, inserts
 * it through the shared DAO and stores the id the DAO hands back. Other static methods delete by
 * id, remove records by date and search by audit id, user name and time bounds. Records can't be
 * updated, and each DAO failure surfaces as the unchecked DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.AuditScopeAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public class AuditScopeAudit extends AuditBase {
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static AuditScopeAuditDAO dao = new AuditScopeAuditDAO();
	/**
	 * The audited scope's id is a long, like AuditScope's scopeId, while the record's own auditId
	 * is an int.
	 */
	private long scopeId;
	private String tableName;
	private int auditLevel;

	public AuditScopeAudit(){
		// -1 marks a record that was not produced by the factory and so has no stored id.
		setAuditId(-1);
	}


	
	/**
	 * Reachable only from the factory, so every populated record handed out has gone through an
	 * insert.
	 */
	private AuditScopeAudit(long scopeId, String tableName,
			int auditLevel, int auditId, java.util.Date auditTime,
			String auditUsername, String auditBusinessContext,
			int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext,
				auditOperationTypeId);
			this.scopeId = scopeId;
		this.tableName = tableName;
		this.auditLevel = auditLevel;
	}
	public long getScopeId() {
		return scopeId;
	}

	public void setScopeId(long scopeId) {
		this.scopeId = scopeId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public int getAuditLevel() {
		return auditLevel;
	}

	public void setAuditLevel(int auditLevel) {
		this.auditLevel = auditLevel;
	}


	static public AuditScopeAudit createAuditScopeAudit(Connection connContext,
			long	scopeId,
			String	tableName,
			int	auditLevel, int auditId,
			Date auditTime, String auditUsername, String auditBusinessContext,
			int auditOperationTypeId) {
		AuditScopeAudit auditObject = new AuditScopeAudit(
				scopeId,
				tableName,
				auditLevel, auditId, auditTime, auditUsername, auditBusinessContext,
				auditOperationTypeId);
		try {
			// The id returned by insert overwrites the auditId argument: a caller passing auditId
			// 0 gets back the stored id. On failure, no object is returned.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return auditObject;
	}

	/**
	 * Takes the audit id as an int, matching AuditBase.getAuditId.
	 */
	static public void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Passes the date straight to the DAO, which chooses the records to drop.
	 */
	static public void obsolete(Connection connContext, java.util.Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public java.util.Collection findAll(
			Connection connContext, boolean forUpdate) {
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public AuditScopeAudit findByAuditId(
			Connection connContext, boolean forUpdate, int auditId) {
		try {
			return
					dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public java.util.Collection findByEndTime(
			Connection connContext, boolean forUpdate,
			java.util.Date endTime) {
		try {
			return
					dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public java.util.Collection findByStartTime(
			Connection connContext, boolean forUpdate,
			java.util.Date startTime) {
		try {
			return
					dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public java.util.Collection findByTime(
			Connection connContext, boolean forUpdate,
			java.util.Date startTime, java.util.Date endTime) {
		try {
			return
					dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public java.util.Collection findByUserName(
			Connection connContext, boolean forUpdate,
			java.lang.String userName) {
		try {
			return
					dao.findByUserName(connContext,
							userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Forwards the user name and both time bounds in a single DAO call.
	 */
	static public java.util.Collection findByUserNameAndTime(
			Connection connContext, boolean forUpdate,
			java.lang.String userName, java.util.Date startTime,
			java.util.Date endTime) {
		try {
			return
					dao.findByUserNameAndTime(connContext,
							userName, startTime,
							endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	protected void doUpdate(Connection connContext) {
		// Fails every update with the not-supported error code naming this class, so audit records
		// stay unchanged once written.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
				"AuditScopeAudit");
	}
}
